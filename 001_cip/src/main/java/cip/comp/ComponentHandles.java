package cip.comp;

/**
 * Three accessors, each returning an untyped Object.
 */
public interface ComponentHandles {

    public Object getData();

    public Object getValue();

    public Object getName();

    /**
     * The draw information of a display (as getData).
     */
    public default Object getInfo() {
        return getData();
    }
}
