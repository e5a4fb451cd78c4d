/*
 * Fetches this device's XML configuration file over TFTP, parses it and applies its values to the
 * property manager, leaving subclasses to decide through abstract hooks what a change means. Call
 * initialize first (property manager, config store, default properties), then bindServices (TFTP
 * client, display, listener proxies, file name, security service), then requestConfigFile.
 * onTransferComplete runs handleTftpResult, which on success parses the file and passes it to
 * processConfig. processConfig builds a config object, checks the firmware load via
 * applyLoadServer, then applies settings, SRST, CAPF and call-agent entries. Failed transfers
 * retry, fall back to the default file, or end in onConfigRejected.
 */
package cip.cfg;

import app.AppEntry;
import app.TaskBarModel;
import cip.callagent.HoldReversionPriorityProperty;
import app.io.NetUtil;
import app.io.DscpProperty;
import app.io.FileUtil;
import app.io.PathResolver;
import cip.l10n.LocaleKey;
import cip.l10n.LocaleProperty;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.mmgr.SystemG722AdvertiseProperty;
import cip.props.BooleanProperty;
import cip.props.FirmwareUpgrade;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener$Dispatcher;
import cip.props.InvalidPropertyNameException;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sec.CapfProperty;
import cip.sec.SecurityService;
import cip.sec.SecurityModeProperty;
import cip.sec.SrstCertificateProperty;
import cip.setg.PersonalizationProperty;
import cip.setg.StatusProperty;
import cip.system.Proxy;
import cip.system.QueueManager;
import cip.system.SystemManager;
import cip.tftp.ConfigTftpListener;
import cip.tftp.TftpRegistration;
import cip.tftp.TftpResponseListener;
import ipphone.xml.XmlCallAgent;
import ipphone.xml.XmlConfigObject;
import ipphone.xml.XmlDefaultConfigObject;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlDocumentParser;
import ipphone.xml.XmlObjectRegistry;
import ipphone.xml.XmlParseException;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

/**
 * Common config handling logic for CallManager and CallManager-less configs 
 *
 */
abstract class ConfigHandler implements IPropertyListener, TftpResponseListener
{
    /**
     * Requested with TFTP type 1 when the per-device file fails with code 2 or 4, and used as the
     * file name when the hostname lookup in bindServices fails. handleTftpResult checks
     * fileName.endsWith on this name, so a failure of the default file itself ends in
     * onConfigRejected rather than in another request.
     */
    private static final String DEFAULT_CONFIG_FILE = "XMLDefault.cnf.xml"; 
    /**
     * The four option strings below are compared with case-sensitive equals against
     * srstInfo.option in applySrstConfig. Disable maps to 0, Legacy Configuration to 2, Use
     * Default Gateway to 1 and User Specific to 3. Any other text, including a different
     * capitalization, maps to -1 and takes the same branch as Disable.
     */
    private static final String DISABLE_OPTION = "Disable";
    private static final String LEGACY_CONFIG_OPTION ="Legacy Configuration";
    private static final String USE_DEFAULT_GATEWAY_OPTION ="Use Default Gateway";
    private static final String USER_SPECIFIC_OPTION ="User Specific";
    
    /**
     * Byte codes used for the SRST option values and as vendor-config defaults in
     * buildConfigObject; -1 marks an SRST option string that matched none of the four known
     * options.
     */
    private static final byte BYTE_NEGATIVE_ONE = -1;
    private static final byte BYTE_ZERO = 0;
    private static final byte BYTE_ONE = 1;
    private static final byte BYTE_TWO = 2;
    private static final byte BYTE_THREE = 3;

    /**
     * INT_ZERO supplies the default e-hook value in buildConfigObject and the sidecar device-line
     * defaults in createDefaultProperties.
     */
    private static final int INT_NEGATIVE_ONE      = -1;       
    private static final int INT_ZERO              = 0;        
    private static final int INT_ONE               = 1;        
    private static final int INT_TWO               = 2;        
    private static final int INT_THREE             = 3;        

    public static final int MAX_RETRIES = 5;  

    //////////////////////////////////////////////////////////////////////////
    // Data members
    //////////////////////////////////////////////////////////////////////////  

    /** System services */
    private cip.tftp.TftpClient tftpClient;  
    /**
     * Bound in initialize; bindServices and the create and set helpers dereference it, so
     * initialize has to run before any of them.
     */
    protected PropertyManagerServices propertyManager;

    /** Configuration File Name */
    protected String configFileName = "";

	/** Property listener */
    protected Proxy propertyListenerHandle;
    
    /**
     * Set in bindServices and used only by handleLoadStatus to post and withdraw task-bar entries;
     * it is still null until bindServices runs.
     */
    protected TaskBarModel displayService = null;
    
    /** Security service interface */
    private cip.sec.SecurityService certificateService;
    
    /**
     * Proxy wrapping a ConfigTftpListener built around this handler; it is the listener argument
     * of every requestFilePriority call here and is released in unbindServices.
     */
    private TftpRegistration tftpRegistration;
    
    /**
     * Registry passed to the constructor; it creates both proxies in bindServices and releases
     * them in unbindServices.
     */
    private QueueManager serviceRegistry;

    /** Capf Property */
    protected CapfProperty capfProperty;

    /**
     * Looked up in bindServices; applyConfig compares the incoming mode with it before
     * overwriting, which is how a security-mode change is reported as a config change.
     */
    protected SecurityModeProperty securityModeProperty;
    
    /**
     * Created in initialize before initProperties, because createDefaultProperties calls
     * setEnabled on it. processConfig saves the built object into it when a load update stops
     * processing, applyConfig loads into it, and clearConfigProperties calls start on it.
     */
    protected ConfigUpdateListener configStore;
    
    /**
     * Default for string fields missing from the parsed file and for properties created without a
     * value.
     */
    final String emptyString = "";

    final boolean disabledFlag = false;
    
    /**
     * Bound by createSrstProperties during initialize and rebound whenever createDefaultProperties
     * runs; applySrstConfig writes the gateway address and certificate through it and commits it.
     */
    private SrstCertificateProperty srstCertificateProperty;
    
    /**
     * Bound in initProperties; applyLoadServer stores each config's load server in it, and
     * handleLoadStatus logs its value for status 100.
     */
    private StringProperty loadServerProperty;
    
    /**
     * Set when a code-2 result with encrConfig true triggers the authenticated retry, so a second
     * code-2 result falls through to the not-found path instead of retrying again.
     * requestEncryptedConfig clears it; requestTftpFile does not, so the flag stays set while the
     * retry and any default-file request are outstanding.
     */
    private boolean authenticatedRetryPending = false;
    
    /**
     * Name under which certificateService.secureFileOp stores or removes the SSH credentials;
     * storeSshUserInfo, createDefaultProperties with overwrite true, and clearConfigProperties use
     * it.
     */
    static final String SSH_USER_INFO_FILE = "sshUserInfo.txt";
    
	/**
	 * Class objects filled lazily through loadClass the first time a conditional expression needs
	 * them and reused afterwards. processConfig compares config.getClass() with == against the two
	 * parm classes, so an instance of a subclass matches neither branch.
	 */
	static Class xmlConfigParmClass;
	static Class xmlDefaultConfigParmClass;
	static Class securityClass;
	static Class deviceRestarterClass;
	
    /**
     * Called first in handleTftpResult with every transfer result code and the local path, before
     * any code-specific handling.
     */
    abstract void handleStatus(int statusCode, String details);
    abstract void onStateChange(int newState);
    /**
     * Receives every load status code handled by handleLoadStatus after its messages have been
     * posted, including code 31, which also starts the SystemControl service.
     */
    abstract void handleError(int level, String details);
    /**
     * Called by processConfig when a full config names no call agent; nothing else from that file
     * is applied.
     */
    abstract void onConfigApplied();
    /**
     * Ends every failed transfer path in handleTftpResult that does not start another request.
     */
    abstract void onConfigRejected();
    /**
     * Called from createDefaultProperties with the same overwrite flag as the other defaults.
     */
    abstract void createRecordingToneProperties(boolean overwrite);
    /**
     * Consulted by handleTftpResult only when processConfig returned 0; a false answer leads to
     * resetDevice.
     */
    abstract boolean hasPendingChanges();
    /**
     * Called after a successful transfer when processConfig returned 1, or returned 0 with no
     * pending changes.
     */
    abstract void resetDevice();
    /**
     * Final step of buildConfigObject, given the filled object and its source; not reached when
     * the factory returns null.
     */
    abstract void onConfigLoaded(XmlConfigObject config, XmlConfigParmObject firmwareVersion);
    /**
     * Called by buildDefaultConfig with whatever the factory returned.
     */
    abstract void onDefaultConfigLoaded(XmlDefaultConfigObject config, XmlDefaultConfigParmObject firmwareVersion);
    /**
     * Its result, OR'ed with a security-mode change, is what applyConfig returns.
     */
    abstract boolean checkConfigChanged(XmlConfigObject config);
    /**
     * Supplies the configChanged flag for default configs in processConfig.
     */
    abstract boolean checkDefaultConfigChanged(XmlDefaultConfigObject config);
    /**
     * Default port for all three SRST slots whenever they are not taken from a user-specific
     * config.
     */
    abstract int  getDefaultSrstPort();
    /**
     * Receives change events from the listener proxy registered in bindServices for the two TFTP
     * address keys and the hostname key.
     */
    public abstract void propertyChanged(Property property);
    
    /**
     * Stores only the registry; properties and services are wired later by initialize and
     * bindServices.
     */
    protected ConfigHandler(QueueManager serviceRegistry)
    {
        this.serviceRegistry = serviceRegistry;
    }


    /**
     * Initialize config handler
     * 
     */
    void initialize()
    {
        // Has to come first: initProperties and createDefaultProperties dereference
        // propertyManager.
        propertyManager = SystemManager.getPropertyManager();  

        // Created before initProperties runs, because createDefaultProperties calls
        // configStore.setEnabled and would fail on a null store.
        configStore = ConfigObjectFactory.createDefault();
        configStore.onStateChanged(this);

        // Creates properties with overwrite false, so values persisted from earlier runs are kept.
        initProperties();
    }
    
    /**
     * Bind service interfaces and register listeners.
     */
    void bindServices()
    {
        // Both lookups go through SystemManager; these fields stay null until this method runs, so
        // TFTP requests and load-status messages need bindServices first.
        tftpClient = (cip.tftp.TftpClient)SystemManager.getService(cip.tftp.TftpClient.class).getInterface(cip.tftp.TftpClient.class);
        displayService = (TaskBarModel)SystemManager.getService(TaskBarModel.class).getInterface(TaskBarModel.class);
        
        // The TFTP client receives this proxy rather than the handler itself; the
        // ConfigTftpListener inside it wraps this handler.
        tftpRegistration = (TftpRegistration)serviceRegistry.createProxy(new ConfigTftpListener(this),
        		TftpResponseListener.defaultDescriptor);

        // The same handle is used for addListener here and for removeListener in unbindServices,
        // so it has to stay unchanged between the two calls.
        propertyListenerHandle =
            serviceRegistry.createProxy(new IPropertyListener$Dispatcher(this),
                    IPropertyListener.FAMILY);
        
        // The per-device file name is the hostname plus .cnf.xml, so hostname desk1 gives
        // desk1.cnf.xml. Any PropertyException, for example a missing hostname property, is logged
        // at INFO and the default file name is used instead. The name is computed once here; later
        // hostname changes arrive through propertyChanged.
        try {
            configFileName =
                ((StringProperty)propertyManager.getProperty("device.settings.network.hostname")).getValue() + ".cnf.xml";            
        } catch (PropertyException e) {
            if (LoggerHolder.isLoggable(LogLevel.INFO)) {
                LoggerHolder.logger.info(getClass().getName(), "?", "Get hostname failed: " + e.toString());
            }
            configFileName = DEFAULT_CONFIG_FILE;
        }
        // The same three keys are deregistered in unbindServices; adding a key here needs a
        // matching removal there.
        propertyManager.addListener((IPropertyListener)propertyListenerHandle, "device.settings.network.tftpaddress1");
        propertyManager.addListener((IPropertyListener)propertyListenerHandle, "device.settings.network.tftpaddress2");
        propertyManager.addListener((IPropertyListener)propertyListenerHandle, "device.settings.network.hostname");
        
        securityModeProperty =(SecurityModeProperty)propertyManager.getProperty("device.settings.security.securityMode2");
        
        // The first conditional loads and caches the SecurityService class when needed, so the
        // second finds it cached. certificateService is used by applyLoadServer, applySrstConfig,
        // storeSshUserInfo, matchesCertHash, clearConfigProperties and createDefaultProperties
        // with overwrite true.
        certificateService = (SecurityService)SystemManager.getService(securityClass == null ? (securityClass = ConfigHandler.loadClass("cip.sec.SecurityService")) : securityClass).getInterface(securityClass == null ? (securityClass = ConfigHandler.loadClass("cip.sec.SecurityService")) : securityClass);        
    }

    /*
     * Deregister listeners
     */
    void unbindServices()
    {
    	// Listeners come off with the same handle before it is released, so the property manager
    	// keeps no reference to a released proxy.
    	propertyManager.removeListener(
                (IPropertyListener)propertyListenerHandle,
                "device.settings.network.tftpaddress1");
    	propertyManager.removeListener(
                (IPropertyListener)propertyListenerHandle,
                "device.settings.network.tftpaddress2");
    	propertyManager.removeListener(
                (IPropertyListener)propertyListenerHandle,
                "device.settings.network.hostname");
        serviceRegistry.release(propertyListenerHandle);
        serviceRegistry.release((Proxy) tftpRegistration);
    }

    /**
     * Return default config object with Java object mapping
     * 
     * @param parmObject
     * @return
     */
    protected XmlDefaultConfigObject buildDefaultConfig(XmlDefaultConfigParmObject parmObject)
    {
        XmlDefaultConfigObject configObject = null;

        // No null check follows: the hook runs and the result is returned even when the factory
        // yields null.
        configObject = ConfigObjectFactory.buildDefaultConfig(parmObject);
        
        onDefaultConfigLoaded(configObject, parmObject);
        return configObject;
    }

    /**
     * Return config object with Java object mapping
     * 
     * @param parmObject
     * @return
     */
    protected XmlConfigObject buildConfigObject(XmlConfigParmObject parmObject)
    {
    	XmlConfigObject configObject = null;

        // Both owner objects may be null; every use below is guarded and falls back to defaults.
        XmlCommonProfileObject commonProfileObject = parmObject.getCommonProfileObject();
        XmlDevicePoolObject devicePool = parmObject.getDevicePool();       
        // A null result is logged and returned at once, so onConfigLoaded is skipped and
        // processConfig reports that no config exists.
        configObject = ConfigObjectFactory.buildConfig(parmObject);

        if (configObject == null) {
            if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
                LoggerHolder.logger.info(getClass().getName(), "?", "Failed to create XMLConfig Object");
            }
            return configObject;
        }

        //
        // Update configObject with the common parameters from owner objects
        //
        // XmlCommonProfileObject
        // XmlDevicePoolObject
        // XmlConfigParmObject
        //
        // from the parsed xml file!
        //
        if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
            LoggerHolder.logger.info(getClass().getName(), "?", "Update common parameters - STARTS ");
        }
        
        // The steps below copy, group by group, the values taken from the parm object and its
        // owners onto the built object.
        configObject.setVersionStamp(parmObject.getVersionStamp());

        if(commonProfileObject != null) {            
            configObject.setCommonProfile( 
                commonProfileObject.getPhonePasswd(), 
                commonProfileObject.getDefBackground(),
                commonProfileObject.getBackGroundImage(), 
                (byte)commonProfileObject.getCallLogBlfEn());
        } else {
            // Use default Info !!
            if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
                LoggerHolder.logger.info(getClass().getName(), "?", "Common Profile Missing");
            }
            // Defaults when the file has no common profile: empty password and default background,
            // background image flag true and callLogBlfEn value 2.
            configObject.setCommonProfile(
                    emptyString,  //phonePasswd
                    emptyString,  //defBackground 
                    true,         //backGroundImage 
                    (byte)2);    //callLogBlfEnabled      
        }  

        //Get config (encrypted/unecrypted) and certhash
        configObject.setConfigInfo(parmObject.getFullConfig(), parmObject.getEncrConfig());

        //CertHash
        configObject.setCertHash(parmObject.getCertHash());

        //Get Ssh user Info
        configObject.setSshUserInfo(parmObject.getSshUserid(),
        		parmObject.getSshPassword());        

        //Get Urls
        configObject.setUrls(
                parmObject.getInformationUrl(), 
                parmObject.getDirectoryUrl(), 
                parmObject.getMessagesUrl(), 
                parmObject.getServicesUrl(), 
                parmObject.getAuthenticationUrl(), 
                parmObject.getProxyServerUrl(), 
                parmObject.getIdleUrl());

        configObject.setCapfAuthMode(parmObject.getCapfAuthmode());
        configObject.setIdleTimer(parmObject.getIdleTimeout());

        configObject.setLoadId(parmObject.getLoadInformation());
        
        //Get User and Network locales
        XmlUserLocaleObject userLocaleObject = parmObject.getUserLocaleObject();
        XmlNetworkLocaleObject networkLocaleObject = parmObject.getNetworkLocaleObject();
        // User and network locales default independently: a missing user locale gives empty name,
        // language code, version and charset with locale id 0, and a missing network locale gives
        // empty name and version.
        configObject.setLocaleInfo(
                userLocaleObject != null? userLocaleObject.getName():emptyString, 
                userLocaleObject != null? userLocaleObject.getlangCode():emptyString, 
                userLocaleObject != null? userLocaleObject.getVersion():emptyString,
                userLocaleObject != null? userLocaleObject.getWinCharSet():emptyString, 
                userLocaleObject != null? userLocaleObject.getlocaleId():0, 
                networkLocaleObject != null? networkLocaleObject.getName():emptyString, 
                networkLocaleObject != null? networkLocaleObject.getVersion():emptyString);

        if ( ((userLocaleObject == null) || (networkLocaleObject == null)) && LoggerHolder.isLoggable(LogLevel.DEBUG)) 
        {
            LoggerHolder.logger.info(getClass().getName(), "?", "Missing Either User or Network Locale Info");
        }

        //Add Sidecar info
        XmlAddOnModulesObject addOnMod = parmObject.getAddOnMod();

        // Each configured add-on module is stored under its own index; indexes not listed keep the
        // object's existing sidecar values, which applyConfig reads for indexes 0 and 1.
        if ((addOnMod != null) ) {
            Iterator it = addOnMod.getAddOnModeIter();
            while(it.hasNext()) {
                XmlAddOnModuleObject lmd = (XmlAddOnModuleObject)it.next();

                configObject.setSidecarInfo(
                        lmd.getIdx(),
                        lmd.getUuid(),
                        lmd.getDeviceType(),
                        lmd.getDeviceLine(),
                        lmd.getLoadInfo());
            }
        } else if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
            LoggerHolder.logger.info(getClass().getName(), "?", "No SideCar Module configured");
        }

        /**
         *  VENDOR CONFIG 
         */
        XmlVendorConfigObject vendorConfig = parmObject.getVendorConfig();            
        if(vendorConfig == null && LoggerHolder.isLoggable(LogLevel.DEBUG)) {
            LoggerHolder.logger.info(getClass().getName(), "?", "No Vendor info configured");
        }


        // Every vendor value comes from the file or, when the vendor block is absent, from the
        // literal default beside it, for example forwarding delay 1, settings access 1, display-on
        // duration "10:30", display-on time "7:30", idle timeout "1:00", inactive days "1,7",
        // recording volumes 100 and 50, more-key reversion timer 5 and display refresh rate 78.
        // Values cast to byte keep only their low eight bits, so a file value of 200 arrives as
        // -56.
        configObject.setVendorConfig( 
                vendorConfig != null?vendorConfig.getDisSpeaker():emptyString,
                        vendorConfig != null?vendorConfig.getEnGroupListen():emptyString,
                                vendorConfig != null?vendorConfig.getDisSpeakerAndHeadset():emptyString,
                                        vendorConfig != null?(byte)vendorConfig.getFwdDelay():BYTE_ONE,
                                                vendorConfig != null?(byte)vendorConfig.getPcPort():BYTE_ZERO,
                                                        vendorConfig != null?(byte)vendorConfig.getAutoSelectLineEnable():BYTE_ZERO,
                                                                vendorConfig != null?(byte)vendorConfig.getSettingAccess():BYTE_ONE,
                                                                        vendorConfig != null?vendorConfig.getDeviceType():0,
                                                                                vendorConfig != null?vendorConfig.getLdapServer():emptyString,
                                                                                        vendorConfig != null?(byte)vendorConfig.getGarp():BYTE_ZERO,
                                                                                                vendorConfig != null?(byte)vendorConfig.getVoiceVlanAccess():BYTE_ZERO,
                                                                                                        vendorConfig != null?(byte)vendorConfig.getVideoCap():BYTE_ZERO,
                                                                                                                vendorConfig != null?vendorConfig.getDisplayOnDuration():"10:30",
                                                                                                                        vendorConfig != null?vendorConfig.getDisplayOnTime():"7:30",
                                                                                                                                vendorConfig != null?vendorConfig.getDisplayIdleTimeout():"1:00",
                                                                                                                                        vendorConfig != null?vendorConfig.getDaysDisplayNotActive():"1,7",
                                                                                                                                                vendorConfig != null?(byte)vendorConfig.getWebAccess():BYTE_ZERO,
                                                                                                                                                        vendorConfig != null?vendorConfig.getSupressCallInfo():"false",
                                                                                                                                                                vendorConfig != null?(byte)vendorConfig.getSpanToPcPort():BYTE_ONE,
                                                                                                                                                                        vendorConfig != null?(byte)vendorConfig.getLoggingDisplay():BYTE_ONE,
                                                                                                                                                                                vendorConfig != null?vendorConfig.getLoadServer():emptyString,
                                                                                                                                                                                        vendorConfig != null?(byte)vendorConfig.getRecordingTone():BYTE_ZERO,
                                                                                                                                                                                                vendorConfig != null?vendorConfig.getRecordingToneLocalVolume():100,
                                                                                                                                                                                                        vendorConfig != null?vendorConfig.getRecordingToneRemoteVolume():50,
                                                                                                                                                                                                                vendorConfig != null?vendorConfig.getRecordingToneDuration():0,
                                                                                                                                                                                                                        vendorConfig != null?(byte)vendorConfig.getRtcp():BYTE_ZERO,
                                                                                                                                                                                                                                vendorConfig != null?vendorConfig.getMoreKeyReversionTimer():5,
                                                                                                                                                                                                                                        vendorConfig != null?(byte)vendorConfig.getAutoCallSelect():BYTE_ONE,
                                                                                                                                                                                                                                                vendorConfig != null?(byte)vendorConfig.getDisplayOnWhenIncomingCall():BYTE_ZERO,
                                                                                                                                                                                                                                                        vendorConfig != null?(byte)vendorConfig.getG722CodecSupport():BYTE_ZERO,
                                                                                                                                                                                                                                                                vendorConfig != null?(byte)vendorConfig.getPeerFirmwareSharing():BYTE_ZERO,
                                                                                                                                                                                                                                                                        vendorConfig != null?vendorConfig.getLogServer():emptyString,
                                                                                                                                                                                                                                                                                vendorConfig != null?(byte)vendorConfig.getHeadsetWidebandUiControl():BYTE_ZERO,
                                                                                                                                                                                                                                                                                        vendorConfig != null?(byte)vendorConfig.getHandsetWidebandUiControl():BYTE_ZERO,
                                                                                                                                                                                                                                                                                                vendorConfig != null?(byte)vendorConfig.getHeadsetWidebandEnable():BYTE_ONE,
                                                                                                                                                                                                                                                                                                        vendorConfig != null?(byte)vendorConfig.getHandsetWidebandEnable():BYTE_ZERO,
                                                                                                                                                                                                                                                                                                                vendorConfig != null?(byte)vendorConfig.getEnableCdpPcPort():BYTE_ONE,
                                                                                                                                                                                                                                                                                                                        vendorConfig != null?(byte)vendorConfig.getEnableCdpSwPort():BYTE_ONE,
                                                                                                                                                                                                                                                                                                                                vendorConfig != null?(byte)vendorConfig.getEnableLldpPcPort():BYTE_ONE,
                                                                                                                                                                                                                                                                                                                                        vendorConfig != null?(byte)vendorConfig.getEnableLldpSwPort():BYTE_ONE,
                                                                                                                                                                                                                                                                                                                                                vendorConfig != null?(byte)vendorConfig.getPowerPriority():BYTE_ZERO,
                                                                                                                                                                                                                                                                                                                                                        vendorConfig != null?vendorConfig.getAssetId():emptyString,
                                                                                                                                                                                                                                                                                                                                                                vendorConfig != null?(byte)vendorConfig.getEHookEnable():INT_ZERO,
                                                                                                                                                                                                                                                                                                                                                                        vendorConfig !=null?(byte)(vendorConfig.getDisplayRefreshRate()):78
        );


        //Get CapfInfo
        XmlCapfListObject capfListObject = parmObject.getCapfListObject();

        // Initialize to default settings
        configObject.setCapfInfo(0,""); 

        // Port 0 and an empty node name are stored first, so they remain when the CAPF list or its
        // entry is missing.
        if ( capfListObject != null) {
            XmlCapInfoObject capf = capfListObject.getCapf();
            if( capf != null) {
                configObject.setCapfInfo(capf.getPhonePort(), capf.getProcessNodeName());
            }// end of if
        } else if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
            LoggerHolder.logger.info(getClass().getName(), "?", "NO CAPF configured");
        }        

        //Get DateTime
        final XmlDateTimeSettingObject xmlDateTimeSetting =
            (devicePool != null) ? devicePool.getDateTimeSetting() : null;

        // Date template and time zone come from the device pool; without a pool or setting they
        // default to "M/D/YA" and "Greenwich Standard Time". applyConfig later falls back to the
        // property's reset methods if either value is rejected.
        if (xmlDateTimeSetting != null) {
            configObject.setDateTimeInfo(
                xmlDateTimeSetting.getDateTemplate() ,
                xmlDateTimeSetting.getTimezone());
        } else {
            if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
                LoggerHolder.logger.info(getClass().getName(), "?", "Missing Date Template and TimeZone configuration");
            }
            configObject.setDateTimeInfo("M/D/YA" , "Greenwich Standard Time");
        }

        //Get held reversion priority
        configObject.setRevertPriority(
            (devicePool != null) ? devicePool.getRevertPriority() : 0);

        // Without a device pool the revert priority is 0 and the connection-monitor duration 120;
        // setHoldReversionPriority later maps priorities outside 0..2 to 0.
        configObject.setConnectionMonitorDuration(
        		(devicePool != null) ? devicePool.getConnMonDuration() : 120);
        
        // The G722 advertisement, personalization and single-button-barge values are copied
        // without defaults; applyConfig commits them, mapping personalization outside 0..1 to 0
        // and treating only barge value 1 as true.
        configObject.setSystemG722Advertisement(parmObject.getAdvtsG722Codec());
        configObject.setPersonalization(parmObject.getPersonalizationValue());        
        
        configObject.setSingleButtonBarge(parmObject.getSingleButtonBarge());

        if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
            LoggerHolder.logger.info(getClass().getName(), "?", "Update common parameters - ENDS "); 
        }
        onConfigLoaded(configObject, parmObject);
        return configObject;
    }

    /**
     *  Routine to parse the config file from given filePath 
     *  
     * @param filePath
     * @return
     */
    protected XmlDocument parseConfigFile(String filePath)
    {
        // Returns null when the file is missing or does not parse, which processConfig turns into
        // a no-config status and result 0; other exceptions are not caught here.
        XmlDocument xmlDoc = null;
        XmlDocumentParser parser = new XmlDocumentParser(XmlObjectRegistry.OBJECT_TYPES);
        InputStream in = null;

        try {
            in = new FileInputStream(PathResolver.resolvePath(filePath));            
            if ( in != null) {                
                xmlDoc = parser.parse(in, true);                
            }
        } catch (FileNotFoundException e) {
            LoggerHolder.logger.error(getClass().getName(), "?", "File not found");
        } catch (XmlParseException e) {
            closeStream(in);
            LoggerHolder.logger.error(getClass().getName(), "?", "ERROR PARSING CONFIG file:" + filePath);
        }       

        // Reset and close run on every normal exit; closeStream ignores the null stream left by a
        // missing file.
        parser.reset();
        closeStream(in);
        return xmlDoc;
    }

    /**
     * Closes a stream that may be null; an IOException on close is logged only when SEVERE is
     * loggable and never propagates.
     */
    private void closeStream(InputStream in)
    {
        if (in != null ) {
            try {
                in.close();
            } catch (IOException e) {
                if (LoggerHolder.isLoggable(LogLevel.SEVERE)) {
                    LoggerHolder.logger.error(getClass().getName(), "?", "Config File Close exception!");
                }
            }          
        } // end if    
    }

    /**
     * Set the DSCP property to the value supplied.
     * If the property does not exist, it will be created.
     * @param name  property name
     * @param value  property value
     * @return  true if successfully set, and false otherwise
     */
    boolean setDscpProperty(String name, int value)
    {
        // An existing property is set and committed; a missing one is created through
        // createDscpProperty with overwrite true, fetched again and committed. Both branches set
        // the result to true, and applyConfig does not read it.
        int plen  = value;
        boolean ret = false;

        if (propertyManager.propertyExists(name)) {
            DscpProperty prop = (DscpProperty)propertyManager.getProperty(name);
            prop.setValue(plen);
            prop.commit();
            ret = true;
        } else {
            createDscpProperty(name, plen, true);
            ret = true;
            DscpProperty prop =
                (DscpProperty)propertyManager.getProperty(name);
            prop.commit();
        }
        return ret;
    }

    /**
     * Create a DSCP property with the class containing the value.
     * @param name  property name
     * @param value  property value
     */
    void createDscpProperty(String name, int value, boolean overwrite)
    {
        // Only sets the value, without committing: an existing property changes only when
        // overwrite is true, and a missing one is added with the given value.
        // createDefaultProperties calls this with 0, 96 and 0; setDscpProperty commits afterwards.
        if (propertyManager.propertyExists(name))
        {
            if (overwrite) //set anyway
            {
                ((DscpProperty)propertyManager.getProperty(name)).setValue(value);
            }
        }
        else
        {
            DscpProperty prop = new DscpProperty(value);
            propertyManager.addProperty(prop, name, true);
        }
    }

    /**
     * Create a Capf property in the PropertyManager
     */  
    void createCapfProperty(boolean overwrite)
    {
        // Leaves capfProperty bound in every branch: a new property is added, an existing one is
        // reset to empty info and 0 when overwrite is true, or it is just fetched.
        // handleTftpResult, applyCapfConfig and processConfig dereference this field, so this
        // method has to have run first.
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.capf"))
        {
            capfProperty = new CapfProperty();
            SystemManager.getPropertyManager().addProperty(capfProperty, "device.settings.capf", true);
        }
        else
        {
            if (overwrite)
            {
                capfProperty = (CapfProperty)SystemManager.getPropertyManager().getProperty("device.settings.capf");
                capfProperty.setCapfInfo("",0);
            }
            else
            {
                capfProperty = (CapfProperty)SystemManager.getPropertyManager().getProperty("device.settings.capf");
            }
        }
    }  
    
    /**
     * Create a held call reversion priority property with the class containing the value.
     * @param name  property name
     * @param value  property value
     */
    void createHoldReversionProperty(String name, int value, boolean overwrite)
    {
        // Same create-or-overwrite pattern as createDscpProperty: values are set but not
        // committed, and an existing value survives when overwrite is false.
        if (propertyManager.propertyExists(name))
        {
            if (overwrite) //set anyway
            {
                ((HoldReversionPriorityProperty)propertyManager.getProperty(name)).setValue(value);
            }
        }
        else
        {
            HoldReversionPriorityProperty prop = new HoldReversionPriorityProperty(value);
            propertyManager.addProperty(prop, name, true);
        }
    }
    
    /**
     * Set the held call reversion property to the value supplied.
     * Values outside 0..2 are replaced by 0.
     * If the property does not exist, it will be created.
     * @param name  property name
     * @param value  property value
     */
    void setHoldReversionPriority(String name, int value)
    {
        // Priorities outside 0..2 become 0, so 5 or -1 are stored as 0 while 2 stays 2. An
        // existing property is committed only when its value actually changes; a newly created one
        // is committed every time.
        int plen  = value;
        if (plen < 0 || plen > 2) {
        	plen = 0;
        }

        if (propertyManager.propertyExists(name))
        {
            HoldReversionPriorityProperty prop =
                (HoldReversionPriorityProperty)propertyManager.getProperty(name);
            if (prop.getValue() != plen)
            {
            	prop.setValue(plen);
            	prop.commit();
            }
        }
        else
        {
        	createHoldReversionProperty(name, plen, true);
            HoldReversionPriorityProperty prop =
            	(HoldReversionPriorityProperty)propertyManager.getProperty(name);
            prop.commit();
        }
    }
    
    /**
     * Create a Personalization property with the class containing the value.
     * @param name  property name
     * @param value  property value
     */
    void createPersonalizationProperty(String name, int value, boolean overwrite)
    {
        // Create-or-overwrite without commit, as for the other typed properties;
        // setPersonalization does the commit.
        if (propertyManager.propertyExists(name))
        {
            if (overwrite) //set anyway
            {
                ((PersonalizationProperty)propertyManager.getProperty(name)).setValue(value);
            }
        }
        else
        {
        	PersonalizationProperty prop = new PersonalizationProperty(value);
            propertyManager.addProperty(prop, name, true);
        }
    }
    
    /**
     * Set the Personalization property to the value supplied.
     * Values outside 0..1 are replaced by 0.
     * If the property does not exist, it will be created.
     * @param name  property name
     * @param value  property value
     */
    void setPersonalization(String name, int value)
    {
        // Values outside 0..1 become 0, so 2 is stored as 0. As with the hold reversion priority,
        // an existing property is committed only on change and a new one every time.
        int plen  = value;
        if (plen < 0 || plen > 1) {
        	plen = 0;
        }

        if (propertyManager.propertyExists(name))
        {
            PersonalizationProperty prop =
                (PersonalizationProperty)propertyManager.getProperty(name);
            if (prop.getValue() != plen)
            {
            	prop.setValue(plen);
            	prop.commit();
            }
        }
        else
        {
        	createPersonalizationProperty(name, plen, true);
            PersonalizationProperty prop =
            	(PersonalizationProperty)propertyManager.getProperty(name);
            prop.commit();
        }
    }    

    /**
     * Request a config file via TFTP, encrypted or authenticated depending on the encrConfig setting.
     * @param fileName  The name of the file to request.
     */
    synchronized void requestEncryptedConfig(String fileName)
    {
        // The local copy goes to PathResolver.CONFIG_DIR followed by the requested name. Request
        // type 2 is used while encrConfig is true and type 1 otherwise, and each call clears the
        // authenticated-retry flag. When processConfig commits a new encrConfig value and returns
        // 2, handleTftpResult calls this again, so the re-request picks up the new type.
        // Synchronized on this handler together with requestTftpFile.
        StringBuffer localPath = new StringBuffer(PathResolver.CONFIG_DIR);
        localPath.append(fileName);

        authenticatedRetryPending = false;
        BooleanProperty boolProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.encrConfig");
        int requestType = (boolProp.getValue() ? 2 : 1);

        tftpClient.requestFilePriority(fileName, localPath.toString(), tftpRegistration, false, requestType);
    }

    /**
     * Request a TFTP file.
     * @param fileName  The name of the file to request.
     */
    synchronized void requestTftpFile(String fileName, int ioType)
    {
        // Requests a file with the caller's type and the same local-path rule, leaving the
        // authenticated-retry flag as it is; handleTftpResult uses it for the authenticated retry
        // and for the default-file fallback.
        StringBuffer localPath = new StringBuffer(PathResolver.CONFIG_DIR);
        localPath.append(fileName);

        tftpClient.requestFilePriority(fileName, localPath.toString(), tftpRegistration, false, ioType);
    }
    
    /**
     * Additions and removals are ignored; only propertyChanged carries work.
     */
    public void propertyRemoved(Property property) {
    }

    public void propertyAdded(Property property) {
    }


    /**
     * Request the configuration file from the tftp server.
     */
    protected void requestConfigFile() {
        // Uses the name fixed in bindServices, so bindServices has to have run.
        requestEncryptedConfig(configFileName);
    }

    /**
     * Callback method indicating the end of a TFTP transfer.
     * The transferred local file is deleted afterwards.
     * @param fileName The file requested.
     * @param localPath The local name of the file transferred.
     * @param errorCode 0 = all ok, anything else is an error.
     */
    public void onTransferComplete(String fileName, String localPath, int errorCode) {
    	// The local file is deleted after handling in every case, including when handling has
    	// already requested another transfer; deleteConfigFile skips a null path.
    	handleTftpResult(fileName, localPath, errorCode);
        deleteConfigFile(localPath);
    }

	public boolean handleLoadStatus(int errorCode, String details)
	{
		// A generic entry is scheduled with a 5000 ms delay before the code is inspected, and
		// every branch, the default included, removes it again before posting its own message.
		AppEntry dialogMsg = new AppEntry(MessageCatalog.getString(447), 1, 0);
		
		displayService.addDelayedEntry(dialogMsg, 5000);
		
		boolean doDefHandling = true;
		
        // Most codes post a message with the details for 5000 ms, write the same text to the
        // status-messages property and log a warning. Code 22 posts an undelayed entry without
        // details and sets no status text, and code 32 posts no entry and only sets the status
        // text. Every branch except 31 returns true.
        switch(errorCode)
        {
        case 20:
        	displayService.removeEntry(dialogMsg);
            AppEntry message = new AppEntry(MessageCatalog.getString(669) + " " + details, 0, 0);
            displayService.addDelayedEntry(message, 5000);

            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).setMessage(
                MessageCatalog.getMessage(669)+ " " + details);
            if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
                LoggerHolder.logger.warning(getClass().getName(), "?", " Load Authentication failed" +  details);
            }
            doDefHandling = true;
            
        	break;
        case 21:
        	displayService.removeEntry(dialogMsg);
            message = new AppEntry(MessageCatalog.getString(668) + " " + details, 0, 0);
            displayService.addDelayedEntry(message, 5000);

            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).setMessage(
                MessageCatalog.getMessage(668)+ " " + details);
            if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
                LoggerHolder.logger.warning(getClass().getName(), "?", " No Files Changed " +  details);
            }
            doDefHandling = true;

            break;
        case 22:
        	displayService.removeEntry(dialogMsg);
            AppEntry stopMessage = new AppEntry(MessageCatalog.getString(461), 1, 0);
            displayService.addEntry(stopMessage);
            doDefHandling = true;
            
            break;
        case 25:
        	displayService.removeEntry(dialogMsg);
            message = new AppEntry(MessageCatalog.getString(413) + " " + details, 0, 0);
            displayService.addDelayedEntry(message, 5000);

            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).setMessage(
                MessageCatalog.getMessage(413)+ " " + details);
            if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
                LoggerHolder.logger.warning(getClass().getName(), "?", " Programming Error " +  details);
            }
            doDefHandling = true;

            break;
        case 26:
        	displayService.removeEntry(dialogMsg);
            AppEntry message1 = new AppEntry(MessageCatalog.getString(467) + " " + details, 0, 0);
            displayService.addDelayedEntry(message1, 5000);
            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).setMessage(
                MessageCatalog.getMessage(467)+ " " + details);
            if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
                LoggerHolder.logger.warning(getClass().getName(), "?", " File Not Found " + details);
            }
            doDefHandling = true;
            
            break;
        case 27:
        	displayService.removeEntry(dialogMsg);
            AppEntry message2 = new AppEntry(MessageCatalog.getString(409), 0, 0);
            displayService.addDelayedEntry(message2, 5000);
            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).setMessage(
                MessageCatalog.getMessage(427) + " " + details);
            if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
                LoggerHolder.logger.warning(getClass().getName(), "?", " Incorrect Load Name " + details);
            }
            doDefHandling = true;
            
            break;
        case 30:
        	displayService.removeEntry(dialogMsg);
            AppEntry message3 = new AppEntry(MessageCatalog.getString(403) + " " + details, 0, 0);
            displayService.addDelayedEntry(message3, 5000);
            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).setMessage(
                MessageCatalog.getMessage(403)+ " " + details);
            if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
                LoggerHolder.logger.warning(getClass().getName(), "?", " TFTP Timeout " + details);
            }
            doDefHandling = true;
            
            break;
        // Code 31 flushes the properties before starting the SystemControl service, and it alone
        // returns false, which makes processConfig save the config and return -1.
        case 31:
            if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
                LoggerHolder.logger.warning(getClass().getName(), "?", "Need to issue a load Reset Request!!!!");
            }
        	displayService.removeEntry(dialogMsg);
            AppEntry resetMessage = new AppEntry(MessageCatalog.getString(461), 1, 0);
            displayService.addDelayedEntry(resetMessage, 5000);
            propertyManager.flushProperties();
            
			((cip.system.SystemControl)SystemManager.getService(
					deviceRestarterClass == null ? (deviceRestarterClass = ConfigHandler.loadClass("cip.system.SystemControl")) : deviceRestarterClass).getInterface(
							deviceRestarterClass == null ? (deviceRestarterClass = ConfigHandler.loadClass("cip.system.SystemControl")) : deviceRestarterClass)).start();
            doDefHandling = false;		            
            break;
        case 32:
        	displayService.removeEntry(dialogMsg); 
            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).setMessage(
                MessageCatalog.getMessage(469)+ " " + details);
            if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
                LoggerHolder.logger.warning(getClass().getName(), "?", " TFTP Error " + details);
            }
            doDefHandling = true;
            
            break;
        case 33:
        	displayService.removeEntry(dialogMsg);
            AppEntry message4 = new AppEntry(MessageCatalog.getString(524), 0, 0);
            displayService.addDelayedEntry(message4, 5000);
            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).setMessage(
                MessageCatalog.getMessage(524)+ " " + details);
            if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
                LoggerHolder.logger.warning(getClass().getName(), "?", " Load Rejected due to HW compatibility Failure " + details);
            }
            doDefHandling = true;
           
            break;
		case 100:
        	displayService.removeEntry(dialogMsg);
            AppEntry message5 = new AppEntry(MessageCatalog.getString(860), 0, 0);
            displayService.addDelayedEntry(message5, 5000);
            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).setMessage(
                MessageCatalog.getMessage(860)+ " " + details);
            if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
                LoggerHolder.logger.warning(getClass().getName(), "?", " Load Server is Invalid " + loadServerProperty.getValue());
            }
            doDefHandling = true;
            break;            		           	            
        default:
        	displayService.removeEntry(dialogMsg);
            doDefHandling = true;        	
            break;
        }
        
        // handleError runs for every code after the display work, code 31 included.
        handleError(errorCode, details); 
        return doDefHandling;
	}
    
    /**
     * Apply Load Server Settings and start a firmware upgrade if the load id differs
     * @param loadIdFromConfig load id from the config file
     * @param loadServer load server from the config file
     */
    boolean applyLoadServer(String loadIdFromConfig, String loadServer)
    {    
    	
    	// Stores the load server in loadServerProperty with setValue only, clears the security
    	// service's TFTP entries and adds back the validated server. An upgrade is tried only when
    	// the config names a load id that differs from device.settings.loadid; otherwise the
    	// result is true and handleLoadStatus is not called.
    	boolean doDefHandling = true;
        String   currentLoad = ((StringProperty)propertyManager.getProperty("device.settings.loadid")).getValue();        
        loadServerProperty.setValue(loadServer);
  
        if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
            LoggerHolder.logger.warning(getClass().getName(), "?", "LOAD_SERVER property set to "+loadServer);  
        }
        // Removing first means a config without a usable load server leaves no TFTP entry behind.
        certificateService.removeTftpEntities();
        
        //resolve Hostnames and check if Load server is not a reserved address
        String resolvedServer = validateLoadServer2(loadServer);
        
        // An empty load server comes back from validateLoadServer2 as the empty string, not null,
        // so it is still added here.
        if(resolvedServer != null)
        {
       	 	certificateService.addTftpToCtl(resolvedServer, null, null, new byte[0], false);
        }
              
        if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
            LoggerHolder.logger.warning(getClass().getName(), "?", "CurrentLoad: "+currentLoad+" LoadId from Config: "+loadIdFromConfig);
        }
        
        // For current load A and config load B: a server that failed validation gives status 100,
        // which handleLoadStatus reports; otherwise the FirmwareUpgrade result code decides what
        // is shown and returned. An empty config load id skips this block.
        if(!currentLoad.equals(loadIdFromConfig) && !loadIdFromConfig.equals(""))  
        {
        	if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
        		LoggerHolder.logger.warning(getClass().getName(), "?", "Calling FirmwareUpgrade.upgradeFirmware()");
        	}
        	int statusCode;
        	if(resolvedServer == null) {
        		// no usable load server
        		statusCode = 100;
        	} else {
        		statusCode = FirmwareUpgrade.upgradeFirmware(loadIdFromConfig, resolvedServer);
        	}
        	if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
        		LoggerHolder.logger.warning(getClass().getName(), "?", "FirmwareUpgrade.upgradeFirmware() result: "+statusCode);
        	}
			doDefHandling = handleLoadStatus(statusCode, loadIdFromConfig);          	
        }
        
        return doDefHandling;
    }
    
    /**
     * Returns the address applyLoadServer should use, or null when it is rejected. A -1 from
     * ipToInt sends the name through resolveHostFull; 0 with an empty name returns it unchanged
     * before any check; any other result, or 0 with a non-empty name, keeps the text as given. The
     * chosen address then goes to NetUtil.isRoutable, and a true answer yields null. Progress is
     * printed to System.out, not to the logger.
     */
    private String validateLoadServer2(String loadServer)
    {
        String lookupAddress;

        System.out.println("validateLoadServer() - server = "+loadServer);
        switch(NetUtil.ipToInt(loadServer))
        {
        case -1:
        	//resolve host name
        	lookupAddress = NetUtil.resolveHostFull(loadServer, true , true);
        	System.out.println("getHostByName = "+lookupAddress);
            break;
        case 0:
        	if(loadServer.equals(""))
        	{
        		return loadServer;
        	}
        	// falls through
        default:
        	lookupAddress = loadServer;
            break;
        }

        //check to see if its a reserved address
        if(NetUtil.isRoutable(lookupAddress))
        {
        	System.out.println("load server is a reserved address");
        	return null;
        }

        System.out.println("load server is valid - "+lookupAddress);
        return lookupAddress;
    }
    
    /**
     * Dispatches on the TFTP result code after handleStatus has seen it. Only code 0 parses the
     * file; the retry and fallback paths return early after issuing a new request, and every
     * remaining failure path ends in onConfigRejected, most of them after setting a CAPF status.
     */
    private void handleTftpResult(String fileName, String localPath, int errorCode)
    {
    	handleStatus(errorCode, localPath);
    	int parseConfigStatus = 0;

        switch (errorCode) {
            case 0:
                ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).setMessage(configFileName);
                if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
                    LoggerHolder.logger.warning(getClass().getName(), "?", configFileName);
                }
                
                // The status text shows the file name before parsing, and the parse result goes
                // straight to processConfig, which handles a null document.
                XmlDocument xmlDoc = parseConfigFile(localPath);

                parseConfigStatus = processConfig(xmlDoc);

                // Status 2 flushes properties and requests the same file again through
                // requestEncryptedConfig, so the request type follows the encrConfig value
                // processConfig just committed; the return skips the final flush.
                if (parseConfigStatus == 2)
                {
                    if (LoggerHolder.isLoggable(LogLevel.INFO)) {
                        LoggerHolder.logger.info(getClass().getName(), "?", "Config file requesting re-TFTP");
                    }
                    SystemManager.getPropertyManager().flushProperties();
                    requestEncryptedConfig(configFileName);
                    return;
                }
                else if (parseConfigStatus == 3)
                {
                    if (LoggerHolder.isLoggable(LogLevel.INFO)) {
                        LoggerHolder.logger.info(getClass().getName(), "?", "Config file Certificate Mismatch");
                    }
                    // A certificate mismatch records CAPF status 3 and then reaches the final
                    // flush without a reset.
                    capfProperty.setStatus(3);
                }
                else if (parseConfigStatus == -1)
                {
                    // -1 means applyLoadServer stopped processing after the load status handling
                    // acted; nothing more happens here besides the flush.
                    if (LoggerHolder.isLoggable(LogLevel.INFO)) {
                        LoggerHolder.logger.info(getClass().getName(), "?", "Needing to Reset for a load update... ");
                    }
                } 
                else if (parseConfigStatus == 1 || !hasPendingChanges())
                {
                    // Status 1 resets in every case; status 0 resets only when hasPendingChanges
                    // reports none.
                    resetDevice();
                }

                // Reached by every code-0 outcome except the re-request, which flushed before
                // returning.
                SystemManager.getPropertyManager().flushProperties();
                break;

            // When encrConfig is set, a missing encrypted file is first retried as an
            // authenticated request (type 1) for the same name. Otherwise, or when that retry is
            // also not found, code 2 falls through to the not-found handling below.
            case 2:
            	// The flag test limits the authenticated retry to one per requestEncryptedConfig
            	// call.
            	if(((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.encrConfig")).getValue() && !authenticatedRetryPending)
            	{
            		if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
            			LoggerHolder.logger.debug(getClass().getName(), "?", "Encrypted file not found - asking for authenticated");
            		}
            		authenticatedRetryPending = true;
            		requestTftpFile(configFileName, 1);
            		return;
            	}
            	// falls through
            case 4:
            	if(errorCode == 2) 
            	{               
            		((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).setMessage(MessageCatalog.getMessage(467) + " : " + configFileName );
            		if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
            			LoggerHolder.logger.warning(getClass().getName(), "?", MessageCatalog.getMessage(467) + " : " + configFileName);
            		}
            	}
            	else if(errorCode == 4)
            	{ 
                    ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).setMessage(MessageCatalog.getMessage(468) + " : " + configFileName );
            		if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
            			LoggerHolder.logger.warning(getClass().getName(), "?", MessageCatalog.getMessage(468) + " : " + configFileName);
            		}
            	}
                
            	// When the failed file is not the default one, the default file is requested with
            	// type 1 and the method returns, so a miss on desk1.cnf.xml leads to a request for
            	// XMLDefault.cnf.xml. Reaching this point for the default file itself sets CAPF
            	// status 2 and rejects the config.
            	if (!fileName.endsWith(DEFAULT_CONFIG_FILE)) 
            	{
            		requestTftpFile(DEFAULT_CONFIG_FILE, 1);
            		return;
                } 
                capfProperty.setStatus(2);
                onConfigRejected();
                break;

            // Codes 7 and 9 set a status message and CAPF status 2, then reject; the message for
            // code 7 names the file, the one for code 9 does not.
            case 7:
                ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).setMessage(MessageCatalog.getMessage(403) + " : " + configFileName );
                if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
                    LoggerHolder.logger.warning(getClass().getName(), "?", MessageCatalog.getMessage(403) + " : " + configFileName );
                }
                capfProperty.setStatus(2);
                onConfigRejected();
                break;
            case 9:
                ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).setMessage(MessageCatalog.getMessage(467));
                if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
                    LoggerHolder.logger.warning(getClass().getName(), "?", MessageCatalog.getMessage(467));
                }
                capfProperty.setStatus(2);
                onConfigRejected();
                break;
            // Code 10 rejects without changing the CAPF status.
            case 10:
                ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).setMessage(
                		MessageCatalog.getMessage(669)+ " : " + configFileName);
                if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
                    LoggerHolder.logger.warning(getClass().getName(), "?", MessageCatalog.getMessage(669)+" : " + configFileName);
                }
                onConfigRejected();
                break;
            // Codes 12 and 13 reject with CAPF status 2 and no message.
            case 12:
            case 13:
                capfProperty.setStatus(2);
                onConfigRejected();
                break;
            // Codes 14 and 15 record CAPF statuses 3 and 4 respectively before rejecting.
            case 14:
                if (LoggerHolder.isLoggable(LogLevel.INFO)) {
                    LoggerHolder.logger.info(getClass().getName(), "?", "TFTPError - public key mismatch");
                }
                capfProperty.setStatus(3);
                onConfigRejected();
                break;
            case 15:
                if (LoggerHolder.isLoggable(LogLevel.INFO)) {
                    LoggerHolder.logger.info(getClass().getName(), "?", "TFTPError - decription failed");
                }
                capfProperty.setStatus(4);
                onConfigRejected();
                break;
            // Any other code shows a generic TFTP error message, sets CAPF status 2 and rejects.
            default:
	      	    ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).setMessage(MessageCatalog.getMessage(469));
	      	    if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
	      	        LoggerHolder.logger.warning(getClass().getName(), "?", MessageCatalog.getMessage(469));
	      	    }
	          
                capfProperty.setStatus(2);
                onConfigRejected();
                break;
        }//switch
    } 
        
    /** Initialize common config user interface properties */
    private void initProperties()
    {
         // Each run starts with the changed flag committed as false.
         PropertyHelper.commitBooleanProperty("device.settings.config.callmanager.changed", false);

         // The load server property starts empty whether it is newly added or already present, so
         // a value from a previous run is not reused until applyLoadServer sets one.
         if(!propertyManager.propertyExists("device.settings.config.vendorconfig.loadserver")) {        	
        	 loadServerProperty = new StringProperty(emptyString);
        	 propertyManager.addProperty(loadServerProperty, "device.settings.config.vendorconfig.loadserver", false);
         } else {       	
        	 loadServerProperty = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.loadserver");
        	 loadServerProperty.setValue(emptyString);
         }
         // Overwrite false: existing defaults and persisted values stay.
         createDefaultProperties(false);
     }

    void createDefaultProperties(boolean overwrite)
    {
    	// Called with false from initProperties and with true from processConfig for a default
    	// config, where it resets the properties listed here to their defaults before call agents
    	// are applied. Only the overwrite case deletes the stored SSH credentials, and it needs
    	// certificateService, which bindServices sets.
    	if (overwrite) {
    		if (certificateService.secureFileOp(3, SSH_USER_INFO_FILE, null) == 1) {
    			if (LoggerHolder.isLoggable(LogLevel.ERROR)) {
    				LoggerHolder.logger.error(getClass().getName(), "?", "Delete of sshUserInfo file failed ");
    			}
    		}
    		
    	}

        //Urls
    	PropertyHelper.createStringProperty("device.settings.config.directoriesurl", emptyString, overwrite);
        PropertyHelper.createStringProperty("device.settings.config.servicesurl", emptyString, overwrite);
        PropertyHelper.createStringProperty("device.settings.config.messagesurl", emptyString, overwrite);
        PropertyHelper.createStringProperty("device.settings.config.informationurl", emptyString, overwrite);
        PropertyHelper.createStringProperty("device.settings.config.authenticationurl", emptyString, overwrite);
        PropertyHelper.createStringProperty("device.settings.config.proxyserverurl", emptyString, overwrite);
        PropertyHelper.createStringProperty("device.settings.config.idleurl", emptyString, overwrite);

        PropertyHelper.createStringProperty("device.settings.password", emptyString, overwrite);
        PropertyHelper.createStringProperty("device.settings.config.versionstamp", emptyString, overwrite);

        if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
            LoggerHolder.logger.warning(getClass().getName(), "?", "Creating LOADID properties with empty values");
        }
        PropertyHelper.createStringProperty("device.settings.config.sidecar.addonmodule1.devicetype", emptyString, overwrite);
        PropertyHelper.createStringProperty("device.settings.config.sidecar.addonmodule2.devicetype", emptyString, overwrite);
        PropertyHelper.createIntegerProperty("device.settings.config.sidecar.addonmodule1.deviceline", INT_ZERO, overwrite);
        PropertyHelper.createIntegerProperty("device.settings.config.sidecar.addonmodule2.deviceline", INT_ZERO, overwrite);
        PropertyHelper.createStringProperty("device.settings.config.sidecar.addonmodule1.loadId", emptyString, overwrite);
        PropertyHelper.createStringProperty("device.settings.config.sidecar.addonmodule2.loadId", emptyString, overwrite);
        PropertyHelper.createIntegerProperty("device.settings.config.idletimer", INT_ZERO, overwrite);
        // The ISO-8859-1 charset default is also the value applyConfig falls back to when a config
        // names an unsupported charset.
        PropertyHelper.createStringProperty("device.settings.config.localization.userlocale.charset", "ISO-8859-1", overwrite);
        PropertyHelper.createStringProperty("device.settings.config.localization.userlocale.languagecode", "en", overwrite);
        PropertyHelper.createStringProperty("device.settings.config.versionstamp", emptyString, overwrite);

	    // DSCP defaults 0, 96 and 0 match the replacements applyConfig uses for values of 256 or
	    // more.
	    createDscpProperty("device.config.io.dscp.services", 0, overwrite);
	    createDscpProperty("device.config.io.dscp.connections", 96, overwrite);
	    createDscpProperty("device.config.io.dscp.config", 0, overwrite);	 

	    // These two calls bind srstCertificateProperty and capfProperty, which later code
	    // dereferences without checks.
	    createSrstProperties(overwrite);	   

	    createCapfProperty(overwrite);

	    // Creates five call-agent slots; applyCallManagers fills them in priority order.
	    createCallManagerProperties(overwrite);	    

	    //Default G722 advertisement
	    createG722Property("device.settings.mediamanager.systemg722", SystemG722AdvertiseProperty.getDefaultValue(),
	    		overwrite);

	    // The store is enabled only when defaults overwrite existing values, that is, for a
	    // default config; at startup it receives false.
	    configStore.setEnabled(overwrite);

        createRecordingToneProperties(overwrite);

        //held revert priority
        createHoldReversionProperty("device.settings.config.revertpriority", 0, overwrite);

        //Connection Monitor Duration
        PropertyHelper.createIntegerProperty("device.settings.config.connmonitorduration", 120, overwrite);
        
        // Personalization starts at 0, which is also the value setPersonalization uses for
        // out-of-range input.
        createPersonalizationProperty("device.settings.config.personalization", 0, overwrite);
        
        PropertyHelper.createBooleanProperty("device.settings.config.singlebuttonbarge", false, overwrite);
    }
    
    /**
     * Sets and logs the no-config message; processConfig calls it when the document or the built
     * object is null.
     */
    void reportNoConfig()
    {
        ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).setMessage(MessageCatalog.getMessage(511));
        if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
            LoggerHolder.logger.warning(getClass().getName(), "?", MessageCatalog.getMessage(511));
        }
    }

    /**
     * Process a configuration to apply it to the system.
     * 
     * @param config the configuration to apply.
     * @return 1 if something changed, 0 if not, 2 if the config must be requested again,
     *         3 on a certificate mismatch, -1 if a load update is pending.
     */
    int processConfig(XmlDocument config)
    {    
    	// Dispatches on the exact class of the parsed document. Full configs pass the load check,
    	// the small-file check and the empty call-agent check, then the apply steps; default
    	// configs pass the load check, a reset of defaults and the call agents. Result 1 means at
    	// least one apply step reported a change; a document of any other class changes nothing
    	// and yields 0.
    	boolean srstChanged = false;
    	boolean callManagerChanged = false;
    	boolean configChanged = false;

        if (config == null) 
        {
            LoggerHolder.logger.info(getClass().getName(), "?", "processConfigNoError: null parsed XML object");
            reportNoConfig();
            return 0;
        }

        if ((config.getClass() == ((ConfigHandler.xmlConfigParmClass == null ? (ConfigHandler.xmlConfigParmClass = ConfigHandler.loadClass("cip.cfg.XmlConfigParmObject")) : ConfigHandler.xmlConfigParmClass)))) 
        {
            XmlConfigObject customConfig = buildConfigObject((XmlConfigParmObject)config);

            if (customConfig == null)
            {
                LoggerHolder.logger.info(getClass().getName(), "?", "processConfigNoError: error copying info");
                reportNoConfig();
                return 0;
            }
            
            // A false answer means handleLoadStatus chose no default handling, as for load status
            // 31; the built config is saved to the store, nothing is applied and -1 is returned.
            if(!applyLoadServer(customConfig.loadId, customConfig.vendorConfig.loadServer)) { 
            	configStore.saveConfig(customConfig);
            	return -1;
            }   

            //take care of saving/loading for small config file
            if (!customConfig.configInfoEnabled) {
                if (LoggerHolder.isLoggable(LogLevel.INFO)) {
                    LoggerHolder.logger.info(getClass().getName(), "?", "Small config file recieved");
                }

                // A small file whose hash matches one of the device's certificate hashes only
                // updates encrConfig and returns 2, making handleTftpResult fetch the file again.
                // A mismatch applies just the CAPF server settings without a status and returns 3,
                // after which handleTftpResult sets CAPF status 3.
                if(matchesCertHash(customConfig.certHash))
                {
                    if (!customConfig.secondaryConfigInfoEnabled && LoggerHolder.isLoggable(LogLevel.DEBUG_LEVEL)) {
                        LoggerHolder.logger.debug(getClass().getName(), "?", "Small config file with encrConfig == false!!!!");
                    }
                    commitEncrConfig(customConfig.secondaryConfigInfoEnabled);
                    return 2;	                	
                }
                applyCapfConfig(customConfig, false);                	
                return 3;
            }

            //take care of saving/loading for full config files        
            if (isCallManagerListEmpty(customConfig.callManagerInfos))
            {
                // A full file whose call agents all have empty names is treated as applied without
                // writing any settings, SRST, CAPF or locale values.
                onConfigApplied();
                return 0;
            }
            
            //actual config file loading stuff
            configChanged = applyConfig(customConfig);
            // applyConfig, applySrstConfig and applyCallManagers all run regardless of earlier
            // results, and each flag feeds the final changed test.
            srstChanged = applySrstConfig(customConfig);
            callManagerChanged = applyCallManagers(customConfig.callManagerInfos);

            // CAPF settings are applied with status 2 here; they never affect the return value.
            applyCapfConfig(customConfig, true);                 

            //Update encrconfig property
            commitEncrConfig(customConfig.secondaryConfigInfoEnabled);

            //Update UI
            LocaleKey localeInfo = null;

            // Each locale key pairs a locale name with its version and is handed to the
            // LocaleProperty found through Property.getProperty, not through the propertyManager
            // field.
            localeInfo = new LocaleKey(customConfig.localeInfo.userLocaleName ,customConfig.localeInfo.userLocaleVersion);
            LocaleProperty localProp = (LocaleProperty)Property.getProperty("device.settings.config.localization.userlocale");
            localProp.setLocale(localeInfo);

            localeInfo = new LocaleKey(customConfig.localeInfo.networkLocaleName ,customConfig.localeInfo.networkLocaleVersion);
            localProp = (LocaleProperty)Property.getProperty("device.settings.config.localization.networklocale");
            localProp.setLocale(localeInfo);            
        }
        else if (config.getClass() == ((ConfigHandler.xmlDefaultConfigParmClass == null ? (ConfigHandler.xmlDefaultConfigParmClass = ConfigHandler.loadClass("cip.cfg.XmlDefaultConfigParmObject")) : ConfigHandler.xmlDefaultConfigParmClass))) 
        {        	
        	XmlDefaultConfigObject defaultConfig = buildDefaultConfig(((XmlDefaultConfigParmObject)config));
        	
        	// Default configs carry no load server, so the empty string is passed and the load id
        	// comes from DefaultConfigConverter.
        	if(!applyLoadServer(DefaultConfigConverter.getLoadId(defaultConfig), emptyString))
        	{
        		return -1;
        	}
        	
            // Resets the listed properties to defaults before applying the default file's call
            // agents; srstChanged stays false on this path.
            createDefaultProperties(true);
            callManagerChanged = applyCallManagers(defaultConfig.getCallAgentInfo());            
            configChanged = checkDefaultConfigChanged(defaultConfig);            
        }
        else if (config == null) 
        {
            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).setMessage(MessageCatalog.getMessage(511));
            if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
                LoggerHolder.logger.warning(getClass().getName(), "?", MessageCatalog.getMessage(511));
            }
        }

        return (!configChanged && !srstChanged && !callManagerChanged) ? 0 : 1;
    }

    /**
     * Empty or null credentials remove the stored file. Otherwise the user id and password are
     * written, each followed by a newline, to a scratch file, copied into secure storage by
     * secureFileOp with 1, and the scratch file is deleted. writeBytes keeps only the low byte of
     * each character, so characters above U+00FF are not stored as given. A secureFileOp result of
     * 1 is logged as a failure for both the delete and the copy.
     */
    private void storeSshUserInfo(String sshUserid, String sshPassword)
    {
    	if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
    		LoggerHolder.logger.warning(getClass().getName(), "?", "Ssh user info is "+sshUserid);
    	}
    	if ((sshUserid == null) || (sshPassword == null) || (sshUserid.equals(""))
    			|| (sshPassword.equals(""))) {

    		//no credentials: delete the stored file
    		if (certificateService.secureFileOp(3, SSH_USER_INFO_FILE, null) == 1) {
    			if (LoggerHolder.isLoggable(LogLevel.ERROR)) {
    				LoggerHolder.logger.error(getClass().getName(), "?", "Delete of sshUserInfo file failed ");
    			}
    		}

    		return;
    	} 


    	// dbgFile is the scratch path used for the final delete; absPath is its resolved form,
    	// used for writing and as the source of the secure copy.
    	String dbgFile = FileUtil.scratchPath("SshUserInfo");
    	String absPath = PathResolver.resolvePath(dbgFile);
    	DataOutputStream dataout = null;

    	try {
    		dataout = new DataOutputStream(new FileOutputStream(absPath));
    		dataout.writeBytes(sshUserid); 
    		dataout.writeBytes("\n"); 
    		dataout.writeBytes(sshPassword);
    		dataout.writeBytes("\n"); 
    	} catch (IOException ex) {
    		if (LoggerHolder.isLoggable(LogLevel.ERROR)) {
    			LoggerHolder.logger.logException(ex);
    		}
    	} finally {
    		try {
    			if (dataout != null) {
    				dataout.close();
    			}
    		} catch (Exception ex) {
    			if (LoggerHolder.isLoggable(LogLevel.ERROR)) {
    				LoggerHolder.logger.logException(ex);
    			}
    		}
    	}

    	if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
    		LoggerHolder.logger.warning(getClass().getName(), "?", "Ssh User info file is "+absPath);
    	}
    	if(certificateService.secureFileOp(1, SSH_USER_INFO_FILE, absPath) == 1) {
    		if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
    			LoggerHolder.logger.debug(getClass().getName(), "?", "SSH File " +absPath +" copy to secure location failed " );
    		}
    	}

    	// the staging file is only needed for the copy to secure storage
    	if (!FileUtil.deleteFile(dbgFile)) {
    		if (LoggerHolder.isLoggable(LogLevel.ERROR)) {
    			LoggerHolder.logger.error(getClass().getName(), "?", "Delete of SSH staging file failed ");
    		}
    	}
	
    }
    
    /**
     * Writes the full config's settings into properties, then asks checkConfigChanged. Individual
     * commit results are ignored, so a changed URL or password alone makes the result true only if
     * checkConfigChanged or the security-mode comparison says so.
     */
    private boolean applyConfig(XmlConfigObject configObject)
    {
        boolean configChanged = false;
        boolean secModeChanged = false;
        boolean blfEnabled = false;
        
        // Credentials are stored or deleted before any property is written.
        storeSshUserInfo(configObject.sshUserName, configObject.sshPassword);
        
        //Directory url
        PropertyHelper.commitStringProperty("device.settings.config.directoriesurl", configObject.directoryUrl);
        PropertyHelper.commitStringProperty("device.settings.config.servicesurl", configObject.servicesUrl);
        PropertyHelper.commitStringProperty("device.settings.config.messagesurl", configObject.messagesUrl);
        PropertyHelper.commitStringProperty("device.settings.config.informationurl", configObject.informationUrl);
        PropertyHelper.commitStringProperty("device.settings.config.authenticationurl", configObject.authenticationUrl);

        PropertyHelper.commitStringProperty("device.settings.config.proxyserverurl", configObject.proxyUrl);
        PropertyHelper.commitStringProperty("device.settings.config.idleurl", configObject.idleUrl);

        //Password
        PropertyHelper.commitStringProperty("device.settings.password", configObject.commonProfileName);

        setHoldReversionPriority("device.settings.config.revertpriority", configObject.revertPriority);

        // Update connection monitor duration property
        PropertyHelper.commitIntegerProperty("device.settings.config.connmonitorduration",
                configObject.getConnectionMonitorDuration());		      
        PropertyHelper.commitStringProperty("device.settings.config.versionstamp", configObject.versionStamp);

        if (LoggerHolder.isLoggable(LogLevel.INFO)) {
            LoggerHolder.logger.info(getClass().getName(), "?", "HELD CALL REVERSION PRIORITY IS "+configObject.revertPriority);
        }
        
        //G722 advertisement
        commitG722Property("device.settings.mediamanager.systemg722", configObject.systemG722Advertisement);
        
        //Set up Personalization property
        setPersonalization("device.settings.config.personalization", configObject.personalization);        

        // BLF is committed true only for common profile type 3; any other type commits false.
        if(configObject.commonProfileType == 3) blfEnabled = true;

        PropertyHelper.commitBooleanProperty("device.config.blfenabled", blfEnabled);

        // The store sees the object after the URL, password, priority, G722 and personalization
        // properties are committed and before sidecar, locale, DSCP, security mode and date/time
        // are written.
        configStore.loadConfig(configObject);

        //LOADIDS
        if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
            // Indexes 0 and 1 are read without null checks, so getSidecarInfo has to return an
            // entry for both even when the file lists no add-on modules.
            LoggerHolder.logger.warning(getClass().getName(), "?", "Setting LOADIDs module1="+configObject.getSidecarInfo(0).loadId+" module2="+configObject.getSidecarInfo(1).loadId);      
        }

        // A blank first-module device type, including one made only of spaces, commits
        // autoadapting true; any other value commits false. Only module 1 decides this.
        if(configObject.getSidecarInfo(0).deviceType.trim().length() == 0)
        {	      		
            LoggerHolder.logger.warning(getClass().getName(), "?", "No device type is found, active auto_adapting mode");
      		 PropertyHelper.commitBooleanProperty("device.settings.sidecar.autoadapting", true);
      	} else {
      		LoggerHolder.logger.warning(getClass().getName(), "?", "Found device type : " + configObject.getSidecarInfo(0).deviceType);
      		PropertyHelper.commitBooleanProperty("device.settings.sidecar.autoadapting", false);
      	}
        
        PropertyHelper.commitStringProperty("device.settings.config.sidecar.addonmodule1.devicetype", 
            configObject.getSidecarInfo(0).deviceType);

        PropertyHelper.commitStringProperty("device.settings.config.sidecar.addonmodule2.devicetype", 
            configObject.getSidecarInfo(1).deviceType);

        PropertyHelper.commitIntegerProperty("device.settings.config.sidecar.addonmodule1.deviceline", 
            configObject.getSidecarInfo(0).deviceLine);

        PropertyHelper.commitIntegerProperty("device.settings.config.sidecar.addonmodule2.deviceline", 
            configObject.getSidecarInfo(1).deviceLine);

        PropertyHelper.commitStringProperty("device.settings.config.sidecar.addonmodule1.loadId", 
            configObject.getSidecarInfo(0).loadId);

        PropertyHelper.commitStringProperty("device.settings.config.sidecar.addonmodule2.loadId", 
            configObject.getSidecarInfo(1).loadId);

        PropertyHelper.commitIntegerProperty("device.settings.config.idletimer", configObject.idleTimeout);


        /**
         * Read properties depending on locale and store into property manager        
         */
        PropertyHelper.editStringProperty("device.settings.config.localization.userlocale.name", configObject.localeInfo.userLocaleName);        
        // Locale names, versions, charset and language code go through editStringProperty, unlike
        // the commitStringProperty calls above.
        PropertyHelper.editStringProperty("device.settings.config.localization.userlocale.version", configObject.localeInfo.userLocaleVersion);

        PropertyHelper.editStringProperty("device.settings.config.localization.networklocale.name", configObject.localeInfo.networkLocaleName);        
        PropertyHelper.editStringProperty("device.settings.config.localization.networklocale.version", configObject.localeInfo.networkLocaleVersion);

        // getBytes with a charset name throws UnsupportedEncodingException when the name is
        // unknown, so a value such as "bogus" is replaced by ISO-8859-1 while a supported name is
        // kept.
        try {                
            // verify the charset is supported
            configObject.localeInfo.userCharset.getBytes(configObject.localeInfo.userCharset);
            PropertyHelper.editStringProperty("device.settings.config.localization.userlocale.charset", configObject.localeInfo.userCharset);        
        } catch (UnsupportedEncodingException uErr) {                     
            PropertyHelper.editStringProperty("device.settings.config.localization.userlocale.charset", "ISO-8859-1");
        }

        PropertyHelper.editStringProperty("device.settings.config.localization.userlocale.languagecode", configObject.localeInfo.userLanguageCode);

        PropertyHelper.commitStringProperty("device.settings.config.versionstamp", configObject.versionStamp);
        // Values of 256 or more are replaced by the defaults 0, 0 and 96, so 300 becomes 0 for the
        // config key while 46 is kept; values below 256, negative ones included, pass through
        // unchanged.
        setDscpProperty("device.config.io.dscp.config", ((configObject.widthPixels >= 256) ? 0 : configObject.widthPixels));
        setDscpProperty("device.config.io.dscp.services", ((configObject.heightPixels >= 256) ? 0 : configObject.heightPixels));
        setDscpProperty("device.config.io.dscp.connections", ((configObject.sizeY >= 256) ? 96 : configObject.sizeY));

        // The comparison runs before setMode so that it sees the previous mode.
        if (!securityModeProperty.isMode(configObject.sizeX))
        {
            secModeChanged = true;
        }
        
        securityModeProperty.setMode(configObject.sizeX); 
        securityModeProperty.commit();
        
        PropertyHelper.commitBooleanProperty("device.settings.config.singlebuttonbarge", (configObject.singleButtonBarge == 1) ? true : false);
        
        //Save date template and timezone to the time/date property
        try {
            // An existing time/date property takes the template and time zone separately: a
            // rejected template is logged and reset, a rejected zone is reset silently, and the
            // property is committed either way.
            TimeDateProperty prop =
                (TimeDateProperty)SystemManager.getPropertyManager().getProperty("device.config.timedate");
            try {
                prop.setDateTemplate(configObject.getDateTemplate());
            } catch (IllegalArgumentException e) {
                if (LoggerHolder.isLoggable(LogLevel.ERROR)) {
                    LoggerHolder.logger.error(getClass().getName(), "?", configFileName + " <dateTemplate> is incorrectly formatted. Defaulting.");
                }
                prop.resetDateTemplate();
            }

            try {
                prop.setTimeZone(configObject.getTimeZone());
            } catch (IllegalArgumentException e) {
                prop.resetTimeZone();
            }

            prop.commit();

        } catch (InvalidPropertyNameException e) {
            if (LoggerHolder.isLoggable(LogLevel.ERROR)) {
                LoggerHolder.logger.logException(e);
            }
        } catch (NoSuchPropertyException e) {
            // A missing property is created with the same fallbacks, then added and committed; an
            // InvalidPropertyNameException from addProperty is swallowed, leaving it neither added
            // nor committed.
            TimeDateProperty prop = new TimeDateProperty();
            try {
                prop.setDateTemplate(configObject.getDateTemplate());
            } catch (IllegalArgumentException iae) {
                prop.resetDateTemplate();
            }
            try {
                prop.setTimeZone(configObject.getTimeZone());
            } catch (IllegalArgumentException iae) {
                prop.resetTimeZone();
            }

            try {
                propertyManager.addProperty(prop, "device.config.timedate", true);
                prop.commit();
            } catch (InvalidPropertyNameException ee) {
            }
        }

        configChanged = checkConfigChanged(configObject)|| 
        (secModeChanged == true);

        return configChanged;
    }

    private boolean applySrstConfig(XmlConfigObject configObject)
    {
        // Maps the gateway option to one of three branches and reports a change only when an SRST
        // address or port commit reports one, so option or certificate changes alone return false.
        // Disable, Legacy Configuration and unknown options share the last branch.
        String gatewaySetting = configObject.srstInfo.option;
        boolean srstChanged = false;
        boolean ipAddress1Changed = false;
        boolean ipAddress2Changed = false;
        boolean ipAddress3Changed = false;
        boolean port1Changed = false;
        boolean port2Changed = false;
        boolean port3Changed = false;
        byte option;
        
        // Existing SRST entries in the security service are removed before any branch sets the new
        // certificate.
        certificateService.removeSrstEntities();
        
        //Options can be
        /*
         * encoding="iso-8859-1"?><gateway><option>Disable</option>
         * encoding="iso-8859-1"?><gateway><option>Legacy Configuration</option>
         * encoding="iso-8859-1"?><gateway><option>Use Default Gateway</option>
         * encoding="iso-8859-1"?><gateway><option>User Specific</option>
         */
        if (gatewaySetting.equals(DISABLE_OPTION)) {
        	option = BYTE_ZERO;
        } else if (gatewaySetting.equals(LEGACY_CONFIG_OPTION)) {
        	option = BYTE_TWO;
        } else if (gatewaySetting.equals(USE_DEFAULT_GATEWAY_OPTION)) {
        	option = BYTE_ONE;
        } else if (gatewaySetting.equals(USER_SPECIFIC_OPTION)) {
        	option = BYTE_THREE;
        } else {
        	option = BYTE_NEGATIVE_ONE;
        }

        // User specific: addresses and ports come from the file and the certificate is tied to the
        // first address; a certificate with no nonzero byte is replaced by an empty array.
        if (option == BYTE_THREE) {//User-Specified case

        	//set option value for UI 
        	PropertyHelper.commitByteProperty("device.settings.config.srstinfo.srstoption", option);

        	//set IP address values for this instance of the UI
        	ipAddress1Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress1", configObject.srstInfo.ipAddress1);
        	ipAddress2Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress2", configObject.srstInfo.ipAddress2);
        	ipAddress3Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress3", configObject.srstInfo.ipAddress3);

        	//set port values for this instance of the UI
        	port1Changed = PropertyHelper.commitIntegerProperty("device.settings.config.srstinfo.port1", configObject.srstInfo.port1);
        	port2Changed = PropertyHelper.commitIntegerProperty("device.settings.config.srstinfo.port2", configObject.srstInfo.port2);
        	port3Changed = PropertyHelper.commitIntegerProperty("device.settings.config.srstinfo.port3", configObject.srstInfo.port3);

		      if(hasNonZeroByte(configObject.srstInfo.certificate)) {
		    	  srstCertificateProperty.
		    	  	setCertificate(configObject.srstInfo.ipAddress1, configObject.srstInfo.certificate, configObject.srstInfo.certEnabled);
		      }	else {
		    	  srstCertificateProperty.
		    	  	setCertificate(configObject.srstInfo.ipAddress1, new byte[0], configObject.srstInfo.certEnabled); 
		      }
		      srstCertificateProperty.commit();
        	
        } else if (option == BYTE_ONE) { //Default Gateway Case                

        	//set option value for UI 
        	PropertyHelper.commitByteProperty("device.settings.config.srstinfo.srstoption", option);

        	//If a defaultgateway is found, set its value in IP UI field
        	try {
        		// The first address comes from device.settings.network.defaultgateway1; if that
        		// lookup throws PropertyException, the address is emptied and the certificate
        		// cleared and disabled. The other two addresses are emptied and every port is set
        		// to getDefaultSrstPort.
        		StringProperty defaultGatewayProperty = (StringProperty)propertyManager.getProperty("device.settings.network.defaultgateway1");
        		ipAddress1Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress1", defaultGatewayProperty.getValue());
        		//set certificate fields
        	      if(hasNonZeroByte(configObject.srstInfo.certificate)) {
        	    	  srstCertificateProperty.
        	    	  	setCertificate(defaultGatewayProperty.getValue(), configObject.srstInfo.certificate, configObject.srstInfo.certEnabled);
        	      }	else {
        	    	  srstCertificateProperty.
        	    	  	setCertificate(defaultGatewayProperty.getValue(), new byte[0], configObject.srstInfo.certEnabled); 
        	      }
        	} catch (PropertyException e) {
        		ipAddress1Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress1", emptyString);
        		srstCertificateProperty.
	    	  		setCertificate(emptyString, new byte[0], false); 
        	}

        	ipAddress2Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress2", emptyString);
        	ipAddress3Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress3", emptyString);
        		
        	port1Changed = PropertyHelper.commitIntegerProperty("device.settings.config.srstinfo.port1", getDefaultSrstPort());
        	port2Changed = PropertyHelper.commitIntegerProperty("device.settings.config.srstinfo.port2", getDefaultSrstPort());
        	port3Changed = PropertyHelper.commitIntegerProperty("device.settings.config.srstinfo.port3", getDefaultSrstPort());

        	srstCertificateProperty.commit();
        	
        }  else {//all other options
        	
        	//set option value for UI 
        	PropertyHelper.commitByteProperty("device.settings.config.srstinfo.srstoption", option);

        	//empty out IP address values for this instance of the UI
        	ipAddress1Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress1", emptyString);
        	ipAddress2Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress2", emptyString);
        	ipAddress3Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress3", emptyString);

        	//set port values for this instance of the UI
        	port1Changed = PropertyHelper.commitIntegerProperty("device.settings.config.srstinfo.port1", getDefaultSrstPort());
        	port2Changed = PropertyHelper.commitIntegerProperty("device.settings.config.srstinfo.port2", getDefaultSrstPort());
        	port3Changed = PropertyHelper.commitIntegerProperty("device.settings.config.srstinfo.port3", getDefaultSrstPort());
        		
        	// The remaining options clear and disable the certificate, so a certificate in the
        	// file is not used.
        	srstCertificateProperty.
        		setCertificate(emptyString, new byte[0], false); 
           	srstCertificateProperty.commit();
        }

        //Deal with srstChanged
        if (ipAddress1Changed || ipAddress2Changed || ipAddress3Changed ||
            port1Changed || port2Changed || port3Changed)
        {
            srstChanged = true;
        }

        return srstChanged;
    }
    
    /**
     * Returns true at the first nonzero byte; an empty array gives false.
     */
    private boolean hasNonZeroByte(byte [] inputBytes)
    {
    	boolean result = false;
    	
    	for(int i = 0; i < inputBytes.length; i++)
    	{
    		if(inputBytes[i] != BYTE_ZERO)
    		{
    			result = true;
    		    break;		
    		}
    	}
    	
    	return result;
    }
    
    /**
     * Returns a sorted copy and leaves the caller's array in its order. The bubble sort moves
     * lower priority numbers first, keeps equal priorities in input order and stops after a pass
     * without swaps. For priorities 3, 1, 2 the first pass gives 1, 2, 3 and the second finds
     * nothing to swap.
     */
    protected XmlCallAgent[] sortByPriority(XmlCallAgent[] callAgents)
    {
        XmlCallAgent[] callAgentsLocal = new XmlCallAgent[callAgents.length];
        System.arraycopy(callAgents, 0, callAgentsLocal, 0, callAgents.length);

        int size = callAgentsLocal.length;
        while (--size >= 0) {
            boolean swapped = false;
            for (int i = 0; i < size; i++) {
                if (callAgentsLocal[i].priority > callAgentsLocal[i+1].priority) {
                    XmlCallAgent temp = callAgentsLocal[i];
                    callAgentsLocal[i] = callAgentsLocal[i+1];
                    callAgentsLocal[i+1] = temp;
                    swapped = true;
                }
            }
            if (!swapped) {
                break;
            }
        }
        return callAgentsLocal;
    }  

    /**
     * This property selects the request type in requestEncryptedConfig and enables the
     * authenticated retry in handleTftpResult.
     */
    private boolean commitEncrConfig(boolean encrConfig)
    {
        PropertyHelper.commitBooleanProperty("device.settings.config.encrConfig", encrConfig);
        return true;
    }

    /**
     * If Certhash is non-null and non-empty and equal to LSC or MIC, return true
     * @param ctlhash
     * @return
     */
    private boolean matchesCertHash(String ctlhash)
    {
    	// A null or empty hash never matches. Otherwise the hash is compared with case-sensitive
    	// equals, first to getCertHash(1), logged as LSC, then to getCertHash(0), logged as MIC;
    	// either match returns true, and a null certificate hash is skipped.
    	String lsc = null;
    	String mic = null;
    	
    	if((ctlhash !=null) && !ctlhash.equals(emptyString)){
    		if (LoggerHolder.isLoggable(LogLevel.INFO)) {
    			LoggerHolder.logger.info(getClass().getName(), "?", "******* CONFIG FILE HASH ********");
    			LoggerHolder.logger.info(getClass().getName(), "?", ctlhash);
    		}

    		//Get LSC Hash   

    		lsc = certificateService.getCertHash(1);
    		if (LoggerHolder.isLoggable(LogLevel.INFO)) {
    			LoggerHolder.logger.info(getClass().getName(), "?", "******* LSC HASH ********");        
    			LoggerHolder.logger.info(getClass().getName(), "?", lsc);
    		}

    		if((lsc != null)&& (ctlhash.equals(lsc)))
    		{                
    			return true;
    		}                

    		mic = certificateService.getCertHash(0);
    		if (LoggerHolder.isLoggable(LogLevel.INFO)) {
    			LoggerHolder.logger.info(getClass().getName(), "?", "******* MIC HASH ********");
    			LoggerHolder.logger.info(getClass().getName(), "?", mic);
    		}
    							
			if((mic != null) && (ctlhash.equals(mic)))
			{	               
				return true;
			}

			return false;
		} else {
			if (LoggerHolder.isLoggable(LogLevel.INFO)) {
				LoggerHolder.logger.info(getClass().getName(), "?", "******* CONFIG FILE HASH ********");
				LoggerHolder.logger.info(getClass().getName(), "?", "empty or null - returning false");
			}
			
			return false;
		}
    }    
    
    private boolean applyCapfConfig(XmlConfigObject configObject, boolean statusRequired) 
    {
    	boolean changed = false;
    	// Configures the CAPF server from the config's CAPF info and auth mode and commits;
    	// statusRequired adds status 2, as on the full-config path, while the small-file mismatch
    	// path passes false.
    	capfProperty.configureServer(configObject.capfInfo.ip,
                configObject.capfInfo.port,
                configObject.capfAuthMode);
    	capfProperty.commit();
    	if (statusRequired)
    	{
            capfProperty.setStatus(2);
    	}
    	return changed;
    }
    
    /**
     * Writes name, port and resolved address for each agent, in priority order, into slots 1, 2
     * and onward, OR-ing every commit's change flag into the result. Slots beyond the array length
     * keep their values, so two agents update slots 1 and 2 and leave 3 to 5 untouched.
     */
    boolean applyCallManagers(XmlCallAgent[] callAgents) 
    {
        boolean changed = false;
        boolean cmChanged = false;
        String addrName = null;

        callAgents = sortByPriority(callAgents);

        for (int i = 0; i < (callAgents.length);i++)
        {
        	// Empty names skip resolution and store an empty address; other names are resolved on
        	// each call, even when unchanged.
        	addrName = (callAgents[i].name.length() <= 0)? 
          		emptyString : NetUtil.resolveHost(callAgents[i].name, true);
            cmChanged = PropertyHelper.commitStringProperty(
            		"device.settings.config.callmanager.callmanager" +
            		(i+1) + ".name", callAgents[i].name);
            changed |= cmChanged; 	

            cmChanged = PropertyHelper.commitIntegerProperty(
            		"device.settings.config.callmanager.callmanager" +
            		(i+1) + ".port", callAgents[i].port );
            changed |= cmChanged; 	

            cmChanged = PropertyHelper.commitStringProperty(
            		"device.settings.config.callmanager.callmanager" +
            		(i+1) + ".address",addrName);
            changed |= cmChanged; 	
        }

        return changed;           
    }

    /**
     * True when no agent has a non-empty name; an empty array also counts as empty.
     */
    private boolean isCallManagerListEmpty(XmlCallAgent[] callAgents)
    {
    	boolean isEmpty = true;        
    	for(int i = 0 ; i < callAgents.length; i++)
    	{       		
    		if(callAgents[i].name.length() > 0)
    		{        			
    			isEmpty = false;
    			break;
    		}        		
    	}

    	return isEmpty;        
    }

    /**
     * @param overwrite 
     * 
     */
    private void createSrstProperties(boolean overwrite)
    {
        // Binds srstCertificateProperty in every branch: added when missing, cleared to an empty
        // address, empty certificate and disabled flag when overwriting, or just fetched.
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.srst.cert")) {
            srstCertificateProperty = new SrstCertificateProperty();
            SystemManager.getPropertyManager().addProperty(srstCertificateProperty, "device.settings.srst.cert",true);
        } else {
        	if (overwrite) {
        		srstCertificateProperty = (SrstCertificateProperty)SystemManager.getPropertyManager().getProperty("device.settings.srst.cert");
        		srstCertificateProperty.setCertificate(emptyString,new byte[0], false);        	
        	} else {
        		srstCertificateProperty = (SrstCertificateProperty)SystemManager.getPropertyManager().getProperty("device.settings.srst.cert");
        	}
        }

        // Default option 1 is the code applySrstConfig assigns to Use Default Gateway, and the
        // first address defaults to the network default gateway, or to empty when that property
        // cannot be read.
        PropertyHelper.createByteProperty("device.settings.config.srstinfo.srstoption", BYTE_ONE, overwrite);

        try {
        	StringProperty p = (StringProperty)propertyManager.getProperty("device.settings.network.defaultgateway1");
        	PropertyHelper.createStringProperty("device.settings.config.srstinfo.ipaddress1", p.getValue(), overwrite);
        } catch (PropertyException e) {
        	PropertyHelper.createStringProperty("device.settings.config.srstinfo.ipaddress1", emptyString, overwrite);
        }

        PropertyHelper.createStringProperty("device.settings.config.srstinfo.ipaddress2", emptyString, overwrite);
        PropertyHelper.createStringProperty("device.settings.config.srstinfo.ipaddress3", emptyString, overwrite);
        PropertyHelper.createIntegerProperty("device.settings.config.srstinfo.port1", getDefaultSrstPort(), overwrite);
        PropertyHelper.createIntegerProperty("device.settings.config.srstinfo.port2", getDefaultSrstPort(), overwrite);
        PropertyHelper.createIntegerProperty("device.settings.config.srstinfo.port3", getDefaultSrstPort(), overwrite);
    }

    /**
     * Create all properties needed to handle callmanager configuration
     */
    private void createCallManagerProperties(boolean overwrite)
    {
        // Slots 1 to 5 are created with empty name and address and port 2000 for applyCallManagers
        // to fill.
        for (int i = 0; i < 5;i++)        
        {   
            PropertyHelper.createStringProperty("device.settings.config.callmanager.callmanager" + 
                (i+1) + ".name", emptyString, overwrite);

            PropertyHelper.createStringProperty("device.settings.config.callmanager.callmanager" + 
                (i+1) + ".address", emptyString, overwrite);

            PropertyHelper.createIntegerProperty("device.settings.config.callmanager.callmanager" + 
                (i+1) + ".port", 2000, overwrite);
        }   
    }    

    /**
     * Clear common config properties from the property manager and delete the ssh user info file
     */
    protected void clearConfigProperties()
    {  
        // Starts the config store, then removes the device.settings.config.* properties; a failure
        // there is logged at DEBUG and does not stop the SSH credential deletion. Keys outside
        // that pattern, such as device.settings.password, device.settings.srst.cert, the DSCP keys
        // and the G722 key, are not named by it.
        configStore.start();
        try {
            SystemManager.getPropertyManager().removeProperties("device.settings.config.*");            
        } catch (PropertyException e) {
            if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
                LoggerHolder.logger.debug(getClass().getName(), "?", e.toString());
            }
        }

        if (certificateService.secureFileOp(3, SSH_USER_INFO_FILE, null) == 1) {
			if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
				LoggerHolder.logger.debug(getClass().getName(), "?", "Delete of sshUserInfo file failed ");
			}
		}
    }  


    /**
     * Create the G722 codec advertise property, or set its value when overwriting
     */
    private final void createG722Property(String propertyName, int advertiseG722Codec, boolean overwrite)
    {
        // Create-or-overwrite without commit, like the other typed properties; a PropertyException
        // is logged instead of propagated.
        try {
        	if (propertyManager.propertyExists(propertyName))
            {
                if (overwrite) //set anyway
                {
                	((SystemG722AdvertiseProperty)propertyManager.getProperty(propertyName)).setValue(advertiseG722Codec);
                }
            }
            else
            {
            	SystemG722AdvertiseProperty systemG722AdvertiseProperty = new SystemG722AdvertiseProperty();
            	systemG722AdvertiseProperty.setValue(advertiseG722Codec);
            	SystemManager.getPropertyManager().addProperty(systemG722AdvertiseProperty, propertyName, true);
            }
        } catch (PropertyException e) {
            if (LoggerHolder.isLoggable(LogLevel.ERROR)) {
                LoggerHolder.logger.logException(e);
            }
        }
    }
    
    /**
     * Sets and commits an existing property, or creates it with overwrite true and then commits; a
     * PropertyException is logged.
     */
    private final void commitG722Property(String propertyName, int advertiseG722Codec)
    {
    	if (LoggerHolder.isLoggable(LogLevel.WARNING)) {
    		LoggerHolder.logger.warning(getClass().getName(), "?",  "commitSystemG722AdvertiseProperty--(advertiseG722Codec READ " +
            "FROM XML:" + advertiseG722Codec + ")\n");
    	}

        try {
            if (propertyManager.propertyExists(propertyName)) {
            	((SystemG722AdvertiseProperty)propertyManager.getProperty(propertyName)).setValue(advertiseG722Codec);
            	((SystemG722AdvertiseProperty)propertyManager.getProperty(propertyName)).commit();
            } else {
                createG722Property(propertyName, advertiseG722Codec, true);
                ((SystemG722AdvertiseProperty)
                propertyManager.getProperty(propertyName)).commit();
            }
        } catch (PropertyException ex) {
            if (LoggerHolder.isLoggable(LogLevel.ERROR)) {
                LoggerHolder.logger.logException(ex);
            }
        }
    } 

    /**
     * Deletes the transferred local copy; a null path is logged and skipped, and the delete result
     * is only traced.
     */
    private final void deleteConfigFile(String fileNameIn) {
    	
		if (fileNameIn == null) {    		
            if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
                LoggerHolder.logger.debug(getClass().getName(), "?", "fileNameIn Parameter is NULL");
            }
            return;			
		}
		
		boolean deleted = FileUtil.deleteFile(fileNameIn);
		
		if (LoggerHolder.isLoggable(LogLevel.TRACE)) {
			LoggerHolder.logger.trace(getClass().getName(), "?","DELETE ConfigFile:(" +fileNameIn + ")" + "WAS " + (deleted ? "SUCCESSFUL" : "UNSUCCESSFUL"));
		}    	
    }       
    
	/**
	 * Wraps Class.forName so the lazy Class fields can be filled inside expressions: the checked
	 * ClassNotFoundException becomes an unchecked NoClassDefFoundError carrying the same message.
	 */
	static Class loadClass(String clsName) {
		try {
			return Class.forName(clsName);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}    
}
