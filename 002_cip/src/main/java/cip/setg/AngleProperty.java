/*
 * Keeps the display's viewing angle as one int level, 4 by default; readAttributes replaces it
 * from the stream and then marks the property changed.
 */
package cip.setg;

import java.io.DataInput;
import java.io.IOException;

/**
 * device.settings.viewingangle: the viewing angle level of the display.
 */
public final class AngleProperty extends LcdProperty {

    public AngleProperty(int angle) {
        value = angle;
    }

    public AngleProperty() {
        this(4);
    }

    public void readAttributes(DataInput input) throws IOException {
        value = input.readInt();
        setPropertyChanged();
    }

    public int getClassVersion() {
        return 1;
    }
}
