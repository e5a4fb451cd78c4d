/*
 * LCD brightness setting that stores the level and pushes each change to the display driver. Every
 * write, from either constructor or from stored data, goes through setLevel. setLevel clamps the
 * level to the range R2d allows for the current full-power mode.
 */
package cip.setg;

import cip.display.R2d;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.PropertyException;
import cip.system.SystemManager;

import java.io.DataInput;
import java.io.IOException;

public final class BrightnessProperty extends LcdProperty {
    public static final String NAME = "device.settings.brightness";
    public static final int DEFAULT_LEVEL = 10;
    public static final int MAX_LEVEL = 15;
    public static final int MIN_LEVEL = 0;
    /**
     * Static cache shared by all instances, filled by the first successful lookup.
     */
    private static BooleanProperty fullPowerModeProperty;

    public BrightnessProperty(int level) {
        setLevel(level);
    }

    public BrightnessProperty() {
        setLevel(10);
    }

    private void setLevel(int level) {
        boolean useFullBrightness = true;
        // If the full-power property can't be found, full brightness is assumed when asking R2d
        // for the maximum.
        if (getFullPowerMode() != null) {
            useFullBrightness = getFullPowerMode().getValue();
        }
        int maxBrightness = R2d.getMaxBrightness(useFullBrightness);
        // Example: if getMaxBrightness returns 15, a level of 20 becomes 15 and a level of -3
        // becomes 0.
        if (level < 0 || level > maxBrightness) {
            if (level < 0) {
                level = 0;
            } else if (level > maxBrightness) {
                level = maxBrightness;
            }
        }
        // The display and the change flag are touched only when the clamped level differs, so
        // re-applying the current level does nothing.
        if (level != this.value) {
            this.value = level;
            R2d.setBrightness(level);
            setPropertyChanged();
        }
    }

    public void readAttributes(DataInput input) throws IOException {
        setLevel(input.readInt());
    }

    public int getClassVersion() {
        return 1;
    }

    static BooleanProperty getFullPowerMode() {
        if (fullPowerModeProperty == null) {
            try {
                fullPowerModeProperty = (BooleanProperty) SystemManager.getInstance().getProperty("device.settings.fullpowermode");
            } catch (PropertyException e) {
                if (SettingsLogger.isLoggable(LogLevel.SEVERE)) {
                    SettingsLogger.eventLoggerInterface.logError("BrightnessProperty", "?", "Failed to get property: device.settings.fullpowermode");
                }
            }
        }
        return fullPowerModeProperty;
    }
}
