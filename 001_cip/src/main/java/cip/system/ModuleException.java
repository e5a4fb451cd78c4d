package cip.system;

/**
 * A SystemException thrown by a module call (ModuleException, as its callers name it).
 */
public class ModuleException extends SystemException {}
