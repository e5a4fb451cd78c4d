/*
 * Implements SecurityService on the caller's side by turning each call into a message sunk to
 * DEFAULT_HANDLER. Each message is tagged with a short command code and carries the call's
 * arguments boxed as objects. After sinkMessage returns, the result is read back from the same
 * message via getResult for ints or getValue for objects. statusMessage instead sends a plain
 * Message and reads nothing back. eraseCTL skips the sink and calls NativeSecurity on the caller's
 * thread.
 */
package cip.sec;

import cip.props.ByteArrayProperty;
import cip.system.Proxy;
import cip.system.MessageSink2;
import cip.system.Message;

public final class SecuritySinkProxy extends Proxy
        implements SecurityService
{

    /**
     * Most methods pass these codes as short literals, e.g. updateCTL sends (short) 9, equal to
     * MSG_UPDATE_CTL. Changing a constant here does not change what those methods send; only
     * statusMessage uses a constant by name.
     */
    private static final short MSG_STATUS_MESSAGE = 1;
    private static final short MSG_SET_AUTH_SECRET = 2;
    private static final short MSG_SET_AUTH_MODE = 3;
    private static final short MSG_GET_AUTH_INFO = 4;
    private static final short MSG_GET_CERT_HASH = 5;
    private static final short MSG_SECURE_FILE_OP = 6;
    private static final short MSG_LOOKUP_CTL = 7;
    private static final short MSG_GET_LAST_CTL_ERROR = 8;
    private static final short MSG_UPDATE_CTL = 9;
    private static final short MSG_RESERVED_16 = 16;
    private static final short MSG_SET_SECURE_MODE = 17;
    private static final short MSG_ADD_SRST_TO_CTL = 18;
    private static final short MSG_ADD_TFTP_TO_CTL = 19;
    private static final short MSG_REMOVE_SRST_ENTITIES = 20;
    private static final short MSG_REMOVE_TFTP_ENTITIES = 21;
    private static final short MSG_GET_CTL_INFO = 22;

    public SecuritySinkProxy(MessageSink2 messagesink)
    {
        super(messagesink);
    }

    /**
     * Update the CTL
     *
     * @return the result
     */
    public int updateCTL()
    {
        // getResult is read right after sinkMessage, so the value is whatever the message holds
        // once the sink returns.
        SecurityMessage msg = new SecurityMessage(SecurityService.DEFAULT_HANDLER, this, (short) 9);
        getSink().sinkMessage(msg);
        return msg.getResult();
    }

    /**
     * Erase Native CTL
     *
     * @return the result
     */
    public int eraseCTL()
    {
        // Not sent through the sink: the native call runs directly on the calling thread.
        return NativeSecurity.eraseCTL();
    }

    /**
     * set the secure mode
     *
     * @param mode
     * @return the result
     */
    public int setSecureMode(int mode)
    {
        // The mode travels as an Integer under code 17.
        SecurityMessage msg = new SecurityMessage(SecurityService.DEFAULT_HANDLER, this, (short) 17, new Integer(mode));
        getSink().sinkMessage(msg);
        return msg.getResult();
    }

    /**
     * Add a srst entity to the native ctl
     *
     * @return the result
     */
    public int addSrstToCtl(String srstName, String subName, String type, byte[] cert, boolean flag)
    {
        // Arguments are placed in the order name, subName, type, cert, flag, with the cert wrapped
        // in a ByteArrayProperty and the flag boxed. addTftpToCtl uses the same layout under code
        // 19.
        SecurityMessage msg =
                new SecurityMessage(SecurityService.DEFAULT_HANDLER, this, (short) 18, srstName, subName, type, new ByteArrayProperty(cert), new Boolean(flag));
        getSink().sinkMessage(msg);
        return msg.getResult();
    }

    /**
     * Add a Tftp entity to the native ctl
     *
     * @return the result
     */
    public int addTftpToCtl(String tftpName, String subName, String type, byte[] cert, boolean flag)
    {
        SecurityMessage msg =
                new SecurityMessage(SecurityService.DEFAULT_HANDLER, this, (short) 19, tftpName, subName, type, new ByteArrayProperty(cert), new Boolean(flag));
        getSink().sinkMessage(msg);
        return msg.getResult();
    }

    /**
     * Remove Srst entities from native ctl
     *
     * @return the result
     */
    public int removeSrstEntities()
    {
        // Carries no arguments, only code 20; code 21 in removeTftpEntities works the same way.
        SecurityMessage msg = new SecurityMessage(SecurityService.DEFAULT_HANDLER, this, (short) 20);
        getSink().sinkMessage(msg);
        return msg.getResult();
    }

    /**
     * Remove Tftp entities from native ctl
     *
     * @return the result
     */
    public int removeTftpEntities()
    {
        SecurityMessage msg = new SecurityMessage(SecurityService.DEFAULT_HANDLER, this, (short) 21);
        getSink().sinkMessage(msg);
        return msg.getResult();
    }

    /**
     * Lookup an entry in the native ctl
     *
     * @return the result
     */
    public int lookupCTL(String serverName, int serverRole)
    {
        // Security.lookupCTL's empty-string check is not made here; the name and boxed role go
        // into the message as given.
        SecurityMessage msg = new SecurityMessage(SecurityService.DEFAULT_HANDLER, this, (short) 7, serverName, new Integer(serverRole));
        getSink().sinkMessage(msg);
        return msg.getResult();
    }

    /**
     * Get the last CTL error
     *
     * @return the result
     */
    public int getLastCTLError()
    {
        SecurityMessage msg = new SecurityMessage(SecurityService.DEFAULT_HANDLER, this, (short) 8);
        getSink().sinkMessage(msg);
        return msg.getResult();
    }

    public void statusMessage(int code)
    {
        // A plain Message with code 1 is sent, and nothing is read back, so the caller gets no
        // confirmation.
        getSink().sinkMessage(new Message(SecurityService.DEFAULT_HANDLER, this, MSG_STATUS_MESSAGE, new Integer(code)));
    }

    public int setAuthSecret(String secret)
    {
        SecurityMessage msg = new SecurityMessage(SecurityService.DEFAULT_HANDLER, this, (short) 2, secret);
        getSink().sinkMessage(msg);
        return msg.getResult();
    }

    public int setAuthMode(int mode)
    {
        SecurityMessage msg = new SecurityMessage(SecurityService.DEFAULT_HANDLER, this, (short) 3, new Integer(mode));
        getSink().sinkMessage(msg);
        return msg.getResult();
    }

    public DeviceAuthStateObject getAuthInfo()
    {
        SecurityMessage msg = new SecurityMessage(SecurityService.DEFAULT_HANDLER, this, (short) 4);
        getSink().sinkMessage(msg);
        // The object result is cast to DeviceAuthStateObject. getCtlInfo and getCertHash below
        // cast the same way to their own types.
        return (DeviceAuthStateObject) msg.getValue();
    }

    public CtlInfoObject getCtlInfo()
    {
        SecurityMessage msg = new SecurityMessage(SecurityService.DEFAULT_HANDLER, this, (short) 22);
        getSink().sinkMessage(msg);
        return (CtlInfoObject) msg.getValue();
    }

    public String getCertHash(int certType)
    {
        SecurityMessage msg = new SecurityMessage(SecurityService.DEFAULT_HANDLER, this, (short) 5, new Integer(certType));
        getSink().sinkMessage(msg);
        return (String) msg.getValue();
    }

    public int secureFileOp(int cmd, String src, String dst)
    {
        // The command is boxed and sent first, followed by src and then dst.
        SecurityMessage msg = new SecurityMessage(SecurityService.DEFAULT_HANDLER, this, (short) 6, new Integer(cmd), src, dst);
        getSink().sinkMessage(msg);
        return msg.getResult();
    }
}
