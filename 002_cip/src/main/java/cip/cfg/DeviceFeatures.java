package cip.cfg;

import cip.system.SystemManager;

/**
 * Device capabilities the vendor configuration depends on.
 */
final class DeviceFeatures
{
    private DeviceFeatures()
    {
    }

    /** The handset wideband setting is locked when the device has no handset wideband property. */
    static boolean isHandsetWideBandLocked()
    {
        return !SystemManager.getPropertyManager().propertyExists(
                "device.settings.config.vendorconfig.handsetwidebandenable");
    }
}
