package cip.callagent;

import cip.props.BooleanProperty;
import cip.props.InvalidPropertyNameException;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.system.SystemManager;
import cip.util.CircularList;
import cip.util.ObjectList;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * CallHistoryProperty stores Received/Missed/Placed/Intercom calls
 */
public final class CallHistoryProperty extends Property {
    /**
     * Property name for missed calls
     */
    public static final String MISSED_CALLS_NAME = "device.calls.missed";

    /**
     * Property name for received calls
     */
    public static final String RECEIVED_CALLS_NAME = "device.calls.received";

    /**
     * Property name for placed calls
     */
    public static final String PLACED_CALLS_NAME = "device.calls.placed";

    /**
     * Property name for intercom calls
     */
    public static final String INTERCOM_CALLS_NAME = "device.calls.intercom";

    private static final int LEGACY_VERSION_6 = 6;
    private static final int LEGACY_VERSION_7 = 7;
    private static final int LEGACY_VERSION_8 = 8;
    private static final int LEGACY_VERSION_9 = 9;
    private static final int CURRENT_VERSION = 9;

    /**
     * 300000 ms is five minutes; this delay is passed to commit during initialization.
     */
    private static final int COMMIT_DELAY_MS = 300000;

    static final int DEFAULT_CAPACITY = 100;
    static final int INTERCOM_CAPACITY = 25;

    /**
     * Set in onInitialize to 25 for the intercom list and 100 for the others; zero until then.
     */
    private int capacity;
    // persistent data
    private Vector entries = new Vector(DEFAULT_CAPACITY);

    /**
     * Shared by all call history lists; every removal here is also applied to the store.
     */
    private static CallAgentUi store = CallHistory.getInstance();

    /**
     * {@inheritDoc}
     */
    public void onInitialize() {
        super.onInitialize();
        if (getName().equals(CallHistoryProperty.INTERCOM_CALLS_NAME)) {
            this.capacity = INTERCOM_CAPACITY;
        } else {
            this.capacity = DEFAULT_CAPACITY;
        }
        commit(CallHistoryProperty.COMMIT_DELAY_MS);
    }

    /**
     * Gets the call history property with the given name, creating it if it does not exist.
     *
     * @param prop_name name of property to retrieve or create
     * @return The property, or null if the name is invalid
     */
    static CallHistoryProperty getOrCreate(String prop_name) {
        // An invalid name gives null. If adding the new property fails, the unregistered new
        // object is still returned.
        CallHistoryProperty calls = null;
        try {
            calls = (CallHistoryProperty) SystemManager.
                    getPropertyManager().getProperty(prop_name);
        } catch (NoSuchPropertyException nspe) {
            calls = new CallHistoryProperty();
            try {
                SystemManager.getPropertyManager().
                        addProperty(calls, prop_name, true);
                calls.commit();
            } catch (PropertyException pe) {
            }
        } catch (InvalidPropertyNameException ipne) {
        }
        return calls;
    }

    /**
     * Adds a call to to call history property.
     *
     * @param item The CallRecord2 to be added
     */
    void addCall(CallRecord2 item) {
        // While caller ID suppression is on, calls are dropped and not stored.
        if (((BooleanProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.config.vendorconfig.suppresscallerid"))
                .getValue()) {
            return;
        }
        // When full, the oldest entry (index 0) is removed from the list and the store before
        // appending. For example, with 25 intercom calls stored, the 26th call removes the first.
        if (entries.size() >= capacity) {
            CallRecord2 itemToDelete = (CallRecord2) entries.elementAt(0);
            store.removeCall(itemToDelete.getRank());
            entries.removeElementAt(0);
        }
        entries.addElement(item);
        setPropertyChanged();
    }

    /**
     * Removes the given call from the call history property.
     *
     * @param item CallRecord2 object to remove
     */
    public void removeCall(CallRecord2 item) {
        store.removeCall(item.getRank());
        entries.removeElement(item);
        setPropertyChanged();
    }

    /**
     * Gets the call at the specified index.
     *
     * @param index Index of the call
     * @return The call at the specified index
     */
    public CallRecord2 getCall(int index) {
        // Entries are stored oldest first, so index 0 is the newest call. With 3 entries, index 0
        // reads element 2.
        return (CallRecord2) entries.get(entries.size() - 1 - index);
    }

    /**
     * Gets the latest call made/received
     *
     * @return The latest call object to be added
     */
    public CallRecord2 getLastCall() {
        // Vector.lastElement throws NoSuchElementException when the list is empty.
        return (CallRecord2) entries.lastElement();
    }

    /**
     * Gets all calls from the call history.
     *
     * @return An array of all <code>CallRecord2</code> objects.
     */
    public final CallRecord2[] getAllCalls() {
        CallRecord2[] all = new CallRecord2[entries.size()];
        // Copies the calls newest first.
        for (int i = 0, j = entries.size(); j > 0; j--) {
            all[i++] = (CallRecord2) entries.elementAt(j - 1);
        }
        return all;
    }

    /**
     * Gets all uniquely occuring calls.
     *
     * @return The unique <code>CallRecord2</code> objects.
     */
    public final ObjectList getUniqueCalls() {
        // Walks from newest to oldest, so for a repeated number only the most recent call is kept;
        // empty numbers are skipped.
        Hashtable uniqueHash = new Hashtable(this.capacity);
        ObjectList uniqueRet = new CircularList();
        for (int i = 0, j = entries.size(); j > 0; j--, i++) {
            CallRecord2 ib = (CallRecord2) entries.elementAt(j - 1);
            final String key = ib.getFirstLabel();
            if (!uniqueHash.containsKey(key) && !(key.equals(""))) {
                uniqueHash.put(key, key);
                uniqueRet.addLast(ib);
            }
        }
        return uniqueRet;
    }

    /**
     * Clears the call history property.
     */
    public final void getVersionOffset() {
        // Clears the list and commits at once, not after a delay.
        store.hide();
        entries.removeAllElements();
        setPropertyChanged();
        commit();
    }

    /**
     * Gets the number of calls in calls history property.
     *
     * @return The count of calls in history
     */
    public final int getCount() { return getCallCount(); }

    /** Record by index, 0 = newest (002 names of getCall). */
    public CallRecord2 getRecord(int index) { return getCall(index); }

    public CallRecord2 get(int index) { return getCall(index); }

    public final CallRecord2[] getRecords() { return getAllCalls(); }

    /** Clears the history (the 001 getVersionOffset). */
    public final void clear() { getVersionOffset(); }

    public void removeRecord(CallRecord2 item) { removeCall(item); }

    public CallRecord2 getLatestCall() { return getLastCall(); }

    public int getMaxEntries() { return getCapacity(); }

    public final int getCallCount() {
        return entries.size();
    }

    /**
     * @return Class version associated with this property
     */
    public int getClassVersion() {
        return CURRENT_VERSION;
    }

    /**
     * Reads property attributes from persistent storage.
     *
     * @param bitstream lexvalue stream from which to read the property value
     */
    public void readAttributes(DataInput bitstream) throws IOException {
        // Stream layout: item count, rotation count, then the items.
        int size = bitstream.readInt();
        // number of rotations: that many items are moved from the front to the end of the vector
        int rotations = bitstream.readInt();
        CallRecord2 item;
        entries.removeAllElements();
        for (int i = 0; i < size; i++) {
            item = new CallRecord2();
            item.readFrom(bitstream, getVersion());
            entries.addElement(item);
        }
        // For example, items A,B,C with 1 rotation become B,C,A.
        for (int i = 0; i < rotations; i++) {
            item = (CallRecord2) entries.remove(0);
            entries.add(item);
        }
    }

    /**
     * Writes property attributes to persistent storage.
     *
     * @param bitstream lexvalue stream to write the property value
     */
    public void writeAttributes(DataOutput bitstream) throws IOException {
        bitstream.writeInt(entries.size());
        // number of rotations, always written as 0
        bitstream.writeInt(0);
        for (int i = 0; i < entries.size(); i++) {
            ((CallRecord2) entries.elementAt(i)).writeTo(bitstream);
        }
    }

    /**
     * Determines if this property is re-initialized upon class version mismatch at start-up
     *
     * @return false for versions 6 to 9, true for all others
     */
    public boolean removeOnVersionMismatch() {
        boolean bret = true;
        // Stored versions 6 through 9 are read as they are; any other version is discarded.
        if (getVersion() >= LEGACY_VERSION_6 && getVersion() <= CURRENT_VERSION) {
            bret = false;
        }
        return bret;
    }

    /**
     * Gets the max size of property, which is 100.
     */
    public int getCapacity() {
        String name = getName();
        // Returns 100 for every name. The capacity field used by addCall is separate.
        int capacity = 100;
        if (name.equals(CallHistoryProperty.MISSED_CALLS_NAME) ||
                name.equals(CallHistoryProperty.RECEIVED_CALLS_NAME) ||
                name.equals(CallHistoryProperty.PLACED_CALLS_NAME)) {
            capacity = DEFAULT_CAPACITY;
        }
        return capacity;
    }
}
