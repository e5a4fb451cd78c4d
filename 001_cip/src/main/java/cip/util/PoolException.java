/*
 * An unchecked exception type with no members of its own.
 */
package cip.util;

public class PoolException extends RuntimeException
{
}
