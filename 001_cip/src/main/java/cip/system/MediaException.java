package cip.system;

/**
 * A SystemException thrown by a module call (MediaException, as its callers name it).
 */
public class MediaException extends SystemException {}
