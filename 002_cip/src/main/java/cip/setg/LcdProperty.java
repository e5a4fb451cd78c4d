package cip.setg;

import cip.props.Property;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A setting of the display (brightness, viewing angle) held as one level.
 */
public abstract class LcdProperty extends Property {
    protected int value;

    public int getValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }

    public void writeAttributes(DataOutput output) throws IOException {
        output.writeInt(value);
    }
}
