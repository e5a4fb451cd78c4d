/*
 * Declares the security service contract: auth secret and mode, CTL lookup and editing,
 * certificate hashes, secure file operations and secure mode. It also declares the message family
 * that SecurityMessageHandler matches. Most methods return an int status for the caller to check,
 * and FactoryResetListener treats a negative setAuthSecret result as failure.
 */
package cip.sec;

import cip.system.MessageFamily;
import cip.system.ServiceInterface;

public interface SecurityService extends ServiceInterface {
    /**
     * A single shared family object. dispatch compares each incoming event's family ID with this
     * instance's ID, so every security message must carry the same family ID.
     */
    public static final MessageFamily DEFAULT_HANDLER = new CapfInfo();
    /**
     * The groups reuse small ints: 1 is STATUS_ON, RESULT_FAIL, LOOKUP_MODE, FILE_OP_READ,
     * AUTH_OFF, CTL_ONE, TFTP_ONE and SRST_ONE. An int's meaning therefore depends on the method
     * that receives it.
     */
    public static final int NO_ACTION = 0;
    public static final int CERT_ADD = 5;
    public static final int STATUS_ON = 1;
    public static final int STATUS_OFF = 2;
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAIL = 1;
    public static final int LOOKUP_MODE = 1;
    public static final int LOOKUP_ALT = 2;
    public static final int LOOKUP_THIRD = 3;
    public static final int FILE_OP_NONE = 0;
    public static final int FILE_OP_READ = 1;
    public static final int FILE_OP_WRITE = 2;
    public static final int FILE_OP_DELETE = 4;
    public static final int SECURE_OP_ONE = 5;
    public static final int SECURE_OP_TWO = 6;
    public static final int SECURE_OP_THREE = 7;
    public static final int ERROR_NONE = 8;
    public static final int ERROR_LAST = 9;
    public static final int SEC_MODE_A = 10;
    public static final int SEC_MODE_B = 12;
    public static final int SEC_MODE_C = 11;
    public static final int SEC_MODE_D = 13;
    /**
     * AuthModeListener passes AUTH_ON (2) or AUTH_OFF (1) to setAuthMode.
     */
    public static final int AUTH_OFF = 1;
    public static final int AUTH_ON = 2;
    public static final int AUTH_MIXED = 3;
    public static final int AUTH_EXT = 4;
    public static final int CTL_ONE = 1;
    public static final int CTL_TWO = 2;
    public static final int TFTP_ONE = 1;
    public static final int TFTP_TWO = 2;
    public static final int TFTP_THREE = 3;
    public static final int SRST_ONE = 1;
    public static final int SRST_TWO = 2;

    public void statusMessage(int status);

    /**
     * FactoryResetListener passes the empty string here to clear the secret.
     */
    public int setAuthSecret(String secret);

    public int setAuthMode(int mode);

    public DeviceAuthStateObject getAuthInfo();

    public CtlInfoObject getCtlInfo();

    public String getCertHash(int certType);

    public int secureFileOp(int operation, String source, String target);

    public int lookupCTL(String name, int type);

    public int getLastCTLError();

    public int updateCTL();

    public int eraseCTL();

    public int setSecureMode(int mode);

    public int addSrstToCtl(String name, String host, String port, byte[] certificate, boolean enabled);

    public int addTftpToCtl(String name, String host, String port, byte[] certificate, boolean enabled);

    public int removeSrstEntities();

    public int removeTftpEntities();

    /**
     * The 001 SIP call control's name for lookupCTL: the CTL mode of a server address for a role
     * (2 = call manager); 2 or 3 means the server is in the CTL.
     */
    default int getControlMode(String address, int role) {
        return lookupCTL(address, role);
    }
}
