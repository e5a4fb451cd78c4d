/*
 * Holds one call-history record: a handle, two display slots (the first party and, when the call
 * went on to another, a second), start time, caller id, display name, duration text, call type and
 * state. readFrom and writeTo move the record through a DataInput or DataOutput field by field,
 * and readFrom also accepts older layouts by their version number. Both slots start as the
 * record's own empty entry, and the active-party getters prefer the second slot whenever it
 * differs from that entry. The getters at the end serve the call details view, several of them as
 * aliases of the core getters.
 */
package cip.callagent;

import cip.util.TimeFormat;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CallRecord2
{
    public CallState getState()
    {
        return state;
    }

    // fields added by later format versions are read only when present
    public void readFrom(DataInput input, int version)
        throws IOException
    {
        // The read order must match writeTo exactly, since the stream carries no field names.
        handle = input.readInt();
        // A fresh entry is made before its fields are set; assigning fields on the initial slot
        // would overwrite the shared emptyDisplay, which both slots point to.
        entries[0] = new DisplayEntry("", "", "", "");
        entries[0].title = input.readUTF();
        entries[0].label = input.readUTF();
        entries[0].number = input.readUTF();
        entries[0].name = input.readUTF();
        // Below version 7 the second slot is left as it was, which on a newly built record is the
        // empty entry.
        if(version >= 7)
        {
            entries[1] = new DisplayEntry("", "", "", "");
            entries[1].title = input.readUTF();
            entries[1].label = input.readUTF();
            entries[1].number = input.readUTF();
            entries[1].name = input.readUTF();
            // An all-empty second slot is swapped for emptyDisplay itself, so getIndex and the
            // active getters treat it as absent.
            if(entries[1].title.equals("") && entries[1].label.equals("") && entries[1].number.equals("") && entries[1].name.equals(""))
                entries[1] = emptyDisplay;
        }
        startTime = input.readLong();
        callerId = input.readUTF();
        if(version >= 8)
        {
            displayName = input.readUTF();
            durationText = input.readUTF();
        } else
        {
            displayName = "";
            durationText = "";
        }
        if(version >= 9)
        {
            callType = input.readUTF();
            state = CallState.fromValue(input.readInt());
        } else
        {
            callType = CallDirection.UNKNOWN.toString();
            state = CallState.INACTIVE;
        }
    }

    /**
     * Always writes the newest layout, the one readFrom reads at version 9 or above, with both
     * slots written even when empty. Rank and history are not part of the stream.
     */
    public void writeTo(DataOutput output)
        throws IOException
    {
        output.writeInt(handle);
        output.writeUTF(entries[0].title);
        output.writeUTF(entries[0].label);
        output.writeUTF(entries[0].number);
        output.writeUTF(entries[0].name);
        output.writeUTF(entries[1].title);
        output.writeUTF(entries[1].label);
        output.writeUTF(entries[1].number);
        output.writeUTF(entries[1].name);
        output.writeLong(startTime);
        output.writeUTF(callerId);
        output.writeUTF(displayName);
        output.writeUTF(durationText);
        output.writeUTF(callType);
        output.writeInt(state.getCode());
    }

    public boolean equals(Object obj)
    {
        if(!(obj instanceof CallRecord2))
            return false;
        CallRecord2 other = (CallRecord2)obj;
        // Two records match when they share both start time and caller id; handle, slots and state
        // are not compared.
        return startTime == other.startTime && callerId.equals(other.callerId);
    }

    /**
     * Counts the filled slots: 0, 1 or 2. A record with an empty first slot returns 0 even if the
     * second slot is filled.
     */
    public int getIndex()
    {
        if(!emptyDisplay.equals(entries[0]))
        {
            if(!emptyDisplay.equals(entries[1]))
                return 2;
            else
                return 1;
        } else
        {
            return 0;
        }
    }

    CallRecord2(int handle, String title, String label, String name, String number, Integer rank, CallState state, String callerId, String displayName, 
            String callType)
    {
        // Defaults are set first and most are then overwritten by the arguments below; the second
        // slot stays empty.
        emptyDisplay = new DisplayEntry("", "", "", "");
        entries = (new DisplayEntry[] {
            emptyDisplay, emptyDisplay
        });
        this.displayName = "";
        durationText = "";
        this.callType = CallDirection.UNKNOWN.toString();
        this.handle = handle;
        this.rank = rank;
        this.state = state;
        this.callerId = callerId;
        this.displayName = displayName;
        entries[0] = new DisplayEntry(title, label, name, number);
        // The start time is taken at construction, so a new record starts timing immediately.
        startTime = System.currentTimeMillis();
        this.callType = callType;
    }

    public CallRecord2()
    {
        emptyDisplay = new DisplayEntry("", "", "", "");
        entries = (new DisplayEntry[] {
            emptyDisplay, emptyDisplay
        });
        displayName = "";
        durationText = "";
        callType = CallDirection.UNKNOWN.toString();
        // Rank is -1 here because this constructor builds a record for readFrom to fill, and
        // readFrom does not read a rank.
        rank = new Integer(-1);
    }

    public String getFirstName()
    {
        return entries[0].title;
    }

    public String getFirstLabel()
    {
        return entries[0].label;
    }

    public String getActiveNumber()
    {
        // The second slot wins whenever it is filled. For example, with the first slot's number
        // 100 and the second's 200, this returns 200.
        return !emptyDisplay.equals(entries[1]) ? entries[1].number : entries[0].number;
    }

    public String getActiveName()
    {
        return !emptyDisplay.equals(entries[1]) ? entries[1].name : entries[0].name;
    }

    /**
     * The index must be INDEX_PRIMARY or INDEX_SECONDARY; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getNameAt(int index)
    {
        return entries[index].name;
    }

    public String getNumberAt(int index)
    {
        return entries[index].number;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long time)
    {
        startTime = time;
    }

    public String getCallerId()
    {
        return callerId;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getDurationText()
    {
        return durationText;
    }

    /**
     * The duration is updated only when now is after the start. For example, a start of 1000 and a
     * now of 61000 formats 60000 ms; an equal or earlier now keeps the previous text.
     */
    public void updateDuration(long now)
    {
        if(now > startTime)
            durationText = TimeFormat.formatDuration(now - startTime, false);
    }

    public void setDurationFromCall(CallTimer summary)
    {
        // A zero total is stored as the HIDDEN marker instead of a formatted duration.
        if(summary.getTotalDuration() == 0L)
            durationText = "hidden";
        else
            durationText = TimeFormat.formatDuration(summary.getTotalDuration(), false);
    }

    public void setCallType(String type)
    {
        callType = type;
    }

    public Integer getRank()
    {
        return rank;
    }

    public String getHistoryName()
    {
        return history.getName();
    }

    public String getCallType()
    {
        return callType;
    }

    /** The call's handle as filed (002 callers' name). */
    public int getHandle()
    {
        return handle;
    }

    /** The call's direction, from the filed call type (UNKNOWN when it names none). */
    public CallDirection getDirection()
    {
        // The call type is matched by its exact text against each direction's toString; any other
        // text gives UNKNOWN.
        CallDirection[] all = { CallDirection.INBOUND, CallDirection.OUTBOUND, CallDirection.FORWARD, CallDirection.INTERCOM };
        for (int i = 0; i < all.length; i++)
            if (all[i].toString().equals(callType))
                return all[i];
        return CallDirection.UNKNOWN;
    }

    static Integer rankOf(CallRecord2 record)
    {
        return record.rank;
    }

    public static final String EMPTY_NAME = "";
    public static final String EMPTY_STRING = "";
    int handle;
    String callerId;
    String displayName;
    long startTime;
    String durationText;
    String callType;
    CallHistoryProperty history;
    CallState state;
    private Integer rank;
    /**
     * This is a per-record sentinel; a slot equal to it counts as empty throughout the class.
     */
    public DisplayEntry emptyDisplay;
    /**
     * There are always two slots, indexed by INDEX_PRIMARY and INDEX_SECONDARY.
     */
    public DisplayEntry entries[];
    public static final String HIDDEN = "hidden";
    public static final int INDEX_PRIMARY = 0;
    public static final int INDEX_SECONDARY = 1;

    // The names the call history details (cip.dir.CallDetailsItem) read the record by. A slot's
    // other party is held in its name and number fields, the calling party in its
    // title (name) and label (number).

    public String getRemoteNameAt(int index)
    {
        return entries[index].name;
    }

    public String getLocalNameAt(int index)
    {
        return entries[index].title;
    }

    public String getRemoteName()
    {
        return getActiveName();
    }

    public String getRemoteNumber()
    {
        return getActiveNumber();
    }

    /** The number of the line the call was on. */
    public String getDisplayNumber()
    {
        return getCallerId();
    }

    public String getTypeName()
    {
        return getCallType();
    }

    /** When the call started (the details show it relative to now). */
    public long getDuration()
    {
        return getStartTime();
    }

    /** The number the call went on to (the second party), or "" when it stayed with the first. */
    public String getRedirectTarget()
    {
        return emptyDisplay.equals(entries[1]) ? "" : entries[1].number;
    }
}
