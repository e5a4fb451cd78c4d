/*
 * Keeps an ordered list of call agent peers as a property. Each peer is added with its list
 * position as its index and with MODE_DEFAULT as its mode. Adding or clearing marks the property
 * changed, and adding a peer in state 3 also records a trace message and a localized status line.
 * Lookups go by address or name, or by position, and countActiveEntries counts the peers whose
 * isValid returns true.
 */
package cip.callagent;

import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;
import cip.props.Property;
import cip.setg.StatusProperty;
import cip.system.SystemManager;
import cip.trace.TraceHistory;
import cip.trace.TraceMessage;

import java.io.DataInput;
import java.io.DataOutput;
import java.util.Vector;

public final class CallAgentListProperty extends Property {
    private static final int CLASS_VERSION = 1;

    public static final String CCM_LIST_NAME = "device.settings.ccmlist";
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_RETRY = MODE_DEFAULT + 1;
    public static final int MODE_FORCED = MODE_RETRY + 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_PENDING = STATE_ACTIVE + 1;
    public static final int STATE_FAILED = STATE_PENDING + 1;
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_LOW = LEVEL_NONE + 1;
    public static final int LEVEL_MEDIUM = LEVEL_LOW + 1;
    public static final int LEVEL_HIGH = LEVEL_MEDIUM + 1;
    private Vector entries = new Vector();

    public void addEntry(String address, String name, int type, int port, int state, boolean enabled) {
        // The current size becomes the new peer's index, so indexes follow insertion order
        // starting at 0.
        entries.addElement(new CallAgentPeer(this, entries.size(), address, name, type, port, state, MODE_DEFAULT, enabled));
        // 3 equals STATE_FAILED (IDLE 0, ACTIVE 1, PENDING 2, FAILED 3).
        if (state == 3) {
            TraceHistory.addMessage(new TraceMessage(34, name, 1));
            // The status property is cast to StatusProperty, and its log receives the localized
            // text followed by " : " and the peer name.
            StatusProperty p = (StatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.status.messages");
            p.logStatus(LocalizedStrings.getString(755) + " : " + name);
            if (CallAgentDebug.isLoggable(LogLevel.INFO_LEVEL)) {
                CallAgentDebug.logger.logDebug(this.getClass().getName(), "?", MessageCatalog.getString(755) + " : " + name);
            }
        }
        setPropertyChanged();
    }

    public int getEntryCount() {
        return entries.size();
    }

    /**
     * @return Number of valid entries
     */
    public int countActiveEntries() {
        int count = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (((CallAgentPeer) entries.elementAt(i)).isValid()) {
                count++;
            }
        }
        return count;
    }

    public CallAgentPeer findEntry(String address) {
        CallAgentPeer entry = null;
        CallAgentPeer listEntry;
        for (int i = 0; i < entries.size(); i++) {
            listEntry = (CallAgentPeer) entries.elementAt(i);
            // Either the address or the name may match the argument; the first match in list order
            // wins, and null means there was no match.
            if (CallAgentPeer.readAddress(listEntry).equals(address) ||
                    CallAgentPeer.readName(listEntry).equals(address)) {
                entry = listEntry;
                break;
            }
        }
        return entry;
    }

    public CallAgentPeer getEntry(int index) {
        // Indexes at or past the end give null, while a negative index reaches Vector.elementAt,
        // which throws.
        if (index >= entries.size()) {
            return null;
        } else {
            return (CallAgentPeer) entries.elementAt(index);
        }
    }

    public void getVersionOffset() {
        // Removes every peer and flags the change.
        entries.removeAllElements();
        setPropertyChanged();
    }

    public int getClassVersion() {
        return CLASS_VERSION;
    }

    public final void readAttributes(DataInput bitstream) {
    }

    public final void writeAttributes(DataOutput bitstream) {
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        // Each peer's text is followed by a newline and a space.
        for (int i = 0; i < this.getEntryCount(); i++) {
            sb.append(this.getEntry(i).toString());
            sb.append("\n ");
        }
        return sb.toString();
    }
}
