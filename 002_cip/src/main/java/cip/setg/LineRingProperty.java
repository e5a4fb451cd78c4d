/*
 * Per-line table of ring values indexed 0 through MAX_INDEX, where MAX_INDEX is computed once from
 * ConfigLimits when the class loads. setValue and clearValue mark the property changed. The table
 * is persisted as a count followed by that many ints, and reading accepts a stored table of a
 * different size.
 */
package cip.setg;

import cip.cfg.ConfigLimits;
import cip.logger.LogLevel;
import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class LineRingProperty extends Property {
    private static final int ZERO_VALUE = 1;
    private static final int ONE_VALUE = 2;
    private final int[] values;
    private static final int MAX_INDEX = ConfigLimits.computeTotalSize();

    public LineRingProperty() {
        // One extra slot, because indexes run up to MAX_INDEX inclusive.
        this.values = new int[(MAX_INDEX + 1)];
        for (int i = 0; i <= MAX_INDEX; i++) {
            this.values[i] = 0;
        }
    }

    /**
     * No bounds check: an index outside 0..MAX_INDEX throws ArrayIndexOutOfBoundsException.
     */
    public final void setValue(int index, int value) {
        this.values[index] = value;
        setPropertyChanged();
    }

    public final int getValue(int index) {
        return this.values[index];
    }

    /**
     * Returns the live array, and writes made through it are not flagged as a change.
     */
    public final int[] getValues() {
        return this.values;
    }

    public final void writeAttributes(DataOutput output) throws IOException {
        output.writeInt((MAX_INDEX + 1));
        for (int i = 0; i <= MAX_INDEX; i++) {
            output.writeInt(this.values[i]);
        }
    }

    public final void readAttributes(DataInput input) throws IOException {
        // Example: a stored count of 5 with 8 slots reads 5 ints and zeroes slots 5 to 7. A count
        // of 10 reads only 8, leaving the other 2 ints unread in the input.
        int count = input.readInt();
        int min = count;
        if (this.values.length < min) {
            min = this.values.length;
        }
        int i = 0;
        while (i < min) {
            this.values[i] = input.readInt();
            i++;
        }
        while (i < this.values.length) {
            this.values[i] = 0;
            i++;
        }
    }

    public boolean removeOnVersionMismatch() {
        if (SettingsLogger.isLoggable(LogLevel.WARNING)) {
            SettingsLogger.eventLoggerInterface.warning(getClass().getName(), "?", String.valueOf(String.valueOf(new StringBuffer("LineRingProp:removeOnVersionMismatch() stored: ").append(getVersion()).append("  current:  ").append(getClassVersion()))));
        }
        // Every int passes one of these two tests, so false is returned for any stored version.
        if (getVersion() <= 1 || getVersion() >= 2) {
            return false;
        }
        return true;
    }

    public final int getClassVersion() {
        return 2;
    }

    /**
     * The argument is used as an index, not as a value.
     */
    public void clearValue(int value) {
        this.values[value] = 0;
        setPropertyChanged();
    }

    /**
     * Counts the slots holding exactly value; for example, slots {0, 2, 2} give countValue(2) = 2.
     */
    public int countValue(int value) {
        int count = 0;
        for (int i = 0; i <= MAX_INDEX; i++) {
            if (this.values[i] == value) {
                count++;
            }
        }
        return count;
    }

    public void fromString(String value) {
        throw new PropertyFormatException("fromString not supported");
    }

    /** The ring chosen for a line (= getValue(index)). */
    public final int getRing(int index) {
        return getValue(index);
    }
}
