package cip.comp;

/**
 * Three accessors, each returning an untyped Object.
 */
public interface ComponentHandles {

    public Object getData();

    public Object getValue();

    public Object getName();
}
