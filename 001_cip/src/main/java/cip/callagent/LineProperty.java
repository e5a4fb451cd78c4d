/*
 * Stores one phone line as a persisted property under device.callagent.lines.<number>. The package
 * constructor fills the fields, registers a listener with the forward property for the line's
 * index, makes sure a MessageProperty exists for that index, and commits; dispose removes the
 * listener. writeAttributes stores the fields in a fixed order and appends that index's
 * MessageProperty data to the same stream. readAttributes reads them back in that order and
 * rebuilds the status feature from the stored state. The key uses the number, while forward and
 * message data are looked up by index.
 */
package cip.callagent;

import cip.props.IPropertyListener;
import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class LineProperty extends Property {

    // **********************************************************************
    // Public Class Fields
    // **********************************************************************

    public static final String BASE_KEY = "device.callagent.lines";

    public static final String PATTERN_KEY = BASE_KEY + ".*";

    // **********************************************************************
    // Private Class Fields
    // **********************************************************************

    private static final int CLASS_VERSION = 7;

    // **********************************************************************
    // Private Instance Fields
    // **********************************************************************

    private String    name;

    private String    label;

    private String    note;

    private int       index;

    private int       number;

    /**
     * Copy of the status priority, kept so the status can be rebuilt on read. For example,
     * priority 1 is stored as 1 and becomes the last CallFeature2 argument in readAttributes.
     */
    private int       state;

    private boolean   active;

    private boolean   locked;

    private boolean   visible;

    private boolean   muted;

    private CallFeature2 status;


    /**
     * One listener per property, made with this instance. The same object is added in the
     * constructor and removed in dispose, so removal matches registration.
     */
    private final IPropertyListener listener = new LinePropertyListener(this);

    // **********************************************************************
    // Public Constructors
    // **********************************************************************

    public LineProperty() {
        // Default
    }

    // **********************************************************************
    // Package Constructors
    // **********************************************************************

    LineProperty(int number, int index, String name, String label, String note, boolean active, boolean locked, boolean visible, boolean muted, CallFeature2 status) {
        super();
        this.name = name;
        this.index = index;
        this.label = label;
        this.note = note;
        this.number = number;
        this.active = active;
        this.locked = locked;
        this.visible = visible;
        this.muted = muted;
        this.number = number;
        this.status = status;
        // status must be non-null here; its priority becomes the stored state.
        this.state = status.getPriority();

        // Registration is by index, not number, and only dispose undoes it.
        ForwardProperty.getForward(index).addListener(listener);
        // Called for its side effect: findOrCreate adds a MessageProperty for this index if none
        // exists. The returned value is not used.
        getMessageInfo();
        commit();
    }

    // **********************************************************************
    // Public Disposal Methods
    // **********************************************************************

    protected void dispose() {
        super.dispose();
        // Removes the listener from the forward property of the current index, which
        // readAttributes may have replaced since construction.
        ForwardProperty.getForward(index).removeListener(listener);
    }

    // **********************************************************************
    // Public Class Methods
    // **********************************************************************

    public static String lineKey(int number) {
        // For example, number 3 gives "device.callagent.lines.3".
        return BASE_KEY + '.' + number;
    }

    // **********************************************************************
    // Package Class Methods
    // **********************************************************************

    static int indexOf(LineProperty prop) {
        return prop.index;
    }

    // **********************************************************************
    // Public Instance Methods
    // **********************************************************************

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public String getNote() {
        return note;
    }

    public IntegerFeature getMessageInfo() {
        // Looked up, or created, on each call. findOrCreate returns null when the property manager
        // throws, and this method then throws NullPointerException.
        return MessageProperty.findOrCreate(index).getInfo();
    }

    public CallFeature2 getStatus() {
        return status;
    }

    /** The line's call state feature (isConnected/isOnHold/isRinging/isDialing), as 002 callers name it. */
    public CallFeature2 getCallState() {
        return status;
    }

    /** The line's directory number (its name), as 002 callers name it. */
    public String getDirectoryNumber() {
        return name;
    }

    /** The property key of line number (002 name of lineKey). */
    public static String getPropertyName(int number) {
        return lineKey(number);
    }

    public int getNumber() {
        return number;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isMuted() {
        return muted;
    }

    // **********************************************************************
    // Property Data Methods
    // **********************************************************************

    public void writeAttributes(DataOutput out) throws IOException {
        // writeUTF rejects null, so name, label and note must be set. The field order here is the
        // stream format that readAttributes reads back.
        out.writeUTF(name);
        out.writeUTF(label);
        out.writeUTF(note);
        out.writeInt(index);
        out.writeInt(number);
        out.writeInt(state);
        out.writeBoolean(active);
        out.writeBoolean(locked);
        out.writeBoolean(visible);
        out.writeBoolean(muted);

        // The message data for this index follows the line fields in the same stream.
        MessageProperty.findOrCreate(index).writeAttributes(out);
    }

    public void readAttributes(DataInput in) throws IOException {
        name = in.readUTF();
        label = in.readUTF();
        note = in.readUTF();
        index = in.readInt();
        number = in.readInt();
        state = in.readInt();
        active = in.readBoolean();
        locked = in.readBoolean();
        visible = in.readBoolean();
        muted = in.readBoolean();

        // status is rebuilt as a new CallFeature2, so the object passed to the constructor is not
        // restored, and no forward listener is registered on this path.
        status = new CallFeature2(name, index, number, label, note, null, false, state);
        // Must follow the index read above, since the message data belongs to the MessageProperty
        // of that index.
        MessageProperty.findOrCreate(index).readAttributes(in);
    }

    public int getClassVersion() {
        return CLASS_VERSION;
    }

    /** The line's feature (the line's name of getStatus). */
    CallFeature2 getFeature() {
        return getStatus();
    }

    /** The event handler's name of lineKey. */
    public static String getKey(int number) {
        return lineKey(number);
    }
}
