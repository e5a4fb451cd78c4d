/*
 * Integer setting with two values, NONE (0) and ENABLED (1), persisted as a single int and
 * displayed through the message catalog.
 */
package cip.setg;

import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.props.IntegerProperty;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class PersonalizationProperty extends IntegerProperty {
    public static final int NONE = 0;
    public static final int ENABLED = 1;

    public PersonalizationProperty() {
        setValue(0);
    }

    public PersonalizationProperty(int value) {
        setValue(value);
    }

    /**
     * 0 maps to catalog string 773 and 1 to 772. Any other value returns the empty string after a
     * debug log.
     */
    public String toString() {
        String persoString = "";
        switch (getValue()) {
            case 0:
                return MessageCatalog.getString(773);
            case 1:
                return MessageCatalog.getString(772);
            default:
                if (SettingsLogger.isLoggable(LogLevel.DEBUG)) {
                    SettingsLogger.eventLoggerInterface.debug(getClass().getName(), "?", "In Default case: shouldn't be here");
                }
                return persoString;
        }
    }

    /**
     * Stored values are taken without a range check, so an out-of-range value later displays as
     * the empty string.
     */
    public void readAttributes(DataInput input) throws IOException {
        setValue(input.readInt());
    }

    public void writeAttributes(DataOutput output) throws IOException {
        output.writeInt(getValue());
    }

    public int getClassVersion() {
        return 1;
    }
}
