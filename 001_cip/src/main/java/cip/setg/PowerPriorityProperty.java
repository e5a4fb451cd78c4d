package cip.setg;

import cip.l10n.LocalizedStrings;
import cip.props.IntegerProperty;

/**
* Holds the power priority setting.
*/
public final class PowerPriorityProperty extends IntegerProperty
{
    /** key reference into the binder text file */
    public static final String CONFIG_KEY = "device.settings.config.vendorconfig.powerpriority";

    private static final int DEFAULT_VALUE = 1;

    /** kernal power priority value of normal */
    public static final int PRIORITY_NORMAL = 16;

    /** kernal power priority value of high */
    public static final int PRIORITY_HIGH = 17;

    /** kernal power priority value of higher */
    public static final int PRIORITY_HIGHER = 18;

    /** kernal power priority value of highest */
    public static final int PRIORITY_HIGHEST = 19;

    /**
    * Constructor, initializes the value to normal priority.
    */
    public PowerPriorityProperty()
    {
        // A new property starts at PRIORITY_NORMAL (16).
        setValue(PRIORITY_NORMAL);
    }

    /**
    * {@inheritDoc}
    */
    public int getClassVersion()
    {
        return 1;
    }

    /**
    * Returns a displayable value for this property.
    * @return a non-empty String.
    */
    public String toString()
    {
        // Only 17, 18 and 19 have their own text. PRIORITY_NORMAL and every other value, including
        // values outside 16-19, fall to the default text 879.
        switch (getValue())
        {
            case PRIORITY_HIGH:
                return LocalizedStrings.getString(947);
            case PRIORITY_HIGHER:
                return LocalizedStrings.getString(948);
            case PRIORITY_HIGHEST:
                return LocalizedStrings.getString(949);
            default:
                return LocalizedStrings.getString(879);
        }
    }
}
