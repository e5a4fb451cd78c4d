/*
 * Keeps the ring tones as RingFile slots, seven of them on construction, with an empty name
 * marking a free slot. Rings are set by name and config value, found by name, and loaded or closed
 * together by startRings and stopRings. The Application given to setApplication is passed to every
 * ring, including rings created when a stored list is read. The list is persisted as a count
 * followed by each ring's own data; the selected index is not written.
 */
package cip.setg;

import cip.app.Application;
import cip.logger.LogLevel;
import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class RingListProperty extends Property {
    public static final int SIZE_ONE = 1;
    public static final int SIZE_TWO = 2;
    public static final int NOT_FOUND = -1;
    public static final int FIRST_INDEX = 0;
    public static final int MAX_RINGS = 7;
    private int selectedIndex = FIRST_INDEX;
    /**
     * Starts with 7 slots, but readAttributes replaces it with an array of the stored length.
     */
    private RingFile[] rings = new RingFile[7];
    public static final String RAW_FILE_NAME = "CustomRing.raw";
    private Application application;
    static Class cachedClass;

    public RingListProperty(String[] ringNames) {
        // Passing more than 7 names overflows the array and throws ArrayIndexOutOfBoundsException.
        for (int i = FIRST_INDEX; i < ringNames.length; i++) {
            this.rings[i] = new RingFile(this, ringNames[i], null);
        }
        for (int size = ringNames.length; size < 7; size++) {
            this.rings[size] = new RingFile(this, "", null);
        }
    }

    public RingListProperty() {
        for (int i = FIRST_INDEX; i < 7; i++) {
            this.rings[i] = new RingFile(this, "", null);
        }
    }

    /**
     * Unlike setRing, clearing a slot does not mark the property changed.
     */
    public void resetRing(int index) {
        RingFile.setNameAndCfgValue(this.rings[index], "", "");
    }

    public void setRing(String name, String cfgValue, int ringIndex) {
        RingFile.setNameAndCfgValue(this.rings[ringIndex], name, cfgValue);
        setPropertyChanged();
    }

    /**
     * Commits and notifies at once, whereas setRing only marks the change.
     */
    public void setRingAndCommit(String name, String cfgValue, int ringIndex) {
        RingFile.commitNameAndCfgValue(this.rings[ringIndex], name, cfgValue);
        commitPropertyAndNotify();
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public RingFile[] getRings() {
        return this.rings;
    }

    public RingFile getRing(int i) {
        return this.rings[i];
    }

    public int indexOfRing(String name) {
        // Returns the first slot whose name equals name, or -1 if none does. The loop needs at
        // least 7 slots, as do the loops in stopRings and setApplication.
        for (int i = FIRST_INDEX; i < 7; i++) {
            if (name.equals(RingFile.getName(this.rings[i]))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * First slot with an empty name, or -1 when all slots checked have names.
     */
    public int indexOfEmptyRing() {
        return indexOfRing("");
    }

    public void readAttributes(DataInput dis) throws IOException {
        int length = dis.readInt();
        RingFile[] rings = new RingFile[length];
        for (int i = FIRST_INDEX; i < length; i++) {
            // New rings get the application only if setApplication ran before this read.
            rings[i] = new RingFile(this, null);
            if (this.application != null) {
                rings[i].setApplication(this.application);
            }
            RingFile.read(rings[i], dis);
        }
        // The array is swapped only after every ring has been read, so an IOException midway
        // leaves the old rings in place.
        this.rings = rings;
    }

    public void writeAttributes(DataOutput dos) throws IOException {
        RingFile[] rings = this.rings;
        int length = this.rings.length;
        dos.writeInt(length);
        for (int i = FIRST_INDEX; i < length; i++) {
            RingFile.write(rings[i], dos);
        }
    }

    public int getClassVersion() {
        return 2;
    }

    /**
     * Ignores its input, so the list can't be set from a string.
     */
    public void fromString(String value) {
    }

    public void startRings() {
        // Uses the actual array length, so it covers every ring read from storage, even beyond 7.
        for (int i = FIRST_INDEX; i < this.rings.length; i++) {
            this.rings[i].loadRing();
        }
    }

    public void stopRings() {
        for (int i = FIRST_INDEX; i < 7; i++) {
            this.rings[i].closeStream();
        }
    }

    public void setApplication(Application application) {
        this.application = application;
        for (int i = FIRST_INDEX; i < 7; i++) {
            this.rings[i].setApplication(application);
        }
    }

    public boolean removeOnVersionMismatch() {
        if (SettingsLogger.isLoggable(LogLevel.WARNING)) {
            SettingsLogger.eventLoggerInterface.warning(getClass().getName(), "?", String.valueOf(String.valueOf(new StringBuffer("RingProp:removeOnVersionMismatch() stored: ").append(getVersion()).append("  current:  ").append(getClassVersion()))));
        }
        // Every int passes one of these two tests, so false is returned for any stored version.
        if (getVersion() <= 1 || getVersion() >= 2) {
            return false;
        }
        return true;
    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Lets code in the package read the stored version of a given list.
     */
    static int getVersionOf(RingListProperty ringListProperty) {
        return ringListProperty.getVersion();
    }

    /** The 001 names of stopRings and setRingAndCommit. */
    public void saveAllRings() {
        stopRings();
    }

    public void commitRing(String name, String cfgValue, int ringIndex) {
        setRingAndCommit(name, cfgValue, ringIndex);
    }

    /** The 001 name of startRings (Settings reloads the rings once secvalid turns true). */
    public void refresh() {
        startRings();
    }
}
