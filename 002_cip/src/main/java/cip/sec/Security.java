/*
 * Runs security as a system module over the NativeSecurity library. onPreload starts the native
 * side, registers a queued SecurityService handler, registers this module, and publishes two
 * device-auth properties seeded from the native auth state. onLoad subscribes a queued
 * factory-reset listener to system status, and onUnload undoes these steps. Every SecurityService
 * method here calls NativeSecurity directly, while getInterface hands out only the queued service.
 * Static accessors at the end expose the private fields to other classes in the package.
 */
package cip.sec;

import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.setg.StatusProperty;
import cip.system.ReservationStatusNotifier;
import cip.system.StatusListener;
import cip.system.StatusSink;
import cip.system.Proxy;
import cip.system.ModuleBase;
import cip.system.ModuleCallbacks;
import cip.system.SystemControl;
import cip.system.ServiceInterface;
import cip.system.SystemManager;

public final class Security extends ModuleBase
        implements SecurityService, ModuleCallbacks
{

    /**
     * Queued service returned by register in onPreload. getInterface hands it out, and onUnload
     * releases it.
     */
    private SecurityService service;

    /**
     * Proxy created in onLoad that delivers system status to factoryResetListener through this
     * module's queue. onUnload removes it.
     */
    private ReservationStatusNotifier sysQueueItem;
    private SystemControl sysService;
    private IntegerProperty secretLength;
    private Property authModeProperty;

    /**
     * Both listeners receive this module so they can reach its state through the static accessors
     * below.
     */
    private StatusListener factoryResetListener = new FactoryResetListener(this);
    private IPropertyListener authModeListener = new AuthModeListener(this);

    /**
     * Logs at INFO level, with the text prefixed by "Security: ".
     */
    private void logError(String s)
    {
        if (Log.isEnabled(LogLevel.INFO))
            Log.logger.info(this.getClass().getName(), "?", (new StringBuffer("Security: ")).append(s).toString());
    }

    public boolean onPreload()
    {
        boolean result = super.onPreload();

        if (result)
        {
            // Preload continues only when native initialisation returns 4; any other value makes
            // onPreload return false, and nothing is registered.
            if (NativeSecurity.initNativeSecurityApp() != 4)
            {
                logError("NativeSecurity.initNativeSecurityApp FAILED");
                result = false;
            }
            else
            {
                service = (SecurityService) getQueueManager().register(new SecurityMessageHandler(this), SecurityService.DEFAULT_HANDLER);

                // Makes SystemManager.getModule(SecurityService.class) resolve to this module,
                // which statusMessageCallback depends on.
                SystemManager.registerModule(SecurityService.class, this);
                try
                {
                    DeviceAuthStateObject authState = getAuthInfo();
                    // The mode property is true only when the native auth mode equals 2; any other
                    // mode gives false.
                    authModeProperty = new BooleanProperty(authState.getMode() == 2);
                    secretLength = new IntegerProperty(authState.getSecretLength());

                    SystemManager.getPropertyManager().addProperty(secretLength,
                            "device.settings.devauth.secret", false);
                    SystemManager.getPropertyManager().addProperty(authModeProperty,
                            "device.settings.devauth.mode", false);
                    // The listener is attached only after the property is added. A
                    // PropertyException in this block leaves the handler and module registrations
                    // in place but fails preload.
                    authModeProperty.addListener(authModeListener);
                }
                catch (PropertyException pe)
                {
                    logError(pe.toString());
                    result = false;
                }

            }
        }

        return result;
    }

    public boolean onLoad()
    {
        sysService = (SystemControl) SystemManager.getService(SystemControl.class).getInterface(SystemControl.class);
        // Status callbacks are wrapped in a proxy from the queue manager, so they are not
        // delivered straight to factoryResetListener.
        sysQueueItem = (ReservationStatusNotifier) getQueueManager().createProxy(new StatusSink(factoryResetListener), StatusListener.TYPE);
        sysService.addStatusListener(sysQueueItem);

        return super.onLoad();
    }

    /**
     * Each property removal sits in its own try, so one failure is logged and the remaining
     * teardown still runs. The service is released and native security disposed before the
     * listeners are detached.
     */
    public void onUnload()
    {
        getQueueManager().release((Proxy) service);

        NativeSecurity.disposeNativeSecurityApp();

        sysService.removeStatusListener(sysQueueItem);
        try
        {
            SystemManager.getPropertyManager().removeListener(authModeListener, "device.settings.devauth.mode");
        }
        catch (PropertyException pe)
        {
            logError(pe.toString());
        }

        try
        {
            SystemManager.getPropertyManager().removeProperty("device.settings.devauth.mode");
        }
        catch (PropertyException pe)
        {
            logError(pe.toString());
        }
        try
        {
            SystemManager.getPropertyManager().removeProperty("device.settings.devauth.secret");
        }
        catch (PropertyException pe)
        {
            logError(pe.toString());
        }

        super.onUnload();
    }

    /**
     * Only SecurityService.class yields the queued service; any other class gives null.
     */
    public ServiceInterface getInterface(Class c)
    {
        ServiceInterface result = null;
        if (c.equals(SecurityService.class))
            result = service;
        return result;
    }

    /**
     * Update the CTL
     *
     * @return the result
     */
    public int updateCTL()
    {
        return NativeSecurity.updateCTL();
    }

    /**
     * Erase Native CTL
     *
     * @return the result
     */
    public int eraseCTL()
    {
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
        return NativeSecurity.setSecureMode(mode);
    }

    /**
     * Add a srst entity to the native ctl
     *
     * @return the result
     */
    public int addSrstToCtl(String name, String subName, String type, byte[] cert, boolean flag)
    {
        // SRST entries use kind code 1 and TFTP entries code 2, as in addTftpToCtl. The boolean
        // flag becomes 1 or 0.
        return NativeSecurity.addEntityToCtl(1, name, subName, type, cert, (flag ? 1 : 0));
    }

    /**
     * Add a Tftp entity to the native ctl
     *
     * @return the result
     */
    public int addTftpToCtl(String name, String subName, String type, byte[] cert, boolean flag)
    {
        return NativeSecurity.addEntityToCtl(2, name, subName, type, cert, (flag ? 1 : 0));
    }

    /**
     * Remove Srst entities from native ctl
     *
     * @return the result
     */
    public int removeSrstEntities()
    {
        return NativeSecurity.removeSrstEntities();
    }

    /**
     * Remove Tftp entities from native ctl
     *
     * @return the result
     */
    public int removeTftpEntities()
    {
        return NativeSecurity.removeTftpEntities();
    }

    /**
     * Lookup an entry in the native ctl
     *
     * @return the result
     */
    public int lookupCTL(String cert, int role)
    {
        // An empty cert string returns 1 without calling native code.
        if (cert.equals(""))
            return 1;
        return NativeSecurity.lookupCTL(cert, role);
    }

    /**
     * Get the last CTL error
     *
     * @return the result
     */
    public int getLastCTLError()
    {
        return NativeSecurity.getLastCTLError();
    }

    public CtlInfoObject getCtlInfo()
    {
        CtlInfoObject ctlInfo = null;
        // A null from native passes through the cast and is returned as null.
        ctlInfo = (CtlInfoObject) NativeSecurity.getCTLInfo();
        return ctlInfo;
    }

    public String getCertHash(int certType)
    {
        return NativeSecurity.getCertHash(certType);
    }

    public int secureFileOp(int cmd, String src, String dst)
    {
        return NativeSecurity.secureFileOp(cmd, src, dst);
    }

    public int setAuthMode(int mode)
    {
        return NativeSecurity.setAuthMode(mode);
    }

    public int setAuthSecret(String secret)
    {
        return NativeSecurity.setAuthSecret(secret);
    }

    public DeviceAuthStateObject getAuthInfo()
    {
        DeviceAuthStateObject deviceAuthState = null;
        deviceAuthState = (DeviceAuthStateObject) NativeSecurity.getAuthInfo();
        return deviceAuthState;
    }

    /**
     * Codes 0, 2, 3 and 4 each add one status message of the form catalog text 907, then ": ",
     * then a code-specific catalog text. For example, code 4 gives getString(907) + ": " +
     * getString(724). Any other code adds nothing.
     */
    public void statusMessage(int code)
    {
        StatusProperty messageProperty = (StatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.status.messages");
        switch (code)
        {
            case 2:
                messageProperty.addMessage((new StringBuffer(String.valueOf(String.valueOf(MessageCatalog.getString(907))))).append(": ").append(MessageCatalog.getString(923)).toString());
                break;
            case 4:
                messageProperty.addMessage((new StringBuffer(String.valueOf(String.valueOf(MessageCatalog.getString(907))))).append(": ").append(MessageCatalog.getString(724)).toString());
                break;
            case 3:
                messageProperty.addMessage((new StringBuffer(String.valueOf(String.valueOf(MessageCatalog.getString(907))))).append(": ").append(MessageCatalog.getString(915)).toString());
                break;
            case 0:
                messageProperty.addMessage((new StringBuffer(String.valueOf(String.valueOf(MessageCatalog.getString(907))))).append(": ").append(MessageCatalog.getString(773)).toString());
                break;
        }
    }

    /**
     * Looks up the registered module and calls statusMessage on its interface, which is the queued
     * service, not this object directly.
     */
    public static void statusMessageCallback(int i)
    {
        ((SecurityService) SystemManager.getModule(SecurityService.class).getInterface(SecurityService.class)).statusMessage(i);
    }

    /**
     * Static accessors that let other classes reach this instance's private log method and fields.
     */
    static void logError(Security security, String s)
    {
        security.logError(s);
    }

    static SecurityService getService(Security security)
    {
        return security.service;
    }

    static IntegerProperty getSecretLength(Security security)
    {
        return security.secretLength;
    }

    static Property getModeProperty(Security security)
    {
        return security.authModeProperty;
    }
}
