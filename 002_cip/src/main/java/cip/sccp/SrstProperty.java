package cip.sccp;

import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyFormatException;
import cip.system.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Stores the call entries needed for SRST recovery and gives access to the
 * SRST line and speeddial properties.
 */
public final class SrstProperty extends Property {

    private final static int DEFAULT_CAPACITY = 42;

    /**
     * Counts entries from addEntry and readAttributes. writeAttributes uses entries.size()
     * instead.
     */
    private int entryCount = 0;

    /**
     * Highest reasonCode seen since the last clear or read. It starts at 0, so negative codes
     * never raise it.
     */
    private int maxPriority = 0;

    private ArrayList entries = new ArrayList (2);

    /**
     * Class constructor
     */
    public SrstProperty () {
    }

    /**
     * Set the speeddial n° position with the number and the labels given
     * @param position n° of speeddial position
     * @param number new value of number
     * @param label new value of label
     */
    public void setSpeedDial(int position, String number, String label) {
        // Get-or-create: an existing speeddial is updated and committed in place. Otherwise a new
        // one is registered under the same key. If registration also fails, no error reaches the
        // caller.
        String spk = SrstSpeedDialProperty.speedDialKey(position);
        try {
            // Retrieve the existing SrstSpeedDialProperty object
            SrstSpeedDialProperty ssdp = (SrstSpeedDialProperty)SystemManager.getInstance().getProperty(spk);
            ssdp.update(position, number, label);
            ssdp.commit();
        }
        catch (PropertyException e) {
            // Speeddial doesn't exist! Create new SrstSpeedDialProperty
            SrstSpeedDialProperty ssdp = new SrstSpeedDialProperty(position, number, label);
            try {
                SystemManager.getInstance().addProperty(ssdp, spk, true);
            }
            catch (PropertyException ea) {
            }
        }
    }

    /**
     * Set the line position given with the number, the labels and the rank given
     * @param slot the position of the line
     * @param directoryNumber new value of the number
     * @param label new value of the label
     * @param displayName new value of the display name
     * @param rank new value of the rank
     */
    public void setLine(int slot, String directoryNumber, String label, String displayName, int rank) {
        String lk = SrstLineProperty.lineKey(slot);
        try {
            // Retrieve the existing SrstLineProperty object
            SrstLineProperty slp = (SrstLineProperty)SystemManager.getInstance().getProperty(lk);
            // This overload also overwrites the rank.
            slp.update(slot, directoryNumber, label, displayName, rank);
            slp.commit();
        } catch (PropertyException e) {
            // Line doesn't exist! Create new SrstLineProperty
            SrstLineProperty slp = new SrstLineProperty(slot, directoryNumber, label, displayName, rank);
            try {
                SystemManager.getInstance().addProperty(slp, lk, true);
            }
            catch (PropertyException ea) {
            }
        }
    }

    /**
     * Set the line position given with the number and the labels given
     * @param slot the position of the line
     * @param directoryNumber new value of the number
     * @param label new value of the label
     * @param displayName new value of the display name
     */
    public void setLine(int slot, String directoryNumber, String label, String displayName) {
        String lk = SrstLineProperty.lineKey(slot);

        try {
            // Retrieve the existing SrstLineProperty object
            SrstLineProperty slp = (SrstLineProperty)SystemManager.getInstance().getProperty(lk);
            // The 4-argument update keeps the stored rank. A new line created below gets rank -1.
            slp.update(slot, directoryNumber, label, displayName);
            slp.commit();
        }
        catch (PropertyException e) {
            // Line doesn't exist! Must create new SrstLineProperty
            SrstLineProperty slp = new SrstLineProperty(slot, directoryNumber, label, displayName);
            try {
                SystemManager.getInstance().addProperty(slp, lk, true);
            }
            catch (PropertyException ea) {
            }
        }
    }

    /**
     * Returns the SrstLineProperty with the position given
     * @param slot the position of the line in the property
     * @return an SrstLineProperty object which corresponds to the position given
     */
    public SrstLineProperty getLine(int slot) {
        // A missing line yields a blank object that is not registered. Changes made to it are not
        // stored unless it is added later.
        SrstLineProperty line = null;
        try {
            String lk = SrstLineProperty.lineKey(slot);
            line = (SrstLineProperty)SystemManager.getInstance().getProperty(lk);
        }
        catch(PropertyException e) {
            // Line entry doesn't exist, return a new empty one
            line = new SrstLineProperty();
            // Sets the requested slot so the blank line still reports its position. This also
            // marks it changed.
            line.update(slot, "", "", "");
        }
        return line;
    }

    /**
     * Returns the speeddial (number and label) at the n° given
     * @param position the n° of the speeddial we want to know number and label
     * @return a SrstSpeedDialProperty which corresponds to the position given by
     * the parameter position
     */
    public SrstSpeedDialProperty getSpeedDial(int position) {
        SrstSpeedDialProperty spedial = null;
        try {
            String spk = SrstSpeedDialProperty.speedDialKey(position);
            spedial = (SrstSpeedDialProperty)SystemManager.getInstance().getProperty(spk);
        } catch(PropertyException e) {
            // That speeddial doesn't exist, return a new empty one
            spedial = new SrstSpeedDialProperty();
            // Blank and unregistered, like the missing-line case in getLine.
            spedial.update(position, "", "");
        }
        return spedial;
    }

    /**
     * Add a new partially offhook call
     * @param partyID Party ID
     * @param callRef Callreference
     * @param reasonCode Reason Code
     * @param keep key/value pairs of the call
     */
    public void addEntry (int partyID, int callRef, int reasonCode, IntPair [] keep) {
        // Keeps maxPriority up to date without scanning entries.
        if (reasonCode>maxPriority) maxPriority = reasonCode;
        entries.add (new SessionInfo (partyID, callRef, reasonCode, keep));
        entryCount++;
        setPropertyChanged();
    }

    /**
     * Reset the property
     */
    public void clear () {
        // Like addEntry, this calls setPropertyChanged.
        entryCount = 0;
        maxPriority = 0;
        entries = new ArrayList (2);
        setPropertyChanged();
    }
    /**
     * Get the max priority stored.
     * @return the highest reason code stored
     */
    public int getMaxPriority() {
        return maxPriority;
    }

    /**
     * Get the partially offhook calls stored
     * @return A list containing all the partially offhook calls
     */
    public ArrayList getEntries () {
        // Returns the internal list itself, so changes by the caller change this property.
        return entries;
    }

    /**
     * See Property
     */
    public void readAttributes (DataInput in) throws IOException {
        // Stream layout: entry count. Then for each entry: partyID, callRef, reasonCode, pair
        // count, and that many (int key, byte value) pairs. A negative count makes the ArrayList
        // constructor throw IllegalArgumentException.
        entryCount = in.readInt ();
        // maxPriority is not stored; it is rebuilt from the reason codes read below.
        maxPriority = 0;
        entries = new ArrayList (entryCount);

        for (int i=0; i<entryCount; i++) {
            int id = in.readInt();
            int call = in.readInt();
            int reason = in.readInt();
            int size = in.readInt ();
            if (reason>maxPriority) maxPriority = reason;
            // A negative pair count throws NegativeArraySizeException.
            IntPair [] keep = new IntPair [size];
            for (int j=0; j<keep.length; j++) {
                int k = in.readInt ();
                // Each pair value takes one byte. writeByte keeps only the low 8 bits, so a value
                // of 300 would come back as 44.
                byte v = in.readByte ();
                keep [j] = new IntPair (k, v);
            }
            SessionInfo si =  new SessionInfo (id, call, reason, keep);
            entries.add (si);
        }
    }

    /**
     * See Property
     */
    public void writeAttributes (DataOutput o) throws IOException {
        // The written count comes from the list size, so it always matches the number of entries
        // that follow.
        int ec = entries.size ();
        o.writeInt (ec);
        for (int i=0; i<ec; i++) {
            SessionInfo si = (SessionInfo)entries.get (i);

            IntPair [] keep = si.keep;
            o.writeInt (si.partyID);
            o.writeInt (si.callRef);
            o.writeInt (si.reasonCode);

            o.writeInt (keep.length);
            for (int j=0; j<keep.length; j++) {
                o.writeInt (keep [j].key);
                o.writeByte (keep [j].value);
            }

        }
    }

    /**
     * See Property
     */
    public int getClassVersion() { return 2; }

    /**
     * See Property
     */
    public void fromString(String str) {
        // Text form is never accepted; this always throws.
        throw new PropertyFormatException("fromString not supported");
    }

}
