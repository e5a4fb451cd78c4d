package cip.cfg;

import cip.system.SystemManager;

/**
 * Whether this device has the network settings a hardware phone has (PC port, forwarding delay,
 * voice VLAN, ...): true when its property set holds the PC port configuration.
 */
public final class FeatureFlags
{
    private FeatureFlags()
    {
    }

    public static boolean isNetworkConfigSupported()
    {
        return SystemManager.getPropertyManager().propertyExists("device.settings.network.pcportconfig");
    }

    /** The 002 webdiag name of isNetworkConfigSupported. */
    public static boolean isEnabled()
    {
        return isNetworkConfigSupported();
    }
}
