package cip.util;

/**
 * Thrown by a method that a subclass must supply and has not.
 */
public class NotImplementedException extends RuntimeException
{
}
