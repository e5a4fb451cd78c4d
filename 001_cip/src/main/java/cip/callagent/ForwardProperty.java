package cip.callagent;

import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.system.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Forwarding numbers for one slot: unconditional, busy and no answer. All three start as empty
 * strings.
 */
public final class ForwardProperty extends Property {
    public static final String FORWARD_NAME = "device.callagent.forward";
    public static final String FORWARD_PATTERN = "device.callagent.forward.*";

    private static final int VERSION = 2;
    private int slot;

    private String unconditionalNumber = "";
    private String busyNumber = "";
    private String noAnswerNumber = "";

    /**
     * ForwardProperty constructor.
     */
    public ForwardProperty(int slot) {
        super();
        this.slot = slot;
    }

    public ForwardProperty() {
        super();
        // Defaults to slot 1; readAttributes then replaces the slot with the stored one.
        slot = 1;
    }

    public void readAttributes(DataInput bitstream) throws IOException {
        // order of attributes read must match the order in which they were written
        this.slot = bitstream.readInt();
        unconditionalNumber = bitstream.readUTF();
        busyNumber = bitstream.readUTF();
        noAnswerNumber = bitstream.readUTF();
    }

    public void writeAttributes(DataOutput bitstream) throws IOException {
        bitstream.writeInt(this.slot);
        bitstream.writeUTF(unconditionalNumber);
        bitstream.writeUTF(busyNumber);
        bitstream.writeUTF(noAnswerNumber);
    }

    public int getClassVersion() {
        return VERSION;
    }

    /**
     * Gets the number for forward all calls
     *
     * @return forward all number
     */
    public String getUnconditionalNumber() {
        return unconditionalNumber;
    }

    /**
     * Sets the forward all calls
     *
     * @param number The new forward all number
     */
    public void setUnconditionalNumber(String number) {
        // Marks and commits only when the number differs, so setting the same value does not write
        // to storage.
        if (!unconditionalNumber.equals(number)) {
            unconditionalNumber = number;
            setPropertyChanged();
            commit();
        }
    }

    /**
     * Sets the forward busy calls
     *
     * @param number The new forward busy number
     */
    public void setBusyNumber(String number) {
        // Same change-only commit as the unconditional number.
        if (!busyNumber.equals(number)) {
            busyNumber = number;
            setPropertyChanged();
            commit();
        }
    }

    /**
     * Sets the forward no answer calls
     *
     * @param number The new forward no answer number
     */
    public void setNoAnswerNumber(String number) {
        // Same change-only commit as the unconditional number.
        if (!noAnswerNumber.equals(number)) {
            noAnswerNumber = number;
            setPropertyChanged();
            commit();
        }
    }


    /** The property name of a forward slot, as the second part names it (= forwardName). */
    public static String forwardKey(int slot) {
        return forwardName(slot);
    }

    /**
     * Clears all three numbers; always commits and flags a change. The slot is kept.
     */
    public void reset() {
        unconditionalNumber = "";
        busyNumber = "";
        noAnswerNumber = "";
        setPropertyChanged();
        commit();
    }

    public static String forwardName(int slot) {
        // forwardName(1) gives "device.callagent.forward.1".
        return FORWARD_NAME + "." + slot;
    }

    /**
     * Gets the forward property for the given slot, creating it if it does not exist.
     * @param slot slot number
     */
    static ForwardProperty getForward(int slot) {
        // If the lookup fails for a reason other than a missing property, null is returned. If
        // registration fails, the new unregistered object is returned.
        ForwardProperty forward = null;
        try {
            // see if we already have forward for that slot
            forward = (ForwardProperty) SystemManager.getPropertyManager().getProperty(forwardName(slot));
        } catch (NoSuchPropertyException e) {
            try {
                // feature object for this slot; the instance is not kept
                new IntegerFeature("", null, slot);
                // create the forward property
                forward = new ForwardProperty(slot);
                SystemManager.getPropertyManager().addProperty(forward, forwardName(slot), true);
            } catch (PropertyException pe) {
            }
        } catch (PropertyException pe) {
        }
        return forward;
    }

    // The names the call agent's event handler (CallAgentEventHandler.sendAssignment) uses.
    public static ForwardProperty getOrCreate(int slot) { return getForward(slot); }
    public void setDestination(String number) { setUnconditionalNumber(number); }
    public void setBusyDestination(String number) { setBusyNumber(number); }
    public void setNoAnswerDestination(String number) { setNoAnswerNumber(number); }
}
