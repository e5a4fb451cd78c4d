package cip.cfg;

/**
 * What this device offers, as the parts of the program ask it: a desk phone with a display that
 * can be turned off, navigation and select keys, add-on module ports, personalization, group
 * listen and vendor configuration; none of its feature buttons is disabled.
 */
public final class ConfigReader
{
    private ConfigReader()
    {
    }

    public static boolean hasNavigationKeys() { return true; }

    public static boolean hasSelectKey() { return true; }

    public static boolean isSidecarEnabled() { return true; }

    public static boolean isDisplayOffSupported() { return true; }

    public static boolean isAnimationEnabled() { return true; }

    public static boolean isVendorConfigEnabled() { return true; }

    /** Personalization (backgrounds, ring tones) is supported. */
    public static boolean isSupported() { return true; }

    public static boolean isGroupListenSupported() { return true; }

    /** Mute is signalled as MUTE_ON. */
    public static boolean isEnabled() { return true; }

    /** The caller label mode and the remote-in-use mode: 0, the default of both. */
    public static int getMode() { return 0; }

    public static int getRemoteInUseMode() { return 0; }

    public static boolean isRedialButtonDisabled() { return false; }

    public static boolean isHoldButtonDisabled() { return false; }

    public static boolean isTransferButtonDisabled() { return false; }

    public static boolean isExtendedButtonsDisabled() { return false; }

    public static boolean isButtonC6Disabled() { return false; }

    /** Key URI bindings are persistent, the UriEntry default. */
    public static boolean getConfiguration() { return true; }

    public static boolean getDefault() { return true; }
}
