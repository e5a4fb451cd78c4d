package cip.mmgr;

import cip.props.IntegerProperty;

/**
 * SystemG722AdvertiseProperty - the system-wide setting (from the configuration file) for
 * advertising the G.722 codec: DISABLED or ENABLED. A device set to DEFAULTTOSYSTEM in
 * DeviceG722AdvertiseProperty follows it.
 */
public final class SystemG722AdvertiseProperty extends IntegerProperty
{
    public static final int DISABLED = 0;
    public static final int ENABLED  = 1;

    public SystemG722AdvertiseProperty()
    {
        setValue(getDefaultValue());
    }

    public static int getDefaultValue()
    {
        return ENABLED;
    }

    public boolean isEnabled()
    {
        return getValue() == ENABLED;
    }
}
