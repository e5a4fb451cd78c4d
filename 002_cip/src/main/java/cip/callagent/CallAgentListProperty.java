/*
 * Keeps an in-memory, ordered list of server entries as a property. Entries are appended with
 * their position as index, looked up by position or by address or name, counted, and cleared. Each
 * add or clear marks the property changed. Adding an entry with item id 3 also raises a device
 * trace, a status message and an info log. No attributes are read or written, so the list is not
 * carried in the serialized form.
 */
package cip.callagent;

import cip.props.Property;
import cip.setg.StatusProperty;
import cip.system.SystemManager;
import cip.trace.DeviceTrace;
import cip.trace.TraceQueue;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;

import java.io.DataInput;
import java.io.DataOutput;
import java.util.Vector;

public final class CallAgentListProperty extends Property {
    private static final int CLASS_VERSION = 1;
    public static final String CCM_LIST_PROPERTY = "device.settings.ccmlist";
    public static final int ENTRY_TYPE_A = 0;
    public static final int ENTRY_TYPE_B = 1;
    public static final int ENTRY_TYPE_C = 2;
    public static final int STATE_A = 0;
    public static final int STATE_B = 1;
    public static final int STATE_C = 2;
    public static final int STATE_D = 3;
    public static final int MODE_A = 0;
    public static final int MODE_B = 1;
    public static final int MODE_C = 2;
    public static final int MODE_D = 3;
    /**
     * Holds ServerEntry objects in insertion order; because entries are only appended or all
     * removed together, each entry's position matches the index given to its constructor.
     */
    private Vector entries = new Vector();

    public CallAgentListProperty() {
    }

    public void addEntry( String sIndex, String sName, int nDirection, int nStatus, int nItemId, boolean bEnabled ) {
        CallAgentListProperty callAgentListProperty = this;
        // The new entry's index is the current size, so the third entry added gets index 2.
        callAgentListProperty.entries.addElement(new ServerEntry(callAgentListProperty, callAgentListProperty.entries.size(), sIndex, sName, nDirection, nStatus, nItemId, 0, bEnabled));
        // Only item id 3 takes the notification path; the status text joins catalog message 755
        // and the device name as "text : name".
        if (nItemId == 3) {
            String sDeviceName = sName;
            TraceQueue.submit(new DeviceTrace(34, sDeviceName, 1));
            String sText = MessageCatalog.getMessage(755);
            ((StatusProperty)SystemManager.getPropertyServices().getProperty("device.settings.status.messages")).addMessage(String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(sText))).append(" : ").append(sDeviceName))));
            if (CallAgentDebug.isEnabled(LogLevel.INFO_LEVEL)) {
                CallAgentDebug.logger.logDebug(this.getClass().getName(), "?", String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(MessageCatalog.getString(755)))).append(" : ").append(sDeviceName))));
            }
        }
        this.setPropertyChanged();
    }

    public int getEntryCount() {
        return this.entries.size();
    }

    public int countActiveEntries() {
        int nResult = 0;
        for (int i = 0; i < this.entries.size(); ++i) {
            // Only entries whose isValid returns true are counted, so the result never exceeds
            // getEntryCount.
            if (!((ServerEntry)this.entries.elementAt(i)).isValid()) continue;
            ++nResult;
        }
        return nResult;
    }

    public ServerEntry findEntry(String sName) {
        ServerEntry entry = null;
        for (int i = 0; i < this.entries.size(); ++i) {
            ServerEntry serverEntry = (ServerEntry)this.entries.elementAt(i);
            // An entry matches when either its address or its name equals sName; the first match
            // in list order wins, and null is returned when none match.
            if (!ServerEntry.addressOf(serverEntry).equals(sName) && !ServerEntry.nameOf(serverEntry).equals(sName)) continue;
            entry = serverEntry;
            break;
        }
        return entry;
    }

    public ServerEntry getEntry(int index) {
        ServerEntry entry = null;
        // An index at or past the end yields null instead of reaching elementAt.
        if (index >= this.entries.size()) {
            return entry;
        }
        entry = (ServerEntry)this.entries.elementAt(index);
        return entry;
    }

    /** The first part's name of clear() (SipCcAdapter). */
    public void getVersionOffset() {
        clear();
    }

    public void clear() {
        CallAgentListProperty callAgentListProperty = this;
        callAgentListProperty.entries.removeAllElements();
        callAgentListProperty.setPropertyChanged();
    }

    public int getClassVersion() {
        return 1;
    }

    /**
     * Reads and writes nothing, so no entries travel through the serialized form.
     */
    public final void readAttributes(DataInput input) {
    }

    public final void writeAttributes(DataOutput output) {
    }

    public String toString() {
        CallAgentListProperty callAgentListProperty = this;
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        // Output starts with a newline, and each entry is followed by a newline and a space; for
        // example, two entries A and B give "\nA\n B\n ".
        for (int i = 0; i < callAgentListProperty.getEntryCount(); ++i) {
            ServerEntry entry = callAgentListProperty.getEntry(i);
            sb.append(entry.toString());
            sb.append("\n ");
        }
        return sb.toString();
    }
}
