/*
 * Stores one URI entry as a persisted property under device.callagent.uri.<index>, holding a
 * CallAgentItem and its index. The package constructor and setEntry store the entry, commit and
 * mark the property changed. The stream holds the entry's label, name and number, followed by the
 * index, and readAttributes builds a fresh CallAgentItem from them. LineInfoServlet enumerates
 * these properties through PATTERN_KEY.
 */
package cip.callagent;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class UriProperty extends Property {

    // **********************************************************************
    // Public Class Fields
    // **********************************************************************

    public static final String BASE_KEY = "device.callagent.uri";

    public static final String PATTERN_KEY = BASE_KEY + ".*";

    // **********************************************************************
    // Private Class Fields
    // **********************************************************************

    private static final int CLASS_VERSION = 2;

    private CallAgentItem entry;

    private int index;

    // **********************************************************************
    // Public Constructors
    // **********************************************************************

    public UriProperty() {
        // Default
    }

    // **********************************************************************
    // Package Constructors
    // **********************************************************************

    UriProperty(int index, CallAgentItem key) {
        super();
        entry = key;
        this.index = index;
        commit();
        setPropertyChanged();
    }

    // **********************************************************************
    // Public Class Methods
    // **********************************************************************

    public static String uriKey(int index) {
        // For example, index 2 gives "device.callagent.uri.2".
        return BASE_KEY + '.' + index;
    }

    // **********************************************************************
    // Public Instance Methods
    // **********************************************************************

    public CallAgentItem getEntry() {
        return entry;
    }

    public int getIndex() {
        return index;
    }

    // **********************************************************************
    // Accessor Methods
    // **********************************************************************

    public void setEntry(CallAgentItem key) {
    	entry = key;
        setPropertyChanged();
        commit();
    }

    // **********************************************************************
    // Property Data Methods
    // **********************************************************************

    public void writeAttributes(DataOutput out) throws IOException {
        // entry must be set, and its label and name must be non-null, since writeUTF rejects null.
        // readAttributes depends on this order.
        out.writeUTF(entry.getLabel());
        out.writeUTF(entry.getName());
        out.writeInt(entry.getNumber());
        out.writeInt(index);
    }

    public void readAttributes(DataInput in) throws IOException {
        String label = in.readUTF();
        String number = in.readUTF();
        int lineNumber = in.readInt();
        index = in.readInt();
        // The name read second goes last in the CallAgentItem constructor, and the index read
        // fourth goes third, so the stream order and the argument order differ.
        entry = new CallAgentItem(label, lineNumber, index, number);
    }

    public int getClassVersion() {
        return CLASS_VERSION;
    }

    /** The event handler's name of uriKey. */
    public static String getKey(int index) {
        return uriKey(index);
    }
}
