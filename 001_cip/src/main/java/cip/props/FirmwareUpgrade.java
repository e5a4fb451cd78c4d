/*
 * Static, non-instantiable holder for numeric upgrade codes and two calls that pass straight
 * through to NativeFirmwareUpgrade: one returns the upgrade exit code and one starts an upgrade
 * from a version file and a firmware file.
 */
package cip.props;

public class FirmwareUpgrade
{
	public static final int UPGRADE_CODE_20 = 20;
	public static final int UPGRADE_CODE_21 = 21;
	public static final int UPGRADE_CODE_22 = 22;
	public static final int UPGRADE_CODE_25 = 25;
	public static final int UPGRADE_CODE_26 = 26;
	public static final int UPGRADE_CODE_27 = 27;
	public static final int UPGRADE_CODE_30 = 30;
	public static final int UPGRADE_CODE_29 = 29;
	public static final int UPGRADE_CODE_28 = 28;
	public static final int UPGRADE_CODE_31 = 31;
	public static final int UPGRADE_CODE_32 = 32;
	public static final int UPGRADE_CODE_33 = 33;
	public static final int UPGRADE_CODE_100 = 100;

    /**
     * The private constructor keeps callers on the static members only.
     */
    private FirmwareUpgrade()
    {
    }

    public static final int getUpgradeExitCode()
    {
        return NativeFirmwareUpgrade.getUpgradeExitCode(); 
    }

    /**
     * Returns the native result unchanged; this class gives it no interpretation.
     */
    public static final int upgradeFirmware(String versionFile, String firmwareFile)
    {
    	return NativeFirmwareUpgrade.upgradeFirmware( versionFile, firmwareFile );
    }
}
