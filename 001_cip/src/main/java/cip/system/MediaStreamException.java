package cip.system;

/**
 * A SystemException thrown by a module call (MediaStreamException, as its callers name it).
 */
public class MediaStreamException extends SystemException {}
