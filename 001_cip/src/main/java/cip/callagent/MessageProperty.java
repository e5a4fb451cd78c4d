/*
 * Keeps the message-waiting count for one line number as a persisted property under
 * device.callagent.messages.<number>, holding the count in an IntegerFeature. findOrCreate returns
 * the registered property for a number, or makes and registers a fresh one; this is how
 * LineProperty reaches its message data. setNumber and getNumber change and read the count, and
 * getDisplayText picks one of two localized strings by it. The stream form is the feature's index,
 * then its value.
 */
package cip.callagent;

import cip.l10n.LocalizedStrings;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.system.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class MessageProperty extends Property {

    // **********************************************************************
    // Public Class Fields
    // **********************************************************************

    public static final String BASE_KEY = "device.callagent.messages";

    public static final String PATTERN_KEY = BASE_KEY + ".*";

    // **********************************************************************
    // Private Class Fields
    // **********************************************************************

    private static final int CLASS_VERSION = 2;

    // **********************************************************************
    // Private Instance Fields
    // **********************************************************************

    private IntegerFeature info;

    // **********************************************************************
    // Package Constructors
    // **********************************************************************

    MessageProperty(IntegerFeature info) {
        super();
        this.info = info;
        // A new property starts flagged as changed, just as after each setNumber.
        setPropertyChanged();
    }

    // **********************************************************************
    // Public Class Methods
    // **********************************************************************

    public static String messageKey(int number) {
        return BASE_KEY + '.' + number;
    }

    // **********************************************************************
    // Public Instance Methods
    // **********************************************************************

    public IntegerFeature getInfo() {
        return info;
    }

    /** The message-waiting status feature (002 name of getInfo). */
    public IntegerFeature getStatus() {
        return info;
    }

    /** The property key of message number (002 name of messageKey). */
    public static String getPropertyName(int number) {
        return messageKey(number);
    }

    public final int getNumber() {
        return info.getValue();
    }

    public final String getDisplayText() {
        // Any positive count selects string 583; zero or a negative count selects string 584. For
        // example, a count of 2 gives 583.
        if (getNumber() > 0)
            return LocalizedStrings.getString(583);
        else
            return LocalizedStrings.getString(584);
    }

    // **********************************************************************
    // Accessor Methods
    // **********************************************************************

    public void setNumber(int number) {
        info.setValue(number);
        setPropertyChanged();
    }

    // **********************************************************************
    // Internal Methods
    // **********************************************************************

    static MessageProperty findOrCreate(int number) {
        // Only NoSuchPropertyException leads to creation; any other PropertyException from the
        // lookup returns null. If registering the new property fails, the unregistered new object
        // is still returned.
        MessageProperty mP = null;
        try {
            mP = (MessageProperty)SystemManager.getPropertyManager().getProperty(MessageProperty.messageKey(number));
        } catch (NoSuchPropertyException nspe) {
            try {
                // The feature is built the same way as in readAttributes, with the number in the
                // position that readAttributes fills from the first stored int.
                IntegerFeature ife = new IntegerFeature("", null, number);
                mP = new MessageProperty(ife);
                // Registered under messageKey(number), so the next lookup for this number finds it
                // instead of making another.
                SystemManager.getPropertyManager().addProperty(mP, MessageProperty.messageKey(number));
            } catch (PropertyException pe) {
            }
        } catch (PropertyException pe) {
        }

        return mP;
    }

    // **********************************************************************
    // Property Data Methods
    // **********************************************************************

    public void writeAttributes(DataOutput out) throws IOException {
        // Two ints, feature index then value; readAttributes reads them in that order.
        out.writeInt(info.getIndex());
        out.writeInt(info.getValue());
    }

    public void readAttributes(DataInput in) throws IOException {
        info = new IntegerFeature("", null, in.readInt());
        // The value is applied after construction, since only the first int goes to the
        // constructor.
        info.setValue(in.readInt());
    }

    public int getClassVersion() {
        return CLASS_VERSION;
    }
}
