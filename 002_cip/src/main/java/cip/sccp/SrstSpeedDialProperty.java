package cip.sccp;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The SrstSpeedDialProperty objects represent the speeddial information
 * used by the SRST functionality.
 */
public final class SrstSpeedDialProperty extends Property {

    private int index = 0;

    private String number = "";

    private String label = "";

    /**
     * Keys are this prefix plus the index; speedDialKey(4) gives "device.srst.speeddials.4".
     */
    public static final String SPEED_DIAL_PREFIX = "device.srst.speeddials.";
    public static final String SPEED_DIAL_WILDCARD = SPEED_DIAL_PREFIX + "*";

    /**
     * Class Constructor
     */
    public SrstSpeedDialProperty() {
    }

    /**
     * Class Constructor
     * @param index the speeddial index
     * @param number number of the speeddial
     * @param label label of the speeddial
     */
    public SrstSpeedDialProperty (int index, String number, String label) {
        this.index = index;
        this.number = number;
        this.label = label;
    }

    /**
     * Update the speeddial information
     * @param index the speeddial index
     * @param number the new value of the number
     * @param label the new value of the label
     */
    public void update(int index, String number, String label) {
        // The index is overwritten too, so it should match the key the property is stored under.
        this.index = index;
        this.number = number;
        this.label = label;
        // Marks the property changed for the next commit. The constructors do not.
        setPropertyChanged();
    }

    public static String speedDialKey(int index) {
        return SPEED_DIAL_PREFIX + Integer.toString(index);
    }

    /**
     * Retrieve the speeddial index
     * @return the speeddial index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Retrieve the speeddial number
     * @return the speeddial number
     */
    public String getNumber() {
        return number;
    }

     /**
     * Retrieve the speeddial label
     * @return the speeddial label
     */
    public String getLabel () {
        return label;
    }

    /**
     * See Property
     */
    public final void readAttributes(DataInput dis) throws IOException {
        // Order must match writeAttributes: int index, then number, then label.
        update(dis.readInt(), dis.readUTF(), dis.readUTF());
    }

    /**
     * See Property
     */
    public final void writeAttributes(DataOutput ddi) throws IOException {
        // number and label must be non-null; writeUTF throws NullPointerException on null.
        ddi.writeInt(index);
        ddi.writeUTF(number);
        ddi.writeUTF(label);
    }

    /**
     * See Property
     */
    public int getClassVersion() {
        return 1;
    }

    /**
     * See Property
     */
    public final String toString() {
        return " ";
    }
}
