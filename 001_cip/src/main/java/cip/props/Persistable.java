package cip.props;

/**
 * Marks an object whose state a property store can write and read back.
 */
public interface Persistable
{
}
