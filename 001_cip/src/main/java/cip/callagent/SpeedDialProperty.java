/*
 * Stores one speed dial entry as a persisted property under device.callagent.speeddials.<index>.
 * The package constructor and setEntry both store the entry, commit and mark the property changed.
 * The public no-argument constructor leaves entry null and index 0 until readAttributes runs. The
 * stream holds the entry's label, display name and line number, followed by the index, and reading
 * builds a new DialedNumberLine from them.
 */
package cip.callagent;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class SpeedDialProperty extends Property {

    // **********************************************************************
    // Public Class Fields
    // **********************************************************************

    public static final String BASE_KEY = "device.callagent.speeddials";

    /**
     * The key pattern LineInfoServlet enumerates to list speed dials.
     */
    public static final String PATTERN_KEY = BASE_KEY + ".*";

    // **********************************************************************
    // Private Class Fields
    // **********************************************************************

    private static final int CLASS_VERSION = 1;

    private DialedNumberLine entry;

    private int index;

    // **********************************************************************
    // Public Constructors
    // **********************************************************************

    public SpeedDialProperty() {
        // Default
    }

    // **********************************************************************
    // Package Constructors
    // **********************************************************************

    SpeedDialProperty(int index, DialedNumberLine key) {
        super();
        entry = key;
        this.index = index;
        commit();
        setPropertyChanged();
    }

    // **********************************************************************
    // Public Instance Methods
    // **********************************************************************

    public void setEntry(DialedNumberLine key) {
        entry = key;
        setPropertyChanged();
        commit();
    }

    // **********************************************************************
    // Public Class Methods
    // **********************************************************************

    public static String speedDialKey(int index) {
        // For example, index 4 gives "device.callagent.speeddials.4".
        return BASE_KEY + '.' + index;
    }

    // **********************************************************************
    // Public Instance Methods
    // **********************************************************************

    public DialedNumberLine getEntry() {
        return entry;
    }

    public int getIndex() {
        return index;
    }

    // **********************************************************************
    // Property Data Methods
    // **********************************************************************

    public void writeAttributes(DataOutput out) throws IOException {
        // entry must be set, and its label and display name must be non-null, since writeUTF
        // rejects null. readAttributes relies on this field order.
        out.writeUTF(entry.getLabel());
        out.writeUTF(entry.getDisplayName());
        out.writeInt(entry.getLineNumber());
        out.writeInt(index);
    }

    public void readAttributes(DataInput in) throws IOException {
        String label = in.readUTF();
        String number = in.readUTF();
        int lineNumber = in.readInt();
        index = in.readInt();
        // The constructor argument order differs from the stream order: the display name read
        // second goes last, and the index read fourth goes third.
        entry = new DialedNumberLine(label, lineNumber, index, number);
    }

    public int getClassVersion() {
        return CLASS_VERSION;
    }

    /** The event handler's name of speedDialKey. */
    public static String getKey(int index) {
        return speedDialKey(index);
    }
}
