package cip.sccp;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Stores the SRST information of one line of the phone.
 */
public final class SrstLineProperty extends Property {

    /**
     * Keys are this prefix plus the slot number; lineKey(3) gives "device.srst.lines.3". The
     * wildcard form ends in "*" in place of the number.
     */
    public static final String LINE_KEY_PREFIX = "device.srst.lines.";
    public static final String LINE_KEY_WILDCARD = LINE_KEY_PREFIX + "*";

    private int slot = 0;

    private String directoryNumber = "";

    private String label = "";

    private String displayName = "";

    /**
     * Stays -1 unless a rank is passed in. The 4-argument constructor and update leave it
     * unchanged.
     */
    private int rank = -1;

    /**
     * Class constructor
     */
    public SrstLineProperty() {
    }

    /**
     * Class constructor
     * @param slot slot number
     * @param directoryNumber number of the line
     * @param label Label of the line
     * @param displayName Display name of the line
     */
    public SrstLineProperty(
            int slot,
            String directoryNumber,
            String label,
            String displayName) {
        this.slot = slot;
        this.directoryNumber = directoryNumber;
        this.label = label;
        this.displayName = displayName;
    }

    /**
     * Class constructor
     * @param slot slot number
     * @param directoryNumber number of the line
     * @param label Label of the line
     * @param displayName Display name of the line
     * @param rank rank of the line
     */
    public SrstLineProperty(
            int slot,
            String directoryNumber,
            String label,
            String displayName,
            int rank) {
        this.slot = slot;
        this.directoryNumber = directoryNumber;
        this.label = label;
        this.displayName = displayName;
        this.rank = rank;
    }

    /**
     * Update the informations of the line
     * @param slot slot number
     * @param directoryNumber number of the line
     * @param label Label of the line
     * @param displayName Display name of the line
     * @param rank rank of the line
     */
    public void update(int slot, String directoryNumber, String label, String displayName, int rank)
    {
        this.slot = slot;
        this.directoryNumber = directoryNumber;
        this.label = label;
        this.displayName = displayName;
        this.rank = rank;
        // Marks the property changed so a later commit has something to store. The constructors do
        // not do this.
        setPropertyChanged();
    }

    /**
     * Update the informations of the line
     * @param slot slot number
     * @param directoryNumber number of the line
     * @param label Label of the line
     * @param displayName Display name of the line
     */
    public void update(int slot, String directoryNumber, String label, String displayName)
    {
        this.slot = slot;
        this.directoryNumber = directoryNumber;
        this.label = label;
        this.displayName = displayName;
        setPropertyChanged();
    }
    
    public static String lineKey(int slot) {
        return LINE_KEY_PREFIX + Integer.toString(slot);
    }

    /**
     * Returns the number of the line
     * @return the number of the line
     */
    public String getDirectoryNumber() {
        return directoryNumber;
    }

    /**
     * Returns the label of the line
     * @return the label of the line
     */
    public String getLabel() {
        return label;
    }

    /**
     * Returns the display name of the line
     * @return the display name of the line
     */
    public String getDisplayName() {
        return displayName;
    }

    public int getRank() { return rank; }

    /**
     * See Property
     */
    public final void readAttributes(DataInput dis) throws IOException {
        // Reads in the order writeAttributes writes: int slot, three UTF strings, then the rank.
        update(dis.readInt(), dis.readUTF(), dis.readUTF(), dis.readUTF(), dis.readInt());
    }

    /**
     * See Property
     */
    public final void writeAttributes(DataOutput ddi) throws IOException {
        // All three strings must be non-null, because writeUTF throws NullPointerException on
        // null. Each must also encode to at most 65535 bytes, or UTFDataFormatException is thrown.
        ddi.writeInt(slot);
        ddi.writeUTF(directoryNumber);
        ddi.writeUTF(label);
        ddi.writeUTF(displayName);
        ddi.writeInt(rank);
    }

    /**
     * See Property
     */
    public int getClassVersion() {
        // 2 since the rank is stored; a line stored without it is dropped at load.
        return 2;
    }

    /**
     * See Property
     */
    public final String toString() {
        // Returns a single space, not the line contents.
        return " ";
    }

}
