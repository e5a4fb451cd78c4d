/*
 * Stores the hold reversion priority as an integer property and gives its localized name from
 * toString. It is persisted as a single int under class version 1.
 */
package cip.callagent;

import cip.l10n.LocalizedStrings;
import cip.props.IntegerProperty;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * HoldReversionPriorityProperty is used to keep track of the hold reversion priority change.
 */
public class HoldReversionPriorityProperty extends IntegerProperty {
    public static final int PRIORITY_NORMAL = 0;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_LOW = 2;

    /**
     * A new property starts at PRIORITY_NORMAL; the other constructor stores any int without
     * checking it.
     */
    public HoldReversionPriorityProperty() {
        setValue(PRIORITY_NORMAL);
    }

    public HoldReversionPriorityProperty(int priority) {
        setValue(priority);
    }

    public String toString() {
        String level = "";
        // Normal, low and high map to localized strings 873, 872 and 874; any other value yields
        // an empty string.
        switch (getValue()) {
            case PRIORITY_NORMAL :
                level = LocalizedStrings.getString(873);
                break;
            case PRIORITY_LOW :
                level = LocalizedStrings.getString(872);
                break;
            case PRIORITY_HIGH :
                level = LocalizedStrings.getString(874);
                break;
            default :
                break;
        }
        return level;
    }

    public void readAttributes(DataInput bitstream) throws IOException {
        // Reads back the single int that writeAttributes writes.
        setValue(bitstream.readInt());
    }

    public void writeAttributes(DataOutput bitstream) throws IOException {
        bitstream.writeInt(getValue());
    }

    /**
     * @return Class version associated with this property
     */
    public int getClassVersion() {
        return 1;
    }
}
