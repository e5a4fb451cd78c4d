package cip.system;

/**
 * Thrown where a call through a proxy is abandoned because its pending result was canceled.
 */
public class MethodCanceledException extends RuntimeException
{
}
