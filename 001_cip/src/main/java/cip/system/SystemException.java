package cip.system;

/**
 * The <code>SystemException</code> is an exception class for system services.
 */
public class SystemException extends RuntimeException {}
