package cip.props;

/**
 * Stand-in for the native firmware upgrade calls of the phone. This machine has no firmware
 * image to replace, so no upgrade runs: both calls report 0, which is none of the
 * FirmwareUpgrade.UPGRADE_CODE_* results.
 */
final class NativeFirmwareUpgrade
{
    private NativeFirmwareUpgrade()
    {
    }

    static int getUpgradeExitCode()
    {
        return 0;
    }

    static int upgradeFirmware(String versionFile, String firmwareFile)
    {
        return 0;
    }
}
