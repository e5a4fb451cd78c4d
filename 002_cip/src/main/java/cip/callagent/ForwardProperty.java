/*
 * Stores one call-forward setting per forward type: the type plus all-calls, busy and no-answer
 * destinations, persisted as an int followed by three UTF strings. Each setter changes and commits
 * only when the value differs, while reset clears and commits unconditionally. getOrCreate looks
 * the property up under a per-type key and registers a new empty one when none exists.
 */
package cip.callagent;

import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.system.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class ForwardProperty extends Property {
    public static final String FORWARD_KEY = "device.callagent.forward";
    public static final String FORWARD_PATTERN_KEY = "device.callagent.forward.*";
    private static final int CLASS_VERSION = 2;
    private int forwardType;
    private String destination;
    private String busyDestination;
    private String noAnswerDestination;

    public ForwardProperty(int nForwardType) {
        this.destination = "";
        this.busyDestination = "";
        this.noAnswerDestination = "";
        this.forwardType = nForwardType;
    }

    public ForwardProperty() {
        this.destination = "";
        this.busyDestination = "";
        this.noAnswerDestination = "";
        // The no-argument constructor defaults the type to 1; destinations start empty rather than
        // null.
        this.forwardType = 1;
    }

    /**
     * Must read in the same order that writeAttributes writes: the int, then the three
     * destinations.
     */
    public void readAttributes(DataInput input) throws IOException {
        this.forwardType = input.readInt();
        this.destination = input.readUTF();
        this.busyDestination = input.readUTF();
        this.noAnswerDestination = input.readUTF();
    }

    public void writeAttributes(DataOutput output) throws IOException {
        output.writeInt(this.forwardType);
        output.writeUTF(this.destination);
        output.writeUTF(this.busyDestination);
        output.writeUTF(this.noAnswerDestination);
    }

    public int getClassVersion() {
        return 2;
    }

    public String getDestination() {
        return this.destination;
    }

    public void setDestination(String destination) {
        // An equal value skips both setPropertyChanged and commit, so repeating the same value
        // does not commit.
        if (!this.destination.equals(destination)) {
            this.destination = destination;
            this.setPropertyChanged();
            this.commit();
        }
    }

    public void setBusyDestination(String destination) {
        if (!this.busyDestination.equals(destination)) {
            this.busyDestination = destination;
            this.setPropertyChanged();
            this.commit();
        }
    }

    public void setNoAnswerDestination(String destination) {
        if (!this.noAnswerDestination.equals(destination)) {
            this.noAnswerDestination = destination;
            this.setPropertyChanged();
            this.commit();
        }
    }

    public void reset() {
        this.destination = "";
        this.busyDestination = "";
        this.noAnswerDestination = "";
        this.setPropertyChanged();
        this.commit();
    }

    /**
     * For example, type 2 gives "device.callagent.forward.2", which matches FORWARD_PATTERN_KEY.
     */
    public static String forwardKey(int forwardType) {
        return String.valueOf(String.valueOf(new StringBuffer("device.callagent.forward.").append(forwardType)));
    }

    static ForwardProperty getOrCreate(int forwardType) {
        ForwardProperty forwardProperty = null;
        try {
            forwardProperty = (ForwardProperty)SystemManager.getPropertyServices().getProperty(ForwardProperty.forwardKey(forwardType));
        }
        catch (NoSuchPropertyException e) {
            try {
                new ForwardSetting("", null, forwardType);
                forwardProperty = new ForwardProperty(forwardType);
                // forwardProperty is assigned before registration, so if addProperty throws, the
                // new but unregistered instance is still returned.
                SystemManager.getPropertyServices().addProperty(forwardProperty, ForwardProperty.forwardKey(forwardType), true);
            }
            catch (PropertyException e1) {}
        }
        catch (PropertyException e) {
        }
        return forwardProperty;
    }
}
