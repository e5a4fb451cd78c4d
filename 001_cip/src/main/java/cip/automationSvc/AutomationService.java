/*
 * Module that downloads automation jars over TFTP and loads an automation manager from them.
 * Loading sets up a TFTP client, a queued response proxy and a listener on the web-access
 * property, and unloading undoes this. When a transfer completes, handleTftpResponse either
 * requests the client jar next or, once the jars are in place, loads them through a URLClassLoader
 * and instantiates the manager class by reflection. Failures post a localized status message.
 * Turning web access off calls the manager's deregisterObjects method. Source directory and file
 * names are set from outside through the static package-level setters.
 */
package cip.automationSvc;

import app.io.PathResolver;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener$Dispatcher;
import cip.props.IPropertyListener$Proxy;
import cip.props.Property;
import cip.push.UriEntry;
import cip.push.UriListener;
import cip.setg.StatusProperty;
import cip.system.ModuleBase;
import cip.system.SystemManager;
import cip.tftp.TftpRegistration;
import cip.tftp.TftpResponseListener;
import cip.tftp.ConfigTftpListener;
import cip.tftp.TftpClient;
import cip.l10n.LocalizedStrings;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

public class AutomationService extends ModuleBase implements IPropertyListener, TftpResponseListener {

    // automation manager instance loaded from the downloaded jar
    private Object m_am2 = null;
    private BooleanProperty m_webAccess;

    /**
     * Set only after a successful load. propertyChanged treats a non-null value as the sign that
     * the automation manager exists.
     */
    private Class m_am2Class = null;


    private TftpRegistration m_tftpHandle;
    private TftpClient m_clientHandle;
    private IPropertyListener$Proxy m_proxy;
    private String m_sourceDir;
    private String m_jarPath;
    private String m_clientJarPath;
    private String m_sourceServerFile;
    private String m_sourceClientFile;
    /**
     * Static, so the value is shared by every instance. It starts true and drives both the
     * client-download decision and the verification flag passed to requestFileSecure.
     */
    private static boolean m_needImageVerification = true;
    /**
     * Created on the first successful load and reused for every later load.
     */
    private URLClassLoader m_loader = null;

    private UriListener tftpCallback;
    private final UriEntry activationHandler;


    /**
     * Pairs the URI listener with the "ActivateAutomation:" prefix in a final UriEntry.
     */
    public AutomationService() {
        tftpCallback = new AutomationUriListener(this);
        activationHandler = new UriEntry(tftpCallback, "ActivateAutomation:");

    }


    /**
     * The service logger is registered only when the base preload succeeds. onUnload removes it
     * again.
     */
    protected boolean onPreload() {
        boolean preloaded = super.onPreload();
        if (preloaded) {

            AutomationServiceLog.loggerService.register(AutomationServiceLog.autoServiceLogger,
                    AutomationServiceLog.defaultLogger);
        }

        return preloaded;
    }

    /**
     * Services are acquired only when the base load succeeds.
     */
    protected boolean onLoad() {
        boolean loaded = super.onLoad();
        if (loaded) {
            this.initServices();
        }


        return loaded;
    }

    /**
     * Tears down in reverse order of setup: services first, then the logger, then the base class.
     * releaseServices needs initServices to have run, because it dereferences m_webAccess.
     */
    protected void onUnload() {
        this.releaseServices();

        //unregister logger

        AutomationServiceLog.loggerService.unregister(AutomationServiceLog.autoServiceLogger);
        super.onUnload();
    }


    /**
     * Responses from the TFTP client and property-change events both arrive through proxies made
     * by the queue manager, which wrap this object. Jar paths are fixed names under the scratchpad
     * prefix.
     */
    private void initServices() {

        m_clientHandle = (TftpClient) SystemManager.getService(tftpClientClass == null ? (tftpClientClass = loadClass("cip.tftp.TftpClient")) : tftpClientClass).getInterface(tftpClientClass == null ? (tftpClientClass = loadClass("cip.tftp.TftpClient")) : tftpClientClass);
        m_tftpHandle = (TftpRegistration) this.getQueueManager().createProxy(new ConfigTftpListener(this), TftpResponseListener.defaultDescriptor);
        m_webAccess = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.webaccess");
        m_proxy = (IPropertyListener$Proxy) this.getQueueManager().createProxy(new IPropertyListener$Dispatcher(this), IPropertyListener.FAMILY);
        m_webAccess.addListener(m_proxy);
        m_jarPath = PathResolver.SCRATCHPAD_PREFIX + "Automation.jar";
        m_clientJarPath = PathResolver.SCRATCHPAD_PREFIX + "AutomationClient.jar";
    }

    /**
     * The property listener is removed before its proxy is released, so no event reaches a
     * released proxy. The TFTP proxy is also released.
     */
    private void releaseServices() {
        m_webAccess.removeListener(m_proxy);
        this.getQueueManager().release(m_tftpHandle);
        this.getQueueManager().release(m_proxy);
        m_webAccess = null;
        m_jarPath = null;
        m_clientJarPath = null;
        m_clientHandle = null;
    }

    /**
     * Reacts only to the web-access property. When it turns false and the manager class has been
     * loaded, deregisterObjects is called with no arguments through reflection. Any exception,
     * such as a missing method or a wrong cast, is caught and logged only at DEBUG level.
     */
    public void propertyChanged(Property property) {
        try {
            if (property.getName().equals("device.settings.config.vendorconfig.webaccess")) {
                m_webAccess = (BooleanProperty) property;

                if (m_webAccess.getValue() == false && m_am2Class != null) {
                    if (AutomationServiceLog.isLoggable(LogLevel.NOTICE_LEVEL)) {
                        AutomationServiceLog.journalService.logInfo(this.getClass().getName(), "?", "Stopping automation services");
                    }
                    //stop am services

                    final Method allSvcStop = m_am2Class.getMethod("deregisterObjects", null);
                    allSvcStop.invoke(m_am2, null);


                }
            }
        } catch (Exception ex) {
            if (AutomationServiceLog.isLoggable(LogLevel.DEBUG_LEVEL)) {
                AutomationServiceLog.journalService.logException(ex);
            }
        }
    }

    public void propertyAdded(Property property) {
    }

    public void propertyRemoved(Property property) {
    }

    /**
     * Builds a one-line summary for the log, then handles the result by destination file name, not
     * source name.
     */
    public void onTransferComplete(String sourceFile, String destFile, int errorCode) {
        String srvMsg =
                "\n***AutomationService::tftpRequest--"
                        .concat(String.valueOf(String.valueOf((new StringBuffer("(SourceFileName:\"")).append(sourceFile).append("\""))))
                        .concat(String.valueOf(String.valueOf((new StringBuffer(",DestFileName:\"")).append(destFile).append("\""))))
                        .concat(String.valueOf(String.valueOf(",ErrorCode:".concat(String.valueOf(String.valueOf(errorCode))))))
                        .concat(")\n\n");

        if (AutomationServiceLog.isLoggable(LogLevel.NOTICE_LEVEL)) {
            AutomationServiceLog.journalService.logInfo(this.getClass().getName(), "?", srvMsg);
        }

        handleTftpResponse(destFile, errorCode);
    }

    /**
     * Status 0 is success. Statuses 2, 4, 7, 9, 10 and 11, and any other value through default,
     * log an error and post a localized message followed by the file name to the device
     * status-messages property. The position of default does not matter because every case ends in
     * break. Every exception, including those from class loading, is swallowed and logged only at
     * DEBUG level.
     */
    private void handleTftpResponse(String fileName, int status) {
        //status messages
        StatusProperty statusProp = null;
        try {
            if (AutomationServiceLog.isLoggable(LogLevel.NOTICE_LEVEL)) {
                String s = "Filename is ".concat(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(fileName))))
                        .append("status:").append(status))));
                AutomationServiceLog.journalService.logInfo(this.getClass().getName(), "?", s);
            }
            switch (status) {
                case 0:
                    if (AutomationServiceLog.isLoggable(LogLevel.NOTICE_LEVEL)) {

                        AutomationServiceLog.journalService.logInfo(this.getClass().getName(), "?", "Loaded file ".concat(String.valueOf(String.valueOf(fileName))).concat(" successfully "));
                    }
                    // decide whether the automation client jar still has to be downloaded: it is
                    // named with -AC- (Client without image verification); once it has come, by
                    // whatever name, both jars are loaded
                    boolean downloadAutoClient = false;
                    // Worked example with verification on: if m_sourceClientFile is c.jar and the
                    // completed file is the scratchpad path for c.jar, loading starts. A completed
                    // file such as s.jar has no "-AC-" in its name, so the client jar is requested
                    // next.
                    if (fileName.equals(PathResolver.SCRATCHPAD_PREFIX + m_sourceClientFile)) {
                        downloadAutoClient = false;
                    } else if (fileName.indexOf("-AC-") == -1 && m_needImageVerification) {
                        downloadAutoClient = true;
                    } else if (fileName.indexOf("Client") == -1 && !m_needImageVerification) {
                        downloadAutoClient = true;
                    }

                    if (AutomationServiceLog.isLoggable(LogLevel.NOTICE_LEVEL)) {
                        final StringBuffer msg = new StringBuffer("\n***AutomationService::handleTftpResponse--");
                        msg.append("(filename.indexOf(-AC-):");
                        msg.append(fileName.indexOf("-AC-"));
                        msg.append(",filename.indexOf(Client)");
                        msg.append(fileName.indexOf("Client"));
                        msg.append(",needImageVerification:");
                        msg.append(m_needImageVerification);
                        msg.append(",downloadAutoClient:");
                        msg.append(downloadAutoClient);
                        msg.append(")\n");
                        AutomationServiceLog.journalService.logInfo(this.getClass().getName(), "?", msg.toString());
                    }
                    if (downloadAutoClient) {
                        StringBuffer destClientFile = new StringBuffer(PathResolver.SCRATCHPAD_PREFIX);
                        destClientFile.append(m_sourceClientFile);

                        String manipulatedClientFile;
                        // An empty source directory requests the bare file name; a directory d
                        // gives d/c.jar. m_sourceDir and m_sourceClientFile must have been set
                        // through the setters before this point.
                        if (m_sourceDir.equals("")) {
                            manipulatedClientFile = m_sourceClientFile;
                        } else {
                            manipulatedClientFile = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(m_sourceDir)))).append("/").append(m_sourceClientFile)));
                        }
                        String automationMsg = "\n***AutomationService::handleTftpResponse--"
                                .concat(String.valueOf(String.valueOf((new StringBuffer("(SourceDir:\"")).append(m_sourceDir).append("\""))))
                                .concat(String.valueOf(String.valueOf((new StringBuffer(",SourceServerFile:\"")).append(m_sourceServerFile).append("\""))))
                                .concat(String.valueOf(String.valueOf((new StringBuffer(",SourceClientFile:\"")).append(m_sourceClientFile).append("\""))))
                                .concat(String.valueOf(String.valueOf((new StringBuffer(",ManipulatedSourceClientFile:\"")).append(manipulatedClientFile).append("\""))))
                                .concat(String.valueOf(String.valueOf((new StringBuffer(",DestClientFile:\"")).append(destClientFile).append("\""))))
                                .concat(")\n\n");

                        if (AutomationServiceLog.isLoggable(LogLevel.NOTICE_LEVEL)) {
                            AutomationServiceLog.journalService.logInfo(this.getClass().getName(), "?", automationMsg);
                        }

                        // The reply returns through m_tftpHandle to onTransferComplete. The
                        // client's completed scratchpad path matches the first test above, so that
                        // second completion takes the load branch.
                        m_clientHandle.requestFileSecure(manipulatedClientFile, destClientFile.toString(), m_tftpHandle, false, m_needImageVerification, m_clientJarPath);
                    } else {
                        // Loading uses the fixed jar paths built in initServices, whatever file
                        // name just completed.
                        String jarFile = PathResolver.resolvePath(m_jarPath);
                        String clientJarFile = PathResolver.resolvePath(m_clientJarPath);
                        // Automation.jar and AutomationClient.jar are loaded through one class loader

                        //load the automation object factory
                        if (m_loader == null) {
                            // Both jars share one loader whose parent is the system class loader,
                            // so classes in either jar can reference each other and platform
                            // classes.
                            URL[] url = new URL[2];;
                            url[0] = new File(jarFile).toURL();
                            url[1] = new File(clientJarFile).toURL();
                            m_loader = new URLClassLoader(url, ClassLoader.getSystemClassLoader());
                            if (m_loader == null) {
                                if (AutomationServiceLog.isLoggable(LogLevel.ERROR_LEVEL)) {
                                    AutomationServiceLog.journalService.logError(this.getClass().getName(), "?", "Could not load jar file");
                                }
                            }
                            if (AutomationServiceLog.isLoggable(LogLevel.NOTICE_LEVEL)) {
                                AutomationServiceLog.journalService.logInfo(this.getClass().getName(), "?", "Loader is fine");
                            }
                        }
                        // Each successful completion loads the class and creates a new instance
                        // with its no-argument constructor, replacing any earlier m_am2.
                        // ClassNotFoundException and instantiation errors fall to the outer catch.
                        m_am2Class = m_loader.loadClass("cip.automation.AutomationManager");
                        m_am2 = m_am2Class.newInstance();
                        if (AutomationServiceLog.isLoggable(LogLevel.NOTICE_LEVEL)) {
                            AutomationServiceLog.journalService.logInfo(this.getClass().getName(), "?", "Class is fine");
                        }

                        if (m_am2 == null) {
                            if (AutomationServiceLog.isLoggable(LogLevel.ERROR_LEVEL)) {
                                AutomationServiceLog.journalService.logError(this.getClass().getName(), "?", "Invalid jar file doesn't contain automation objects");
                            }


                        }
                    }

                    break;
                // Any status not matched by a listed case, for example 1 or 3, ends up here.
                default:
                    if (AutomationServiceLog.isLoggable(LogLevel.ERROR_LEVEL)) {
                        AutomationServiceLog.journalService.logError(this.getClass().getName(), "?", "Default case");
                    }

                    statusProp = (StatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.status.messages");
                    statusProp.logStatus(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(LocalizedStrings.getString(405))))).append(" ").append(fileName))));
                    break;
                case 2:
                    if (AutomationServiceLog.isLoggable(LogLevel.ERROR_LEVEL)) {
                        AutomationServiceLog.journalService.logError(this.getClass().getName(), "?", "File not found ".concat(String.valueOf(String.valueOf(fileName))));
                    }

                    statusProp = (StatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.status.messages");
                    statusProp.logStatus(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(LocalizedStrings.getString(467))))).append(" ").append(fileName))));
                    break;
                case 4:
                    if (AutomationServiceLog.isLoggable(LogLevel.ERROR_LEVEL)) {
                        AutomationServiceLog.journalService.logError(this.getClass().getName(), "?", "Access Error ".concat(String.valueOf(String.valueOf(fileName))));
                    }

                    statusProp = (StatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.status.messages");
                    statusProp.logStatus(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(cip.l10n.LocalizedStrings.getString(468))))).append(" ").append(fileName))));
                    break;
                case 7:
                    if (AutomationServiceLog.isLoggable(LogLevel.ERROR_LEVEL)) {
                        AutomationServiceLog.journalService.logError(this.getClass().getName(), "?", "Time out error");
                    }

                    statusProp = (StatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.status.messages");
                    statusProp.logStatus(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(LocalizedStrings.getString(403))))).append(" ").append(fileName))));
                    break;
                case 9: // CTL file not found error
                    if (AutomationServiceLog.isLoggable(LogLevel.ERROR_LEVEL)) {
                        AutomationServiceLog.journalService.logError(this.getClass().getName(), "?", "CTL Not Found ".concat(String.valueOf(String.valueOf(fileName))));
                    }

                    statusProp = (StatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.status.messages");
                    statusProp.logStatus(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(LocalizedStrings.getString(735))))).append(" ").append(fileName))));
                    break;
                case 10: // jar file authorization failure
                    if (AutomationServiceLog.isLoggable(LogLevel.ERROR_LEVEL)) {
                        AutomationServiceLog.journalService.logError(this.getClass().getName(), "?", "Jar file Authorization failure ".concat(String.valueOf(String.valueOf(fileName))));
                    }

                    statusProp = (StatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.status.messages");
                    statusProp.logStatus(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(LocalizedStrings.getString(755))))).append(" ").append(fileName))));
                    break;
                case 11:
                    if (AutomationServiceLog.isLoggable(LogLevel.ERROR_LEVEL)) {
                        AutomationServiceLog.journalService.logError(this.getClass().getName(), "?", "Couldn't write file ".concat(String.valueOf(String.valueOf(fileName))));
                    }
                    statusProp = (StatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.status.messages");
                    statusProp.logStatus(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(LocalizedStrings.getString(405))))).append(" ").append(fileName))));
                    break;
            }
        } catch (Exception ex) {

            if (AutomationServiceLog.isLoggable(LogLevel.DEBUG_LEVEL)) {
                AutomationServiceLog.journalService.logException(ex);
            }

        }

    }

    /**
     * Assigns a new value to the source client file.
     *
     * @param value the new source client file
     * @return returns value
     */
    static String setSourceClientFile(AutomationService service, String value) {
        // Static package-level accessors that take the instance explicitly; each setter returns
        // the value it stored.
        service.m_sourceClientFile = value;
        return value;
    }

    static String setSourceDir(AutomationService service, String value) {
        service.m_sourceDir = value;
        return value;
    }

    /**
     * Assigns a new value to the source server file.
     *
     * @param value the new source server file
     * @return returns value
     */
    static String setSourceServerFile(AutomationService service, String value) {
        service.m_sourceServerFile = value;
        return value;
    }

    /**
     * Cache for the TftpClient Class, filled on first use in initServices.
     */
    static Class tftpClientClass;

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Reads the shared static flag; no instance is needed.
     */
    static boolean needsImageVerification() {

        return m_needImageVerification;
    }

    /**
     * Returns the path of the automation jar.
     */
    static String getAutomationJarPath(AutomationService service) {
        return service.m_jarPath;
    }

    /**
     * Null until the first successful load creates the loader.
     */
    static URLClassLoader getAutomationLoader(AutomationService service) {
        return service.m_loader;
    }

    static BooleanProperty getWebAccessProperty(AutomationService service) {
        return service.m_webAccess;
    }

    static String getSourceDir(AutomationService service) {
        return service.m_sourceDir;
    }

    static String getSourceServerFile(AutomationService service) {
        return service.m_sourceServerFile;
    }

    static String getSourceClientFile(AutomationService service) {
        return service.m_sourceClientFile;
    }

    static TftpClient getTftpClient(AutomationService service) {
        return service.m_clientHandle;
    }

    static TftpRegistration getTftpHandle(AutomationService service) {
        return service.m_tftpHandle;
    }


}
