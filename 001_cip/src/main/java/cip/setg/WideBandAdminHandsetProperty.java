package cip.setg;

import cip.l10n.LocalizedStrings;
import cip.mmgr.MediaTermination;
import cip.props.IntegerProperty;

/**
 Property that abstracts the admin config of Wideband Digital Handset
 and returns the state (ON or OFF).
 **/
public final class WideBandAdminHandsetProperty extends IntegerProperty {
    /**
     * These three values are the only ones the switches below handle by name.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ENABLED = 1;
    public static final int MODE_DISABLED = 2;

    /**
     * Creates WideBandAdminHandsetProperty with default mode.
     */
    public WideBandAdminHandsetProperty() {
        this(MODE_DEFAULT);
    }


    /**
     * Creates WideBandAdminHandsetProperty with the given mode.
     */
    public WideBandAdminHandsetProperty(int mode) {
        super(mode);
    }


    /**
     * Returns whether wideband on the handset is enabled
     * based on the admin config mode and the manufacture bit.
     */
    public boolean isWidebandEnabled() {
        boolean wbEnabled = false;
        // The default mode defers to the manufacturing bit; any value outside the three modes
        // gives false.
        switch (getValue()) {
            case MODE_DEFAULT:
                wbEnabled = MediaTermination.isMfgBitWidebandHandsetEnabled();
                break;
            case MODE_ENABLED:
                wbEnabled = true;
                break;
            case MODE_DISABLED:
                wbEnabled = false;
                break;
        }
        return wbEnabled;
    }


    /**
     * Convert this property to a string.
     *
     * @return the string representation of the mode.
     */
    public String toString() {
        String s;
        switch (getValue()) {
            case MODE_DEFAULT: {
                s = LocalizedStrings.getString(931);
                break;
            }
            case MODE_ENABLED: {
                s = LocalizedStrings.getString(772);
                break;
            }
            case MODE_DISABLED: {
                s = LocalizedStrings.getString(773);
                break;
            }

            // Unknown values show the same text as the default mode.
            default: {
                s = LocalizedStrings.getString(931);
                break;
            }
        }

        return s;
    }


    /**
     * Sets the mode to a new value.
     *
     * @return <code>true</code> if value changed, <code>false</code> if not.
     */
    public boolean setMode(int mode) {
        boolean propChanged = false;

        // Commits only when the mode changes, so repeating the same value writes nothing.
        if (getValue() != mode) {
            setValue(mode);
            commit();
            propChanged = true;
        }

        return propChanged;
    }
}
