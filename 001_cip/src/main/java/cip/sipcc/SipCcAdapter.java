package cip.sipcc;

import app.AppEntry;
import cip.app.Application;
import cip.app.Feature;
import cip.app.KeyEvent;
import app.TaskBarModel;
import cip.callagent.CallAgentControl;
import cip.callagent.CallAgentHandlers;
import cip.callagent.CallAgentListProperty;
import cip.callagent.CallControlListener;
import cip.callagent.CallControlManager;
import cip.callagent.CallFeature2;
import cip.callagent.CallHandle;
import cip.callagent.CallHandler;
import cip.callagent.CallTimeoutPolicy;
import cip.callagent.ForwardProperty;
import cip.cfg.ConfigLimits;
import cip.cfg.TimeDateProperty;
import app.io.FileUtil;
import app.io.NetUtil;
import cip.l10n.LocalizedStrings;
import cip.l10n.NetworkLocaleProperty;
import cip.l10n.UserLocaleProperty;
import cip.logger.LogLevel;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.MediaCapabilities$CapabilityElement;
import cip.props.IPropertyListener$Dispatcher;
import cip.mmgr.MediaCapabilitiesProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sec.SecurityModeProperty;
import cip.sec.SecurityService;
import cip.setg.IpValidProperty;
import cip.system.DhcpOption;
import cip.system.ModuleBase;
import cip.system.Proxy;
import cip.system.ReservationStatusNotifier;
import cip.system.StatusListener;
import cip.system.StatusSink;
import cip.system.SystemControl;
import cip.system.SystemManager;
import cip.system.SystemTimer;
import cip.system.TimerListener;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;
import cip.tftp.TftpClient;
import cip.tftp.TftpRegistration;
import cip.tftp.TftpResponseListener;
import cip.tftp.ConfigTftpListener;

import java.util.Random;

/**
 * Module that sets up the sip call control stack and connects it to the
 * call agent, property and system services of the phone.
 */
public final class SipCcAdapter extends ModuleBase implements CallHandler, CallControlManager, IPropertyListener, TimerListener {

	// for singleton pattern
	
	private static SipCcAdapter instance;
	
	// for property manager
	private PropertyManagerServices propertyManager;
	private Proxy propertyListener;

	private UserLocaleProperty userLocale;
	private NetworkLocaleProperty networkLocale;
	private BooleanProperty cmChanged;
	private final BooleanProperty fullyRegistered = new BooleanProperty(false);
	
	/**
	 * Default inclusive media port range. These fields are static, so every instance shares them.
	 */
	private static int	mediaStartPort  = 16384 ;
	private static int	mediaEndPort    = 32766 ;
	private static int lastUsedPort = 0 ;
	private static Random rn=new Random() ;
	private CallAgentControl 				mgmtSink;	// control
	private CallControlListener 				callControlStatusSink;  // status
	private final SipCcCallEventHandler			sipCcListeners = new SipCcCallEventHandler(this, null);
	
	//for creating a list of callagents
	private CallAgentListProperty 	callAgentListProperty = new CallAgentListProperty();	
	// for saving the timedate configuration
	private TimeDateProperty timeDateProperty;
	
	// feature key handler, this handler must be added to listeners
	// so that is can update the user about the changes in the state
	// of the call through the feature key.
	private FeatureKeyHandler		skHandler = new FeatureKeyHandler();
	
	// handles configuration and registration management of the sip stack
	private SipLineManager					mgmtHandler = new SipLineManager(this, null);

	// helps track the available/active calls.
	private ObservedCallList				callList	= new ObservedCallList();
	// track headset status
	private boolean							headsetOn = false; 
	// hook state status
	private int							hookState = HookSwitchFeature.ON_HOOK.getValue();
	// speaker status
	private boolean							speakerOn = false;	// speaker status
	private MediaCapabilitiesProperty capabilityProperty;
	private MediaCapabilities$CapabilityElement []caps;
	private AppEntry							restartThrobber;
	private TimerListenerProxy 				timerProxy;		// listener proxy
	private SystemTimer 						retryTimer;		// timer to retry for download
	private SystemTimer						cfgRetryTimer;	// retry timer when cfg failed
	private SystemTimer						endAllCallsTimer;


	private ReservationStatusNotifier resetProxy;
	private static final String REPLACE_STRING = "DEVICENAME";
	
	private boolean						displayHLogStatus = false;	//displays the HLOG status

	
	private StatusListener	resetListener = new ResetStatusListener(this);
	
	/**
	 * Possible values of dpDownloaded and prevDpDownloaded.
	 */
	public static final int DP_UNKNOWN = 0;
	public static final int DP_AVAILABLE = 1;
	public static final int DP_UNAVAILABLE = 2;

	// Default dial plan
	private static final String DEFAULT_FILE = "XMLDefault.cnf.xml";

	private boolean						tftpServerUp = false;
	
	private String lclTftpFileName;
	// Dial Plan File Downloaded ?
	private int dpDownloaded = DP_UNKNOWN;
	/** Set once the default configuration file (XMLDefault.cnf.xml) has been fetched. */
	private boolean defaultConfigDownloaded = false;

	static boolean isDefaultConfigDownloaded(SipCcAdapter a) { return a.defaultConfigDownloaded; }
	static boolean setDefaultConfigDownloaded(SipCcAdapter a, boolean b) { return a.defaultConfigDownloaded = b; }
	/** Dial plan download state: DP_UNKNOWN, DP_AVAILABLE or DP_UNAVAILABLE. */
	static int setDialplanState(SipCcAdapter a, int state) { return a.dpDownloaded = state; }
	private int prevDpDownloaded = DP_UNKNOWN;
	private String lclDpFileName;
	private TftpRegistration				tftpListener;		// proxy for tftp events
	private TftpResponseListener				dpListener = new DialPlanTftpHandler(this);
	private static SubscriptionHandler	subscriptionHandler = new SubscriptionHandler();


	/**
	 * Write the version string to the dial plan version stamp property.
	 */
	void setCurrDpVer(String version)
	{
		// If the property is absent, the version is not stored and nothing is committed.
		StringProperty verStamp = (StringProperty)SystemManager.getPropertyManager().getProperty(
			"device.settings.config.sipprofile.dialplan.verstamp");
		if(verStamp != null){
			verStamp.setValue(version);
			verStamp.commit();
		}
	}


	/**
	 * Constructor for singleton pattern.
	 */
	public SipCcAdapter()
	{
		// save instance of the class to enforce the singleton pattern.
		instance = this;
	}
	
	// return the single instance of this class
	static SipCcAdapter getInstance()
	{
		// Returns the most recently constructed instance, or null before any instance has been
		// constructed.
		return instance;
	}

	
	/**
	 * Called immediately on the startup of the adapter module.
	 */
	protected boolean onPreload()
	{
		boolean result = super.onPreload();
		
		if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)){
			SipCcLogger.logSink.info(getClass().getName()," ","Preloading sip adapter module..");
		}
		
		// The fullyregistered property is published during preload, before onLoad runs, so other
		// modules can find it while loading.
		SystemManager.getPropertyManager().addProperty(fullyRegistered, "device.settings.fullyregistered");
				
		NativeCC.initSaMem();
		
		return result;
	}
	

	/**
	 * Registers the properties, listeners and call control handlers of the
	 * module. The call control stack itself is initialized in
	 * initCallControl() once the locales and the call manager configuration
	 * are ready.
	 */
	protected boolean onLoad()
	{
		
		
		if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)){
			SipCcLogger.logSink.info(getClass().getName()," ","Loading sip adapter module...");
		}
			
		// register the property listener proxy
		propertyManager = SystemManager.getPropertyManager();
		
		// used to receive property-related notifications
		propertyListener = getQueueManager().createProxy(
			new IPropertyListener$Dispatcher(this), IPropertyListener.FAMILY);
		
		// add support for the callagent list property for internal use
		propertyManager.addProperty(callAgentListProperty, "device.settings.ccmlist");

		// get the user locale property to determine if it has changed
		userLocale = (UserLocaleProperty)propertyManager.getProperty("device.settings.config.localization.userlocale");
		
		// get the network locale property to determine if it has changed
		networkLocale = (NetworkLocaleProperty)propertyManager.getProperty("device.settings.config.localization.networklocale");
		
		// downloaded the configuration and now sip stack can be loaded
		cmChanged = (BooleanProperty)propertyManager.getProperty(
			"device.settings.config.callmanager.changed");
		// Each listener goes through the queued proxy, so propertyChanged runs on this module's
		// message queue and not on the caller's thread.
		propertyManager.addListener((IPropertyListener)propertyListener, "device.settings.config.callmanager.changed");
		propertyManager.addListener((IPropertyListener)propertyListener, "device.settings.config.localization.userlocale");
		propertyManager.addListener((IPropertyListener)propertyListener, "device.settings.config.localization.networklocale");
		propertyManager.addListener((IPropertyListener)propertyListener, "device.settings.network.ipvalid2");
		propertyManager.addListener(
			(IPropertyListener)propertyListener, "device.settings.config.sipprofile.sipcallfeatutures.localcfwdenable");
		propertyManager.addListener(
			(IPropertyListener)propertyListener, ForwardProperty.forwardName(1));
		propertyManager.addListener(
			(IPropertyListener)propertyListener, "device.settings.config.sipprofile.local.mwistatus");
		propertyManager.addListener((IPropertyListener)propertyListener, "device.status.lastresetcause2");
		propertyManager.addListener(
			(IPropertyListener)propertyListener, "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
		// Two listeners are added for each configured line, from minLimit() to tertiaryLimit()
		// inclusive. propertyChanged checks the same range.
		for(int i = ConfigLimits.minLimit(); i <= ConfigLimits.tertiaryLimit() ; i++) 
		{

			
			propertyManager.addListener(
				(IPropertyListener)propertyListener, 
				"device.settings.config.sipprofile.sipline"+i+".speeddialnumber");
			
			propertyManager.addListener(
				(IPropertyListener)propertyListener, 
				"device.settings.config.sipprofile.sipline"+i+".featurelabel");

		}
		
		// add the media port property for listen
		propertyManager.addListener(
				(IPropertyListener)propertyListener, 
				"device.settings.config.sipprofile.startmediaport");
		
		propertyManager.addListener(
				(IPropertyListener)propertyListener, 
				"device.settings.config.sipprofile.stopmediaport");
		
		// init dtmf db level
		initMediaParams();
		
		propertyManager.addListener(
				(IPropertyListener)propertyListener,
				"device.settings.mediamanager.capabilities");
		
		SystemManager.getService(CallTimeoutPolicy.class);
		
		// get the call agent handlers
		CallAgentHandlers handlers = (CallAgentHandlers)SystemManager.getService(CallAgentHandlers.class).getInterface(CallAgentHandlers.class);

		callControlStatusSink = handlers.getStatusHandler();
		callControlStatusSink.addListener(sipCcListeners);

		// set the call handler in the callcontrol manager
		mgmtSink = handlers.getRingerHandler();
		mgmtSink.setCallHandler(this);
		
		// register ourselves as the user handler
		handlers.setUserHandler(this);
	
		// setup the proxy to listen to reset notifications
		SystemControl systemControl = (SystemControl)SystemManager.getService(SystemControl.class).getInterface(SystemControl.class);

		resetProxy = (ReservationStatusNotifier)
			(getQueueManager().createProxy(
				new StatusSink(resetListener),
				StatusListener.TYPE));
		// register the proxy with the system control
		systemControl.addStatusListener(resetProxy);
		
		// create the subscription handler
		subscriptionHandler.Register(mgmtSink);
		
		// init the ui for sip stack. UI gets the status and sends events
		// to the sip stack.
		
		JPlatUi.init();
		JPlatUi.addListener(
			callControlStatusSink, mgmtSink, skHandler, mgmtHandler, callList, subscriptionHandler);
		StateHandler.addListener(callControlStatusSink, skHandler, mgmtSink);
		
		skHandler.addCcListener(callControlStatusSink, mgmtHandler);
		
		// The stack starts out disabled with automatic registration on. It is only enabled later,
		// once configuration arrives.
		mgmtSink.setProtocol("SIP", "2.0");
		mgmtSink.setEnabled(false);
		mgmtSink.setAutoRegister(true);
		
		// set the default message queue.
		
		skHandler.setMessageQueue(getQueueManager());
		
		// proxy for the tftp download events
		tftpListener = (TftpRegistration)getQueueManager().createProxy(
					new ConfigTftpListener(dpListener), TftpResponseListener.defaultDescriptor);
		
		// get the timedate property, register it if it does not exist yet
		
		try
		{
			// The timedate property is looked up first and registered only if absent, so an
			// existing instance is not replaced.
			timeDateProperty = (TimeDateProperty)
				propertyManager.getProperty("device.config.timedate");
		}
		catch (NoSuchPropertyException exception)
		{
			timeDateProperty = new TimeDateProperty();
			propertyManager.addProperty(timeDateProperty, "device.config.timedate", true);
		}
		
		skHandler.createDefault();
		Dialer.getInstance().initialize(getQueueManager());
		
		// Timer expiries are delivered through the queue in the same way as property changes.
		timerProxy = (TimerListenerProxy)getQueueManager().createProxy(
			new TimerListenerSink(this), TimerListener.NO_OP_TYPE);
		
		retryTimer = new SystemTimer(timerProxy, "UnProvisionedRetryTimer");
		cfgRetryTimer = new SystemTimer(timerProxy, "CfgRetryTimer");
		endAllCallsTimer = new SystemTimer(timerProxy, "EndAllCallsTimer");
		
		return true;
	}
	
	
	/**
	 * Unload the adapter module.
	 */
	protected void onUnload()
	{
		if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)){
			SipCcLogger.logSink.info(getClass().getName()," ","Unloading sip adapter module");
		}		
		
		// remove listeners added in onLoad
		SystemManager.getPropertyManager().removeListener(
			(IPropertyListener)propertyListener, "device.settings.config.callmanager.changed");
		
		SystemManager.getPropertyManager().removeListener(
			(IPropertyListener)propertyListener, "device.settings.config.localization.userlocale");
		
		SystemManager.getPropertyManager().removeListener(
			(IPropertyListener)propertyListener, "device.settings.config.localization.networklocale");
		
		SystemManager.getPropertyManager().removeListener(
			(IPropertyListener)propertyListener, "device.settings.network.ipvalid2");
		
		SystemManager.getPropertyManager().removeListener(
			(IPropertyListener) propertyListener, "device.settings.config.sipprofile.sipcallfeatutures.localcfwdenable");
		SystemManager.getPropertyManager().removeListener(
			(IPropertyListener)propertyListener, ForwardProperty.forwardName(1));
		SystemManager.getPropertyManager().removeListener(
			(IPropertyListener) propertyListener, "device.settings.config.sipprofile.local.mwistatus");
		
		SystemManager.getPropertyManager().removeListener(
			(IPropertyListener) propertyListener, "device.status.lastresetcause2");
		
		SystemManager.getPropertyManager().removeListener(
			(IPropertyListener) propertyListener, "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
		
		SystemManager.getPropertyManager().removeListener(
				(IPropertyListener)propertyListener, "device.settings.config.sipprofile.startmediaport");
		
		SystemManager.getPropertyManager().removeListener(
				(IPropertyListener)propertyListener, "device.settings.config.sipprofile.stopmediaport");

		SystemManager.getPropertyManager().removeListener(
				(IPropertyListener)propertyListener, "device.settings.mediamanager.capabilities");

		for(int i = ConfigLimits.minLimit(); i <= ConfigLimits.tertiaryLimit() ; i++)
		{
			SystemManager.getPropertyManager().removeListener(
				(IPropertyListener)propertyListener,
				"device.settings.config.sipprofile.sipline"+i+".speeddialnumber");
			SystemManager.getPropertyManager().removeListener(
				(IPropertyListener)propertyListener,
				"device.settings.config.sipprofile.sipline"+i+".featurelabel");
		}

		getQueueManager().release(propertyListener);
		
        // remove the proxy placed on sys control module
		SystemControl systemControl = (SystemControl)SystemManager.getService(SystemControl.class).getInterface(SystemControl.class);
		// The reset proxy is removed from system control before it is released, so no notification
		// can reach a released proxy.
		systemControl.removeStatusListener(resetProxy);
		
		getQueueManager().release((cip.system.Proxy) resetProxy);
		getQueueManager().release((cip.system.Proxy) timerProxy);
		retryTimer.cancel();
		cfgRetryTimer.cancel();
		endAllCallsTimer.cancel();
		
		// unload the native call control stack
		NativeCC.unloadCC();
		
		subscriptionHandler.Unregister();
		
		// cleanup the calllist
		callList.cleanup();
		
		// cleanup the feature key handler
		skHandler.cleanup();

		Dialer.getInstance().shutdown();
		
		super.onUnload();
	}
	
	/**
	 * Callback for the timer expired event.
	 */
	public void timerFired(SystemTimer sysTimer)
	{
		// All three timers share one listener proxy, so the timer is identified by reference. Any
		// other timer is ignored.
		if (sysTimer == retryTimer)
		{
			SipCcLogger.logSink.error(getClass().getName()," ","unprovisioned: Trying to get config again..");
			mgmtHandler.onCfgUnprovisioned();	// try again
		}
		else if (sysTimer == cfgRetryTimer)
		{
			SipCcLogger.logSink.warn(getClass().getName()," ", "cfgRetryTimer: will try to sync up the configuration..");
			mgmtHandler.downloadCfg();
		}
		else if (sysTimer == endAllCallsTimer) {
			mgmtHandler.onEndAllCallsTimer();
		}
	}
	

	/**
	 * Not used
	 */
	public void timerCanceled(SystemTimer sysTimer)
	{
		
	}

	
	public void downloadDPFile()
	{
		// get TftpClient caller instance
		TftpClient tftpClient = (TftpClient)SystemManager.getService(
			TftpClient.class).getInterface(TftpClient.class);
		
		// The state is marked unavailable before the request. It stays that way if the name is
		// empty or the download does not complete.
		dpDownloaded = DP_UNAVAILABLE;
		StringProperty dialtemplate =
			(StringProperty)propertyManager.getProperty("device.settings.config.sipprofile.dialtemplate");
		
		
		String dialplanFileName = dialtemplate.getValue();
		
		// An empty dial template means no dial plan. The version stamp gets the text "null", the
		// native layer gets a single space, and any local dial plan file is deleted.
		if(dialplanFileName.equals("")) {
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)){
				SipCcLogger.logSink.debug(getClass().getName()," ","downloadDPFile: dialplan file name not specified");
			}
			
			// no dial plan, set version string to nothing, and dont download
			setCurrDpVer("null");
			NativeCC.ccSetDP((" "));
			// remove any old dial plan file
			FileUtil.deleteFile("sip-dialplan.xml");
			return;
		}

		// The scratch path is created once and reused by every later download.
		if ( lclDpFileName == null ) {
			lclDpFileName = FileUtil.scratchPath("DP");
		}
		// Send out a Tftp Request for the dialplan file
	
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)){
			SipCcLogger.logSink.info(getClass().getName()," ","downloadDPFile(): askdfile="+dialplanFileName+" destfile="+lclDpFileName);
		}
		// The result arrives through the queued tftp proxy, which hands it to the dial plan
		// handler on this module's queue.
		tftpClient.download(dialplanFileName, lclDpFileName, tftpListener,false);		
	}
	
	/**
	 * Determine if we need to setup the callagent list property
	 */
	private boolean needsCcmList() 
	{
		boolean found = false;
		
		// find a line that has call manager in it
		for(int lineId = 1 ; lineId <= ConfigLimits.baseLimit() ; lineId++) {
			StringProperty lineProxy = null;
			lineProxy = (StringProperty) propertyManager.getProperty("device.settings.config.sipprofile.sipline"+lineId+".proxy");
			
			if (lineProxy != null) {
				if(lineProxy.getValue().equals("USECALLMANAGER")) {
					found = true;
					break;
				}
			}
		}
		
		return found;
	}
	
	
	/**
	 * Return true if the string contains a valid ip address or address resolves
	 * to a correct ip address, false otherwise.
	 */
	private boolean dnsLookup(String host) 
	{
		boolean isValid = true;
		String newValue = null;
		
		newValue = NetUtil.resolveHost(host, true);
		if (newValue.equals("0.0.0.0")) {
			isValid = false;
		}
		
		return isValid;
	}
	

	/**
	 * Adds the call managers to the sip stack call agent list.
	 */
	private void addCcmsToCAgentList() 
	{
		String		ipAddr;
		String		ccmName;
		int port;
		int transport = 0;
		boolean		isValid = false;
		int securePort;
		
		// security mode 
		SecurityModeProperty secModeProperty = (SecurityModeProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.securityMode2"); 
		int secMode = secModeProperty.getMode();
		
		for(int i = 0; i < 3; i++)
		{
			isValid = false;
			
			int prefix = i + 1;
			String callmgrBase = "device.settings.config.callmanager.callmanager";
			callmgrBase += prefix;
			
			StringProperty ccmNamePro = (StringProperty)propertyManager.getProperty(callmgrBase+".name");
			StringProperty ccmIp = (StringProperty)propertyManager.getProperty(callmgrBase+".address");
			IntegerProperty ccmPortPro = (IntegerProperty)propertyManager.getProperty(callmgrBase+".sipport");
			IntegerProperty secCcmPortPro = (IntegerProperty)propertyManager.getProperty(callmgrBase+".securesipport");
				
			// we have an ip address..., see if we have more than that
			if((ccmIp == null) || (ccmNamePro == null) || (ccmPortPro == null) 
				|| (secCcmPortPro == null) || (ccmIp.getValue().equals("")))
			{
				// The scan stops at the first call manager with an empty address, so later ones
				// are ignored. For example, if callmanager1 and callmanager3 are set but
				// callmanager2 is empty, only callmanager1 is listed.
				break;
			}	
			
			// now we have what we need for the ccm 
			// check what protocol that we should be using here
			// determine the port and add entry accordingly
			ipAddr = ccmIp.getValue();
			ccmName = ccmNamePro.getValue();
			port = ccmPortPro.getValue();
			securePort = secCcmPortPro.getValue();
			SecurityService secSvc = (SecurityService)SystemManager.getService(SecurityService.class).getInterface(SecurityService.class);
			int configCtlMode = secSvc.getControlMode(ipAddr, 2);
			if(SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)){
				SipCcLogger.logSink.debug(getClass().getName()," ","addCcmToCAgentList(): ctlMode="+configCtlMode+" secMode="+secMode);
			}
			// Mode 1 always uses transport 0 with the plain sip port, and the entry is valid only
			// for control mode 2 or 3. Modes 2 and 3 switch to the secure port for control mode 3,
			// with transport 1 or 2 respectively. For control mode 2 they fall back to transport
			// 0. Any other combination gives transport 3 with the entry left invalid.
			switch(secMode) 
			{
				case 1:
					// non secure
					transport = 0;
					if ((configCtlMode == 3) || 
						(configCtlMode == 2)) {
						isValid = dnsLookup(ccmName);
					}
					break;
				case 2:
					transport = 3;
					if (configCtlMode == 3) {
						port = securePort;
						transport = 1;
						isValid = dnsLookup(ccmName);
					} else if (configCtlMode == 2) {
						transport = 0;
						isValid = dnsLookup(ccmName);
					}
					break;
				
				case 3:
					transport = 3;
					if (configCtlMode == 3) {
						port = securePort;
						transport = 2;
						isValid = dnsLookup(ccmName);
					} else if (configCtlMode == 2) {
						transport = 0;
						isValid = dnsLookup(ccmName);
					}
					break;

				default:
					transport = 3;
					break;
			}

			SipCcLogger.logSink.warn(getClass().getName()," ", "cmname="+ccmName+" cmIp="+ipAddr
				+" port="+port+" isValid="+isValid);
			
			// The entry is added even when isValid is false. The index i keeps the native cache
			// slot in step with the callmanager number minus one.
			callAgentListProperty.addEntry(ccmName, ipAddr, port, 0, transport, isValid);
			cacheCcmToCSide(i, ipAddr, port, 0, transport, isValid);
		}
	}
	
	/**
	 * Add the tftp server to the call agent lists
	 */
	private void addTftpToCAgentList()
	{
		String	ipAddr;
		String	name;
		int port;
		int transport;
		boolean		isValid = false;
		
		int securePort = 5061;
		int nonSecurePort = 5060;
	        
		StringProperty tftpServer = (StringProperty)propertyManager.getProperty("device.settings.network.tftpaddress1");
		
		// security mode 
		SecurityModeProperty secModeProperty = (SecurityModeProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.securityMode2"); 
		
		// now we have what we need for the tftp server
		if (! tftpServer.getValue().equals(""))
		{
			ipAddr = tftpServer.getValue();
			name = ipAddr;
			int secMode = secModeProperty.getMode();
			// check what protocol that we should be using here
			// determine the port and add entry accordingly
			SecurityService secSvc = (SecurityService)SystemManager.getService(SecurityService.class).getInterface(SecurityService.class);
			int configCtlMode = secSvc.getControlMode(ipAddr, 2);
			// This uses the same transport mapping as the call manager entries, but with fixed
			// ports 5061 and 5060. Validity comes from the control mode alone, without a DNS
			// lookup.
			switch(secMode) 
			{
				case 1:
					// non secure
					port = nonSecurePort;
					transport = 0;
					if ((configCtlMode == 3) || 
						(configCtlMode == 2)) {
						isValid = true;
					}
					break;
				case 2:
					port = nonSecurePort;
					transport = 3;
					if (configCtlMode == 3) {
						port = securePort;
						transport = 1;
						isValid = true;
					} else if (configCtlMode == 2) {
						transport = 0;
						isValid = true;
					}
					break;
					
				case 3:
					port = nonSecurePort;
					transport = 3;
					if (configCtlMode == 3) {
						port = securePort;
						transport = 2;
						isValid = true;
					} else if (configCtlMode == 2) {
						transport = 0;
						isValid = true;
					}
					break;

				default:
					port = nonSecurePort;
					transport = 3;
					break;
					
			}
			SipCcLogger.logSink.warn(getClass().getName()," ", "cmname="+name+" cmIp="+ipAddr
				+" port="+port+" isValid="+isValid);
			SipCcLogger.logSink.error(getClass().getName()," ", "No Valid CCMs.  Defaulting to TFTP Server: " + ipAddr);
			// The fourth argument is the entry type passed to the list: 0 for call managers, 1 for
			// the tftp server, 2 for srst.
			callAgentListProperty.addEntry(name, ipAddr, port, 1, transport, isValid);
			cacheTftpToCSide(ipAddr, port, 0, transport, isValid);
		}
	}	

	private void addSrstToCAgentList() {
		
		String ipAddr = "";
		String name = "";
		int index = 0;
		int port;
		int transport = 0;
		boolean 		isValid = false;

		// security mode
		SecurityModeProperty secModeProperty = (SecurityModeProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.security.securityMode2");
		int secMode = secModeProperty.getMode();
		
		// Considering the list of SRSTs. Currently only srst1 under srstinfo
		// (srstinfo.ipaddress1) is supported.
		for (int i = index; i < 1; i++) {
			
			StringProperty ccmIp = (StringProperty) propertyManager
					.getProperty("device.settings.config.srstinfo.ipaddress1");
			
			IntegerProperty ccmPortPro = (IntegerProperty) 
					propertyManager.getProperty(
					"device.settings.config.srstinfo.port1");
			ipAddr = ccmIp.getValue();
			name = ccmIp.getValue();
			port = ccmPortPro.getValue();

			// no srst address configured
			if (ipAddr.equals("")) {
				break;
			}
			
			// now we have what we need for the ccm
			// check what protocol that we should be using here
			// determine the port and add entry accordingly
			SecurityService secSvc = (SecurityService) SystemManager
					.getService(SecurityService.class).getInterface(
							SecurityService.class);
			int configCtlMode = secSvc.getControlMode(ipAddr,
					3);
			
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
				SipCcLogger.logSink.debug(getClass().getName()," ", "addSrstToCAgentList(): ctlMode="
										+ configCtlMode + " secMode=" + secMode);
			}
			
			// the srst entry always uses the non-secure settings
			secMode = 1;
			// The srst entry always uses the non-secure settings. Forcing these values selects the
			// first case with transport 0, so validity depends only on the DNS lookup. The queried
			// control mode is only logged.
			configCtlMode = 2;
			switch (secMode) {
				case 1:
					// non secure
					transport = 0;
					if ((configCtlMode == 3)
							|| (configCtlMode == 2)) {
						isValid = dnsLookup(name);
					}
					break;
					
				case 2:
					transport = 3;
					if (configCtlMode == 3) {
						port = port + 443;
						transport = 1;
						isValid = dnsLookup(name);
					} else if (configCtlMode == 2) {
						transport = 0;
						isValid = dnsLookup(name);
					}
					break;
					
				case 3:
					transport = 3;
					if (configCtlMode == 3) {
						port = port + 443;
						transport = 2;
						isValid = dnsLookup(name);
					} else if (configCtlMode == 2) {
						transport = 0;
						isValid = dnsLookup(name);
					}
					break;

				default:
					transport = 3;
					break;
					
			} // switch
			
			SipCcLogger.logSink.warn(getClass().getName()," ",
					"addSrstToCAgentList: cmname=" + name + " cmIp=" + ipAddr
							+ " port=" + port + " isValid=" + isValid);
			
			callAgentListProperty.addEntry(name, ipAddr, port, 2, transport, isValid);
			cacheSrstToCSide(i, ipAddr, port, 2, transport, isValid);
		}
	}
	
	private void cacheTftpToCSide(String cmIp, int port, int cmType, int transport, boolean active)
	{
		// the tftp server takes the first call manager slot of the native cache
		NativeCC.setPropertyCacheString(156, cmIp);
		// This writes the same slots as call manager index 0. It is only reached when no call
		// manager entry was active, and it overwrites whatever was cached there.
		NativeCC.setPropertyCacheInteger(159, port);
		NativeCC.setPropertyCacheBoolean(168, active);
		NativeCC.setPropertyCacheInteger(165, transport);
	}
	
	private void cacheSrstToCSide(int index, String cmIp, int port, int cmType, int transport, boolean active)
	{
		// call the appropriate native method to insert the specified entry
		NativeCC.setPropertyCacheString(176 + index, cmIp);
		NativeCC.setPropertyCacheInteger(177 + index, port);
		NativeCC.setPropertyCacheBoolean(179 + index, active);
		NativeCC.setPropertyCacheInteger(180 + index, transport);
	}
	private void cacheCcmToCSide(int index, String cmIp, int port, int cmType, int transport, boolean active)
	{
		// call the appropriate native method to insert the specified entry
		NativeCC.setPropertyCacheString(156 + index, cmIp);
		// Native cache layout for call manager i, where i runs from 0 to 2: address in 156+i, port
		// in 159+i, transport in 165+i, active flag in 168+i. For example, the second call manager
		// (i = 1) uses 157, 160, 166 and 169.
		NativeCC.setPropertyCacheInteger(159 + index, port);
		NativeCC.setPropertyCacheBoolean(168 + index, active);
		NativeCC.setPropertyCacheInteger(165 + index, transport);
	}	
	
	private void clearCcmCache()
	{
		// reset the call manager entries of the native cache
		for (int i = 0; i < 3; ++i) {
		    NativeCC.setPropertyCacheString(156+i, "");
		    NativeCC.setPropertyCacheInteger(159+i, 0);
		    NativeCC.setPropertyCacheBoolean(168+i, false);
		    NativeCC.setPropertyCacheInteger(165+i, 0);
		}
	}
	private void clearSrstCache()
	{
		// reset the srst entries of the native cache
		for (int i = 0; i < 1; ++i) {
		    NativeCC.setPropertyCacheString(176+i, "");
		    NativeCC.setPropertyCacheInteger(177+i, 0);
		    NativeCC.setPropertyCacheBoolean(179+i, false);
		    NativeCC.setPropertyCacheInteger(180+i, 0);
		}
	}
	
	private AppEntry startThrobber(String text)
	{
		TaskBarModel			taskbar;	// status bar updates
		AppEntry appEntry;

        taskbar = (TaskBarModel)SystemManager.getService(TaskBarModel.class).getInterface(TaskBarModel.class);

        appEntry = new AppEntry(text, 1, 0);
        taskbar.addEntry(appEntry);

		return appEntry;
	}

	private void stopThrobber (AppEntry appEntry) 
	{
		TaskBarModel taskbar; 
		taskbar = (TaskBarModel)SystemManager.getService(TaskBarModel.class).getInterface(TaskBarModel.class);

		taskbar.removeEntry(appEntry);
		
	}
	
	private boolean checkCtlAndSec() 
	{
	    SecurityModeProperty secModeProperty;
	    BooleanProperty ctlProperty;
		secModeProperty = 
			(SecurityModeProperty)SystemManager.getPropertyManager().getProperty(
				"device.settings.security.securityMode2");
		
		ctlProperty =
			(BooleanProperty)SystemManager.getPropertyManager().getProperty(
				"device.settings.security.ctlinstalled");

		// If either property is missing, this returns false, which makes the caller request a
		// cold-boot DHCP.
		if ((secModeProperty == null) || (ctlProperty == null)) {
			return false;
		}

		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
			SipCcLogger.logSink.debug(getClass().getName()," ", "checkCtlAndSec:ctl installed="+ctlProperty.getValue()
				+" secMode="+secModeProperty.getMode());
		}

		// a ctl file is installed
		if(ctlProperty.getValue()) {
			// An installed ctl file is enough on its own. Without one, only security mode 1 is
			// accepted.
			return true;
		}
			
		// check security mode
		if (secModeProperty.getMode() == 1) {
			return true;
		}
		
		return false;
	}
	
	
	void setCallAgentListProp() 
	{
		AppEntry findCcms;

		// without a ctl file only the non-secure mode is accepted,
		// otherwise the phone runs dhcp again
		if (!checkCtlAndSec()) {
			// Nothing is added to the call agent list on this path.
			SipCcLogger.logSink.notice(getClass().getName()," ", "phone has no ctl and secure mode requested.. reDhcping..");
			((SystemControl)SystemManager.getService(SystemControl.class).getInterface(SystemControl.class)).addEvent(DhcpOption.COLDBOOT);
			return;
		}
		
		if(restartThrobber != null) {
			stopThrobber(restartThrobber);
		}

		// The first status text stays up while call managers are searched. It is swapped for a
		// second text if the tftp fallback is tried.
		findCcms = startThrobber(LocalizedStrings.getString(443));
		
	    callAgentListProperty.getVersionOffset();
		// Both native caches are cleared before the entries are rebuilt. Otherwise slots from an
		// earlier list would survive when fewer call managers are configured now.
		clearCcmCache();
		clearSrstCache();
	
        addCcmsToCAgentList();  // add the ccms you have discovered
		
		// The tftp server is a fallback. It is added only when no call manager entry came out
		// active.
		if (callAgentListProperty.countActiveEntries() == 0) {
			// if no call agents..then add the tftp entry
			stopThrobber(findCcms);
			findCcms = startThrobber(LocalizedStrings.getString(670));
					
			addTftpToCAgentList();
			         		
		}
        
		// The srst entry is added only after some active call manager or tftp entry exists. It is
		// never the only call agent.
		if( callAgentListProperty.countActiveEntries() > 0) {
			// call agents found, add the srst entry
			addSrstToCAgentList();
			
        }
		
		stopThrobber(findCcms);
		// If nothing in the list is active, the phone runs DHCP again from a cold boot.
		if (callAgentListProperty.countActiveEntries() == 0) {
			// no call agent at all, run dhcp again
			SipCcLogger.logSink.error(getClass().getName()," ", "No valid CCMs found. reDhcping..");
			((SystemControl)SystemManager.getService(SystemControl.class).getInterface(SystemControl.class)).addEvent(DhcpOption.COLDBOOT);
			
		}

	}

	private void initCallControl() 
	{
		// The call agent list is only built when some line proxy is "USECALLMANAGER".
		// Configuration completion is reported in every case.
		if(needsCcmList()) {
			 setCallAgentListProp();
		}
				
		mgmtHandler.onCfgDownloadDone();

	}
	
	private  void initMediaParams() 
	{
			
		IntegerProperty dtmfProperty = 
			(IntegerProperty)SystemManager.getPropertyManager().getProperty(
				"device.settings.config.sipprofile.dtmfdblevel");
		
		if (dtmfProperty != null) {
			int dtmfLevel = 9;
			
			IMediaManagerStreaming mediaMgr =
				(IMediaManagerStreaming)SystemManager.getService(
					IMediaManagerStreaming.class).getInterface(IMediaManagerStreaming.class);
				
			// map the configured dtmf level setting to the streaming level
			switch (dtmfProperty.getValue()) {
				// Each setting step is three streaming levels: 0→0, 1→3, 2→6, 3→9, 4→12, 5→15. For
				// example, setting 4 gives level 12.
				case 0:
					dtmfLevel = 0;
					break;
				case 1:
					dtmfLevel = 3;
					break;
				case 2:
					dtmfLevel = 6;
					break;
				case 3:
					dtmfLevel = 9;
					break;
				case 4:
					dtmfLevel = 12;
					break;
				case 5:
					dtmfLevel = 15;
					break;
				// Any value outside 0..5 uses 9, the same as setting 3.
				default:
					dtmfLevel = 9;
			}
			
			// A failure to apply the level is logged and does not stop module loading.
			if (mediaMgr != null) {
				try {
					mediaMgr.setDtmfConfig(dtmfLevel);
				} catch (Exception e) {
					SipCcLogger.logSink.error(getClass().getName()," ",e.getMessage());
				}
			}
			
		}		
	}
	
	
	/* 
	 ********************************************************************************
	 ********************************************************************************
	 **************** CallHandler implementation
	 ********************************************************************************
	 ********************************************************************************
	 */
	
	/**
	 * Track the status of headset attachment.
	 * Used when the speaker is disabled.
	 */
	public void headSetStatus(boolean status) 
	{
		headsetOn = status;
	}

	public void hookSwitchStatus(int state) 
	{
		hookState = state;
	}

	public void speakerEnableStatus(boolean status) 
	{
		speakerOn = status;
	}
	
	public void callPreservationActive(boolean status) 
	{
		
	}
	
	public void availableLines(int count) 
	{
		
	}
	
	
	/**
	 * The application that placed the active call ("" when no call is active).
	 */
	public String getActiveAppId() {
		CallHandle activeCall = ObservedCallList.getActiveCall();
		return activeCall == null ? "" : activeCall.getExternalAppId();
	}

	// handle user info data
	/** CallEventListener (the call agent's user data handler): user data for the device. */
	public void onEvent(CallHandle callHandle, int applId, int transId, String data)
	{
		deviceToUserData(callHandle, applId, transId, data);
	}

	public void deviceToUserData(CallHandle callHandle, int applId, int transId, String data) 
	{
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)){
			SipCcLogger.logSink.info(getClass().getName()," ", "deviceToUserData(): callid="+callHandle.getCallId()
				+ " applicationid=" + applId + " trid=" + transId + " data=" + data);
		}
		NativeCC.ccXsiEvent(callHandle.getCallId(), callHandle.getLineId(),
			applId, transId, data);
	}


	public void deviceToUserDataResponse(CallHandle callHandle, int applId, int transId, String data)
	{
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)){
			SipCcLogger.logSink.info(getClass().getName()," ", "device2UserDataResp callid="+callHandle.getCallId()
				+" appid="+applId+" trid="+transId);
		}
	}


	/* 
	 ********************************************************************************
	 ********************************************************************************
	 **************** end of CallHandler implementation
	 ********************************************************************************
	 ********************************************************************************
	 */
	
	
	/* 
	 ********************************************************************************
	 ********************************************************************************
	 **************** Start of IPropertyListener implementation
	 ********************************************************************************
	 ********************************************************************************
	 */
	
	public void propertyChanged(Property property) 
	{
		
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)){
			SipCcLogger.logSink.info(getClass().getName()," ", "propertyChanged(): "+property.getName());
		}
		

		// The checks below are independent if statements rather than else-if, so one notification
		// can match several of them.
		String name = property.getName();
		
		if (name.equals("device.settings.config.callmanager.changed")
			|| (name.equals("device.settings.config.localization.userlocale"))
			|| (name.equals("device.settings.config.localization.networklocale")))
		{
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)){
				SipCcLogger.logSink.info(getClass().getName()," ", "UserLocaleRdy="+userLocale.isReady()
					+" networklocaleRdy="+networkLocale.isReady()+" cmchanged="+cmChanged.getValue());
			}
			// The call control stack is initialized only when the user locale and network locale
			// are both ready and a new call manager configuration is flagged. Any of the three
			// properties can arrive last, so each of them triggers this check.
			if((userLocale.isReady()) && (networkLocale.isReady()) 
				&& (cmChanged.getValue()))
			{
				// The flag is cleared before initialization starts. Later locale notifications
				// then cannot run initCallControl() again until the call manager configuration
				// sets the flag once more.
				cmChanged.setValue(false);
				
				// call routine to finish the initialization of CC stack
				initCallControl();

			}
		}
		

		if (name.equals("device.settings.network.ipvalid2"))
		{
			SipCcLogger.logSink.info(getClass().getName()," ", name+"="+((IpValidProperty)property).toString());

			if (!((IpValidProperty)property).isValid())
			{
				// the ip address went invalid
				mgmtHandler.onIpInvalid();
			}
		}
		
		
		if (name.equals("device.settings.config.sipprofile.sipcallfeatutures.localcfwdenable"))
		{
			mgmtHandler.applyLocalCfwd();
		}

		if (name.equals(ForwardProperty.forwardName(1))) {
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)){
				SipCcLogger.logSink.debug(getClass().getName()," ", "prime line ForwardPropery changed..");
			}
			SipLineManager.refreshFeatureState(mgmtHandler);

		}
		
		if (name.equals("device.settings.config.sipprofile.local.mwistatus"))
		{
			int mwi_mask = ((IntegerProperty)property).getValue();
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)){
				SipCcLogger.logSink.debug(getClass().getName()," ", "MWI status property changed..mwistat mask="
					+mwi_mask);
			}
			mgmtHandler.updateMwiStatus();
			SipLineManager.refreshFeatureState(mgmtHandler);
		}
		
		if (name.equals("device.status.lastresetcause2"))
		{
			int resetCause = ((IntegerProperty)property).getValue();
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)){
				SipCcLogger.logSink.debug(getClass().getName()," ", "last reset cause property changed"+resetCause);
			}
			int unRegReason = getUnRegReasonFromResetCause(resetCause);
			// A reason of 0 means the reset cause has no mapping, so the existing unregister
			// reason is kept.
			if (unRegReason != 0)
				JPlatUi.setUnregReason(unRegReason);
		}
		
		if (name.equals("device.settings.config.sipprofile.sipcallfeatures.dndcontrol"))
		{
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)){
				SipCcLogger.logSink.debug(getClass().getName()," ", "DND control property changed...");
			}
			SipLineManager.refreshFeatureState(mgmtHandler);
			SipLineManager.refreshDndState(mgmtHandler);
		}
		
		if (name.equals("device.settings.config.sipprofile.startmediaport")) {
			mgmtHandler.applyStartMediaPort();
		}
		
		if (name.equals("device.settings.config.sipprofile.stopmediaport")) {
			mgmtHandler.applyStopMediaPort();
		}
		
		if (name.equals("device.settings.mediamanager.capabilities")) {
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)){
				SipCcLogger.logSink.debug(getClass().getName()," ", "MediaCapabilities property changed..");
			}

		}

		for(int i = ConfigLimits.minLimit(); i <= ConfigLimits.tertiaryLimit() ; i++) 
		{
			if (name.equals("device.settings.config.sipprofile.sipline"+i+".featurelabel") ||				
				name.equals("device.settings.config.sipprofile.sipline"+i+".speeddialnumber")) 
			{
				// see if the line is a speeddial feature
				IntegerProperty lineFeatureProxy = null;
				try {
				lineFeatureProxy = (IntegerProperty) propertyManager.getProperty("device.settings.config.sipprofile.sipline"+i+".featureid");
				} catch (NoSuchPropertyException exception) {
					SipCcLogger.logSink.error(getClass().getName()," ","No such property exception");

				}
				
				// A line without a featureid property is skipped, and the remaining lines are
				// still checked.
				if( lineFeatureProxy == null) {
					if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)){
						SipCcLogger.logSink.info(getClass().getName()," ", "could not get one of the line feature property");
					}
					continue;
				}

				// Only lines whose featureid is 2 are refreshed. Label or number changes on other
				// lines are ignored here.
				if (lineFeatureProxy.getValue() == 2) {
					// push the event to the iplat to update the speeddial feature
					SipLineManager.refreshLineState(mgmtHandler, i);
				} 
			}
		}
		
	}
	
	
	
	public void propertyAdded(Property property) 
	{
		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)){
			SipCcLogger.logSink.debug(getClass().getName()," ", "propertyAdded: "+property.getName());
		}
	}
	public void propertyRemoved(Property property) 
	{

	}
	
	/* 
	 ********************************************************************************
	 ********************************************************************************
	 **************** end of IPropertyListener implementation
	 ********************************************************************************
	 ********************************************************************************
	 */
	
	private static int getUnRegReasonFromResetCause(int resetCause) {
		// Only reset cause 519 maps to an unregister reason, which is 20. Every other cause
		// returns 0.
		switch (resetCause) {
			case 519 : return 20;
			default: return 0;
		}
	}

	
	
	/**
	 * Dial the number assigned to the speed dial feature
	 * @param number the speed dial number
	 */
	private void handleSpeedDialFeature(String number) {
		
		// Speed dial does nothing while a call is connected or the call state is in the ignore
		// list.
		if(callList.stateIsInSpeedDialIgnoreList() || (ObservedCallList.getConnectedCall() != null))
		{
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)){
				SipCcLogger.logSink.debug(getClass().getName()," ", "handleSpeedDialFeature():state in ignore list");
			}
			return;
		}
		
		CallHandle offHookCall = ObservedCallList.getOffHookCall();
		
		if (offHookCall != null) {
			// we have an offhook call, simply do an off hook dial
			NativeCC.ccFeatureEvent(
				offHookCall.getLineId(), offHookCall.getCallId(), number,
				1);
			
			return;
		}
		
		
		// no off hook call, check for a dialing call
		CallHandle	tempCall = ObservedCallList.getDialingCall();
		
		if (tempCall != null)
		{
			// all characters must be keypad digits
			int i = 0;
			
			// Every character is checked before any is sent. A number with a non-keypad character
			// is rejected whole, rather than being dialed in part.
			for (i = 0; i < number.length(); i++) {
				if (KeyEvent.fromChar(number.charAt(i)) == null) {
					if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)){
						SipCcLogger.logSink.debug(getClass().getName()," ", "handleSpeedDialFeature():non-keypad digits present in speeddial number");
					}
					return;
				}
			}
			char keyChar;
			
			// Digits go to the native layer one keypress at a time, in order.
			for (i = 0; i < number.length(); i++) {
				keyChar = number.charAt(i);
				// send one key at a time to the native layer
				NativeCC.ccKeypress(tempCall.getCallId(), tempCall.getLineId(),
					keyChar);
			}
			
			return;
		}

		// no offhook or dialing call, cause a CallFeatureEvent to come in
		NativeCC.ccFeatureEvent(
			0, 0, number,
			1);
		
		


	}
	

	/**
	 * Handles the intercom feature.
	 */
	private void handleIntercomFeature(CallFeature2 feature)
	{
		
		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)){
			SipCcLogger.logSink.debug(getClass().getName()," ", "handleIntercomFeature(): feature Invoked");
		}
		
		// this should be the line #
		int lineId = feature.getCallIndex();
		
		StringProperty fnumber = (StringProperty)propertyManager.getProperty("device.settings.config.sipprofile.sipline"+lineId+".speeddialnumber");
		
		CallHandle activeCall = ObservedCallList.getActiveCall();
		// A press on the line of the active call hangs it up if the feature reports hold, and
		// sends the intercom soft key event otherwise.
		if(activeCall != null && activeCall.getLineId() == lineId) {
			if(feature.isOnHold()){
				NativeCC.ccOnhook(activeCall.getCallId(), lineId);
			} else {
			
				NativeCC.ccSkEvent(activeCall.getCallId(),lineId, fnumber.getValue(),23);
			}
		} else if(feature.isLocked()) {
			// send it for the active whispering call
			CallHandle whisperingCall = ObservedCallList.getWhisperingCall();
			NativeCC.ccSkEvent(whisperingCall.getCallId(),lineId,fnumber.getValue(),23);
		} else {
			// With no matching active or whispering call, the event is sent with call id 0 so that
			// the native layer starts a new intercom call.
			NativeCC.ccSkEvent(0,lineId,fnumber.getValue(),23);
		}
		
	}
	

	

	/**
	 * Check if the specified event is allowed according to the operational mode. 
	 * Status for blocking event will be displayed.
	 * @param ccEventId the current Call Control event id
	 * @return <b>true</b> if it can be processed <b>false</b> otherwise.
	 */
	private boolean checkAllowedEvents(int ccEventId)
	{
		
        if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)){
            SipCcLogger.logSink.info(getClass().getName()," ","checkAllowedEvents: speakerOn = " +
                speakerOn+" headsetOn = " + headsetOn);
        }
        
        // Listed events are blocked only while the speaker is off, the handset is on hook and no
        // headset is attached. Any one of these conditions lets every event through.
        if (!speakerOn && (hookState == HookSwitchFeature.ON_HOOK.getValue()) 
			&& !headsetOn) {
                        
			// need to disallow keyevent's
			if (    (ccEventId == 11) ||
		            (ccEventId == 5) ||
		            (ccEventId == 2) ||
					(ccEventId == 102) ||
					(ccEventId == 1)  ||
					(ccEventId == 18) || 
					(ccEventId == 34) || 
					(ccEventId == 17) || 
					(ccEventId == 16) || 
					(ccEventId == 10)
				) {
                
                if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)){
                    SipCcLogger.logSink.info(getClass().getName()," ",
                        "Blocked event ID "+ccEventId+". Reason: Speaker Disabled.");
                }
                
                // The user sees why the key did nothing. The caller must drop the event when false
                // is returned.
                callControlStatusSink.showStatus(
                    LocalizedStrings.getString(341),
                    3,
                    5
                );
                
                return false;
            }
        }
        return true;
	}
	

	
	/**
	 * Handle messagesfeature
	 * @param feature the messages feature
	 */
	private void handleMessagesFeature(Feature feature)
	{
	    
		// check if we are in a state to ignore the messages key
		if(callList.stateIsInMessagesIgnoreList()) {
            if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)){
                SipCcLogger.logSink.debug(getClass().getName()," ", "handleMessagesFeature: state in ignore list");
            }
			return;
		}
        
        int lineId = 0;
        int callId = 0;
		
		CallHandle currentCall = ObservedCallList.getOffHookCall();
		if(currentCall == null)
		{
			// use the prime line if configured, otherwise the line with waiting messages
			BooleanProperty	absProperty = (BooleanProperty)propertyManager.getProperty("device.settings.config.sipprofile.alwaysuseprimelinevoicemail");
			// When no call is off hook, a true alwaysuseprimelinevoicemail setting forces line 1.
			// Otherwise the first line with a waiting message is used, with call id 0.
			if( (absProperty != null) && ((absProperty.getValue()) == true) ) {
				lineId = 1;
			} else {
				lineId = getMwiLine();
			}
			callId = 0;
		}
		else {
			lineId = currentCall.getLineId();
			callId = currentCall.getCallId();
		}

        StringProperty msgsNumProperty = (StringProperty)
            propertyManager.getProperty("device.settings.config.sipprofile.sipline"+lineId+".messagesnumber");

        if (msgsNumProperty != null) {
            NativeCC.ccFeatureEvent(lineId, callId,
                msgsNumProperty.getValue(), 4);
        } else {
            SipCcLogger.logSink.notice(getClass().getName()," ", "handleMessagesFeature:failed to get voice mail number line="+lineId);
        }
	}
	
	
	/**
	 * If dnd is enabled then turn it off.
	 */
	private void disableDND()
	{		
		// get dndcontrol property
		BooleanProperty userMod;
		userMod = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipcallfeatures.dndcontrol_usermodifiable"); 
		
		// DND is left unchanged when the user may not modify it.
		if(!userMod.getValue()) {
			SipCcLogger.logSink.notice(getClass().getName()," ", "disableDND(): incosistent state. user can not modify");
		} else {
			
			BooleanProperty dnd;
			dnd = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
			
			// The property is committed only when DND is on, so no change notification is sent
			// when it is already off.
			if(dnd.getValue()) {
				SipCcLogger.logSink.debug(getClass().getName()," ", "turning DND OFF");
				dnd.setValue(false);
				dnd.commit();			
			}
		}

	}

	
	/**
	 * Method to return the MWI line.
	 */	

	private int getMwiLine()
	{
		IntegerProperty mwiStatus;
		mwiStatus = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.local.mwistatus");
		
		// Without the property, or with no bit set, voice mail goes to line 1.
		if(mwiStatus == null) {
			return 1;
		}
			
		int mwiValue = mwiStatus.getValue();
		
		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)){
			SipCcLogger.logSink.debug(getClass().getName()," ", "getMwiLine():MWI status="+mwiValue);
		}
	
		for(int i = 1; i <= ConfigLimits.baseLimit(); i++)
		{
			// Bit i-1 of the mask stands for line i, and the lowest set bit wins. For example, a
			// mask of 6 (binary 110) returns line 2.
			if((mwiValue & (1<<(i-1))) > 0)
			{
				return i;
			}
		}	

		// no line has a message waiting, return first line
		return 1;

	}
			
	/**
	 * This routine will set the UI status. 
	 */
	private void setCallUiStatus(String status) {
		
	     int appId;
		
        Application applications[] = SystemManager.getApplicationManager().getApplications();
        
        // The call ui application id is read from its property. If the property is missing, the
        // default application is used instead.
        try{
            appId = ((IntegerProperty)SystemManager.getPropertyManager()
            	.getProperty("device.system.modules.callui.params.appId")).getValue();
        }
        catch (PropertyException e){
            if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)){
                SipCcLogger.logSink.debug(getClass().getName()," ", "setCallUiStatus(): no property named CALLUI_APP_ID");
            }

            appId = SystemManager.getApplicationManager().getDefaultApplication().getAppId();      
        }

        // find the call ui application and set its status text
		for (int i = 0; i < applications.length; i++)
		{
			// Only the first application with a matching id is updated. An application without a
			// status object is left unchanged.
			if ((applications[i] != null) && (applications[i].getAppId() == appId))
			{
                if(applications[i].getStatus() != null)
                	applications[i].getStatus().setText(status);
				break;
			}
			
		}
	}

	// Accessors by the names the other classes of this package call them (the compiler's
	// synthetic accessor names).
	static PropertyManagerServices _access$9(SipCcAdapter a) { return a.propertyManager; }
	static CallAgentControl _access$14(SipCcAdapter a) { return a.mgmtSink; }
	static FeatureKeyHandler _access$16(SipCcAdapter a) { return a.skHandler; }
	static ObservedCallList _access$20(SipCcAdapter a) { return a.callList; }
	static SipLineManager _access$0(SipCcAdapter a) { return a.mgmtHandler; }
	static BooleanProperty _access$18(SipCcAdapter a) { return a.fullyRegistered; } // set true when the lines register, false out of service
	static SystemTimer _access$15(SipCcAdapter a) { return a.cfgRetryTimer; }
	static SystemTimer _access$17(SipCcAdapter a) { return a.retryTimer; }
	static SystemTimer _access$31(SipCcAdapter a) { return a.endAllCallsTimer; }
	static CallAgentListProperty _access$26(SipCcAdapter a) { return a.callAgentListProperty; }
	// Class literals the line manager looks services up by (javac 1.x's class$ pattern).
	static Class class$cip$cfg$IConfig;
	static Class class$cip$tftp$ITftp;

	static Class systemControlClass;

	static Class loadClass(String name) {
		return class$(name);
	}

	/** The line manager (the reset status listener tells it about resets). */
	static SipLineManager getLineManager(SipCcAdapter a) { return a.mgmtHandler; }

	static Class class$(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// Accessors and entry points the call event handler (SipCcCallEventHandler) calls.
	/** The call status sink the dialer reports to. */
	static CallControlListener getDialContext(SipCcAdapter a) { return a.callControlStatusSink; }
	static PropertyManagerServices getPropertyManager(SipCcAdapter a) { return a.propertyManager; }
	/** Whether a softkey (call control feature id) is allowed now. */
	static boolean isSoftkeyAllowed(SipCcAdapter a, int ccFeature) { return a.checkAllowedEvents(ccFeature); }
	/** A speed dial key was pressed: dial its number. */
	static void setSpeedDialNumber(SipCcAdapter a, String number) { a.handleSpeedDialFeature(number); }
	static void handleMessageFeature(SipCcAdapter a, Feature feature) { a.handleMessagesFeature(feature); }
	/** A line key whose feature is the intercom line. */
	static void handleLineFeature(SipCcAdapter a, CallFeature2 feature) { a.handleIntercomFeature(feature); }

	// Accessors the line manager (SipLineManager) calls, by what its calls do with them.
	static boolean _access$2(SipCcAdapter a) { return a.tftpServerUp; }
	static boolean _access$3(SipCcAdapter a, boolean up) { return a.tftpServerUp = up; }
	static CallControlListener _access$8(SipCcAdapter a) { return a.callControlStatusSink; }
	static SubscriptionHandler _access$19() { return subscriptionHandler; }
	static AppEntry _access$21(SipCcAdapter a) { return a.restartThrobber; }
	static void _access$22(SipCcAdapter a, AppEntry entry) { a.stopThrobber(entry); }
	static AppEntry _access$23(SipCcAdapter a, AppEntry entry) { return a.restartThrobber = entry; }
	static AppEntry _access$24(SipCcAdapter a, String text) { return a.startThrobber(text); }
	static boolean _access$27(SipCcAdapter a, boolean show) { return a.displayHLogStatus = show; }
	static boolean _access$28(SipCcAdapter a) { return a.displayHLogStatus; }
	/** The device clock that platformSetTime sets (scheduleTimeout). */
	static cip.callagent.DeviceClock _access$29(SipCcAdapter a) { return cip.callagent.DeviceClock.getInstance(); }
	static void _access$30(SipCcAdapter a, String status) { a.setCallUiStatus(status); }

	static TftpRegistration _access$37(SipCcAdapter a) { return a.tftpListener; }
	static String _access$35(SipCcAdapter a) { return a.lclTftpFileName; }
	static String _access$36(SipCcAdapter a, String name) { return a.lclTftpFileName = name; }
	static int _access$34(SipCcAdapter a) { return a.dpDownloaded; }
	static int _access$4(SipCcAdapter a, int value) { return a.dpDownloaded = value; }
	static int _access$32(SipCcAdapter a) { return a.prevDpDownloaded; }
	static int _access$33(SipCcAdapter a, int value) { return a.prevDpDownloaded = value; }
	static boolean _access$45(SipCcAdapter a) { return a.headsetOn; }
	static int _access$46(SipCcAdapter a) { return a.hookState; }
	static boolean _access$47(SipCcAdapter a) { return a.speakerOn; }
	static Random _access$38() { return rn; }
	static int _access$39() { return mediaStartPort; }
	static int _access$40() { return mediaEndPort; }
	static int _access$41() { return lastUsedPort; }
	static int _access$42(int port) { return lastUsedPort = port; }
	static int _access$43(int port) { return mediaStartPort = port; }
	static int _access$44(int port) { return mediaEndPort = port; }
}
