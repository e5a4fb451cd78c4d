/*
 * Holds one default value for an owning Property and restores it by handing it to the owner's
 * setPersistentValue, so a revert passes through the owner's validation and change notification.
 * Reading or writing the default through DataInput or DataOutput throws a RuntimeException naming
 * the owner.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Default implementation of Defaultable for a Property.
 */
public class Property$DefaultableImpl implements
        Defaultable {
    
    private Object defaultValue;

    private final Property owner;

    public Property$DefaultableImpl( final Property property) {
        super();
        owner = property;
        defaultValue = null;
    }

    public final void setDefaultValue(final Object val) {
        defaultValue = val;
    }

    public final void revertToDefault() {
        // If the owner's validator rejects the default, the false result is dropped and the
        // persistent value stays as it was; a null default is passed on like any other value.
        owner.setPersistentValue(defaultValue);
    }

    public final Object getDefaultValue() {
        return defaultValue;
    }

    public void readDefaultValue(final DataInput input)
            throws IOException {
        throw new RuntimeException(
                "Read Default Value Method Not Implemented "
                        + owner.getName());
    }

    public void writeDefaultValue(final DataOutput output)
            throws IOException {
        throw new RuntimeException(
                "Write Default Value Method Not Implemented "
                        + owner.getName());
    }
}; /* class */
// END OF CLASS Property.DefaultableImpl
