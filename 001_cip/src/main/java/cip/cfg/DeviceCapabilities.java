package cip.cfg;

/**
 * The 001 name of ConfigReader.isSupported(): whether this device takes pushed backgrounds.
 */
public final class DeviceCapabilities
{
    private DeviceCapabilities()
    {
    }

    public static boolean supportsBackgrounds()
    {
        return ConfigReader.isSupported();
    }
}
