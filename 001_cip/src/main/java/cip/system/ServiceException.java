package cip.system;

/**
 * A SystemException thrown by a module call (ServiceException, as its callers name it).
 */
public class ServiceException extends SystemException {}
