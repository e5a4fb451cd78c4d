/*
 * Controls the media manager component: it starts MediaTermination, creates and registers the
 * media properties, hardware resources, features and the model's service interfaces, and tears
 * them down again. The component framework calls onPreload first, which starts termination and the
 * ringer thread and builds the resources, features and model; shouldLoad then relies on all of
 * these to activate resources, start the stimulus manager, publish capabilities and apply the
 * vendor configuration; releaseResources undoes both. Property changes arrive through a
 * queue-manager proxy and are handled in propertyChanged, while the ringer notification thread
 * reads and writes the manager's video session, command callback and capability table through the
 * static accessors at the end. The last instance constructed and the model taken from the
 * component are held in static fields.
 */
package cip.mmgr;

import app.FeatureListener;
import app.KeyActionType;
import cip.app.FocusContext;
import cip.callagent.CallFeaturesProperty;
import cip.comp.ComponentApplication;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener$Dispatcher;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.setg.IpValidProperty;
import cip.system.SystemManager;
import cip.system.TimerListener;
import cip.system.StatusListener;
import cip.system.Proxy;
import cip.system.TimerListenerSink;
import cip.system.TimerListenerProxy;
import cip.system.MessageFamily;
import cip.system.MessageSink;
import cip.system.ButtonResource;
import cip.system.ReservationStatusNotifier;
import cip.system.Timer;
import cip.system.InterfaceProvider;
import cip.system.SystemControl;
import cip.system.StatusSink;
import cip.system.ReservationStatus;
import cip.system.MessageSink2;
import cip.vieo.VieoService;

/**
 * This class is the control-model of the media manager component
 **/
public class MediaManager extends ComponentApplication implements cip.system.TimerListener, cip.props.IPropertyListener, cip.system.InterfaceProvider  {

	// features
	private MediaResource onHookResource;
	/**
	 * The media resources register with SystemManager in onPreload, are switched active in
	 * shouldLoad and inactive then removed in releaseResources; the four ButtonResource fields
	 * follow the same cycle.
	 */
	private MediaResource offHookResource;
	private MediaResource headsetResource;
	private MediaResource speakerResource;
	private MediaResource muteResource;
	private ButtonResource cameraButtonResource;
	private ButtonResource brightButtonResource;
	private ButtonResource zoomButtonResource;
	private ButtonResource panButtonResource;
	
	private MediaResource volumeUpResource;
	private MediaResource volumeDownResource;
	
	private HookSwitchFeature onHookSwitchFeature;
	private HookSwitchFeature offHookSwitchFeature;

	/**
	 * Published as device.mediamanager.hookswitchstate and kept equal to the last value passed to
	 * the model's hookSwitch.
	 */
	private IntegerProperty hookSwitchState;

	protected InputFeature headsetFeature;
	protected InputFeature speakerFeature;
	protected InputFeature muteFeature;

	protected MediaFeature volumeUpFeature;
	protected MediaFeature volumeDownFeature;

	// media stimulus manager
	private MediaStimulusManager stimulusManager;

	// hold on to this so we can unregister it
	private Proxy propertyListener;

	// callback for video features
	private VideoCommandIF videoCommandCallback = null;

	// system globals
	static private MediaManager instance;
	
	// Presentation Control
	private MediaManagerComponent mediaManagerComponent;

	// Model
	private static MediaManagerModel theMediaManagerModel;

	// Presentation Containers
	private MediaManagerView mediaManagerView;

	// media manager notification thread
	private MediaManager$RingerDoneNotificationThread ringerDoneThread = new MediaManager$RingerDoneNotificationThread( this );

	/**
	 * Both are taken from the model in shouldLoad; the private one is what the ringer thread calls
	 * for ringer, DSP, streaming and capability events.
	 */
	private	IMediaManager			mediaManagerInterface;
	private	IMediaManagerPrivate 	mediaManagerPrivateInterface;

	// timer support
	private TimerListenerProxy queuedTask;
	/**
	 * Created on the first startTimer call and reused afterwards; firing goes through queuedTask
	 * to timerFired.
	 */
	private Timer timer;

	/**
	 * Set by the ringer thread from the model's vieoListener each time a video event arrives, so
	 * it may be null.
	 */
	private VieoService videoSession;
	protected CallFeaturesProperty callFeaturesProperty; 

	private int parseIpAddress(String ipAddress){
		int retval;
		int s1index;
		int s2index;
		int s3index;

		int quad1;
		int quad2;
		int quad3;
		int quad4;

		try
		{
			// Each dot search starts after the previous dot; with a dot missing the index becomes
			// -1 and the substring call below throws.
			s1index = ipAddress.indexOf('.');
			s2index = ipAddress.indexOf('.', s1index+1);
			s3index = ipAddress.indexOf('.', s2index+1);

			quad1 = Integer.valueOf(ipAddress.substring(0, s1index)).intValue();
			quad2 = Integer.valueOf(ipAddress.substring(s1index+1, s2index)).intValue();
			quad3 = Integer.valueOf(ipAddress.substring(s2index+1, s3index)).intValue();
			quad4 = Integer.valueOf(ipAddress.substring(s3index+1)).intValue();
			// Fields are added rather than masked, so a first field of 128 or more gives a
			// negative int.
			retval = ((quad1 << 24) + (quad2 << 16) + (quad3 << 8) + quad4);
		}
		catch(StringIndexOutOfBoundsException se)
		{
			// A string without three dots yields 0, the same value startTermination uses when no
			// address is known.
			retval = 0;
		}
		return retval;
	}// end parseIpAddress(String)

	/**
	 * Valid only after onPreload has taken the model from the component; before that it returns
	 * null.
	 */
	static MediaManagerModel getMediaManagerModel(){

		return theMediaManagerModel;

	} // end getMediaManagerModel()

	static MediaManager getInstance(){

		return MediaManager.instance;

	} // end getInstance()

	MediaManagerModel getModel() {
		return theMediaManagerModel;
	}

	public MediaManager() {
		super();
		// Each construction replaces the static instance returned by getInstance.
		MediaManager.instance = this;
	} // end MediaManager()

	/**
	 * Fixed capacity reported to the component framework.
	 */
	protected int getQueueCapacity() {
		return 9;
	}

	/**
	 * Both timerFired overloads forward to the model's static handler with the shared model.
	 */
	public void timerFired(Timer timer) {
		MediaManagerModel.onTimerFired(MediaManager.theMediaManagerModel);
	}

	public void timerCanceled(Timer timer) { }

	// cip.system.TimerListener is called with the SystemTimer that fired (the one Timer above).
	public void timerFired(cip.system.SystemTimer timer) {
		MediaManagerModel.onTimerFired(MediaManager.theMediaManagerModel);
	}

	public void timerCanceled(cip.system.SystemTimer timer) { }

	/**
	 * Maps MediaTermination result codes to readable text; negative codes are start-up and
	 * operation errors, 0 is OK, and codes from 1000 are the DSP and library errors below.
	 */
	String getErrorMessage( int errorCode )
	{
	 	switch(errorCode)
	 	{
			case -303:
				return("Media Termination mixer error in create window");
			case -302:
				return("Media Termination mixer error in register class name");
			case -301:
				return("Media Termination mixer unable to create thread");
			case -300:
				return("Media Termination mixer unable to create event");
	   		case -203:
			 	return("Media Termination audio error in echo cancel init");
	 		case -202:
			 	return("Media Termination audio selected device not found");
	 		case -201:
			 	return("Media Termination audio unable to create thread");
			case -200:
			 	return("Media Termination audio unable to create event");
			case -106:
				return("Media Termination ringer file not found");
			case -105:
				return("Media Termination ringer line out of range");
			case -104:
				return("Media Termination ringer out of queue request");
			case -103:
				return("Media Termination ringer unable to process ring off");
			case -102:
				return("Media Termination ringer selected device not found");
			case -101:
				return("Media Termination ringer unable to create thread");
			case -100:
				return("Media Termination ringer unable to create event");
			case -31:
				return("Media Termination Unable to get handle to main window");
			case -30:
				return("Media Termination Unable to open device driver");
			case -29:
				return("Media Termination requested file not found in jar file");
			case -28:
				return("Media Termination unable to add ingress channel");
			case -27:
				return("Media Termination unable to add egress channel");
			case -26:
				return("Media Termination out of free ingress channels");
			case -25:
				return("Media Termination out of free egress channels");
			case -24:
				return("Media Termination unable to find ingress channel");
			case -23:
				return("Media Termination unable to find egress channel");
			case -22:
				return("Media Termination unable to find conference");
			case -21:
				return("Media Termination conference create failed");
			case -20:
				return("Media Termination parameters out of range");
			case -19:
				return("Media Termination unable to find channel");
			case -18:
				return("Media Termination channel out of range");
			case -17:
				return("Media Termination sidetone mode out of range");
			case -16:
				return("Media Termination set mix mode failed");
			case -15:
				return("Media Termination DTMF digit out of range");
			case -14:
				return("Media Termination tone mix mode (direction) out of range");
			case -13:
				return("Media Termination device tone out of range");
			case -12:
				return("Media Termination audio control not started");
			case -11:
				return("Media Termination ringer configuration not set");
			case -10:
				return("Media Termination operation failed");
			case -9:
				return("Media Termination unable to create thread");
			case -8:
				return("Media Termination unable to create event");
			case -7:
				return("Media Termination unable to stop driver");
			case -6:
				return("Media Termination unable to start driver");
			case -5:
				return("Media Termination unable to update driver");
			case -4:
				return("Media Termination driver and dll versions not the same");
			case -3:
				return("Media Termination unable to find device driver");
			case -2:
				return("Media Termination not started");
			case -1:
				return("Media Termination Error");
			case 0:
				return("Media Termination OK");
			// 1000 and 1020 return heading text rather than a specific error, and 1005 to 1009 all
			// share one message.
			case 1000:
				return("catch-all non-fatal errors follow");
			case 1001:
				return("dsp process terminates by MediaTerminationStop (a normal exit)");      
			case 1002:
				return("dsp process can not open a zsp driver");
			case 1003:
				return("dsp process can not map to shared memeory between sp and dsp (mips)");
			case 1004:
				return("libmt timeouts in a door call, no response from dsp to a synchonous command");
			case 1005:
				return("IPC door open error, a MedeaTerminationStart error (in either libmt or dsp process)");
			case 1006:
				return("IPC door open error, a MedeaTerminationStart error (in either libmt or dsp process)");
			case 1007:
				return("IPC door open error, a MedeaTerminationStart error (in either libmt or dsp process)");
			case 1008:
				return("IPC door open error, a MedeaTerminationStart error (in either libmt or dsp process)");
			case 1009:
				return("IPC door open error, a MedeaTerminationStart error (in either libmt or dsp process)");
			case 1010:
				return("libmt try to access dsp before MedeaTerminationStart sucessfully open IPC doors");
			case 1020:
				return("catch-all non-fatal errors follow");
			case 1021:      
				return("dsp process detects Bad user input in a MT command");
			case 1022:
				return("Not Used Error");
			case 1023:
				return("out of order");
			case 1024:
				return("libmt read file error (read response from dsp )");
  			case 1025:
				return("dsp process determines another stream has been assigned with this channel already");
  			case 1026:
				return("dsp process determines no channels avaliable for a new stream");
  			case 1027:
				return("dsp process determines that libmt try to access/close a channel not opened before");
  			case 1028:
				return("dsp process determines that libmt try to release a non-reserved stream");
  			case 1029:
				return("resource is busy- e.g a) DTMF is playing for a digit b)a reserved channel still active");
     			case 1030:
				return("channel limit exceeded");
   			case 1031:
				return("codec is too complexed, relative to the available cpu time budget");
    			case 1032:
				return("codec type is invalid or not same (forking is not possible)");
    			case 1033:
				return("failed to open an dsp encoder or decoder (e.g. out of memory) ");
	 	}

		// Any code not listed, such as -32 or 1011, gets this generic text.
		return("Unknown error code");
	}


	/**
	 * Features are picked by the resource's name; a name that matches none of the seven is
	 * ignored, and the features must already exist, which onPreload ensures.
	 */
	public void bindFeature(FeatureListener fl, ButtonResource b, int helpIndex) {
		if (b.getName().equals("speaker")) {
			this.speakerFeature.setListener(fl);
			this.speakerFeature.setHelpIndex(helpIndex);
		}
		else if (b.getName().equals("headset")) {
			this.headsetFeature.setListener(fl);
			this.headsetFeature.setHelpIndex(helpIndex);
		}
		else if (b.getName().equals("mute")) {
			this.muteFeature.setListener(fl);
			this.muteFeature.setHelpIndex(helpIndex);
		}
		else if (b.getName().equals("volumeup")) {
			this.volumeUpFeature.setListener(fl);
			this.volumeUpFeature.setHelpIndex(helpIndex);
		}
		else if (b.getName().equals("volumedown")) {
			this.volumeDownFeature.setListener(fl);
			this.volumeDownFeature.setHelpIndex(helpIndex);
		}
		else if (b.getName().equals("onhookswitch")) {
			this.onHookSwitchFeature.setListener(fl);
			this.onHookSwitchFeature.setHelpIndex(helpIndex);
		}
		else if (b.getName().equals("offhookswitch")) {
			this.offHookSwitchFeature.setListener(fl);
			this.offHookSwitchFeature.setHelpIndex(helpIndex);
		}
	}


	/**
	 * Clearing the listener leaves the feature's help index as it was.
	 */
	public void unbindFeature(ButtonResource b) {
		if (b.getName().equals("speaker"))
			this.speakerFeature.setListener((FeatureListener) null);
		else if (b.getName().equals("headset"))
			this.headsetFeature.setListener((FeatureListener) null);
		else if (b.getName().equals("mute"))
			this.muteFeature.setListener((FeatureListener) null);
		else if (b.getName().equals("volumeup"))
			this.volumeUpFeature.setListener((FeatureListener) null);
		else if (b.getName().equals("volumedown"))
			this.volumeDownFeature.setListener((FeatureListener) null);
		else if (b.getName().equals("onhookswitch"))
			this.onHookSwitchFeature.setListener((FeatureListener) null);
		else if (b.getName().equals("offhookswitch"))
			this.offHookSwitchFeature.setListener((FeatureListener) null);
	}

	/**
	 * Only the five input and volume features are covered here; hook switch help indexes change
	 * only through bindFeature.
	 */
	public void setFeatureHelpIndex(ButtonResource b, int helpIndex) {
		if (b.getName().equals("speaker"))
			this.speakerFeature.setHelpIndex(helpIndex);
		else if (b.getName().equals("headset"))
			this.headsetFeature.setHelpIndex(helpIndex);
		else if (b.getName().equals("mute"))
			this.muteFeature.setHelpIndex(helpIndex);
		else if (b.getName().equals("volumeup"))
			this.volumeUpFeature.setHelpIndex(helpIndex);
		else if (b.getName().equals("volumedown"))
			this.volumeDownFeature.setHelpIndex(helpIndex);
	}
	
	/**
	 * Returns the live array the ringer thread writes into, not a copy.
	 */
	protected int[] getCapabilityTable() {
		return capabilityTable;
	}

	/**
	 * Property names are compared exactly; any other property, including the speaker, headset and
	 * audio path settings this manager listens to, falls through with no effect here.
	 */
	public void propertyChanged( Property property ) {
		if (property.getName().equals("device.settings.network.hostipaddress")) {
			String ipAddress = ((StringProperty) property).getValue();
			MediaTermination.setLocalIPAddr(parseIpAddress(ipAddress));
		}
		else if (property.getName().equals("device.settings.network.ipvalid2")) {
			// When the address stops being valid every open channel is closed through the model.
			if (!((IpValidProperty) property).isValid()) {
				System.out.println("MM : IPValid is no longer valid - closing all channels");
				theMediaManagerModel.closeAllChannels();
			}
		}
		else if (property.getName().equals("device.settings.config.vendorconfig.rtpcontrolprotocol")) {
			BooleanProperty bool = (BooleanProperty) property;
			// The RTP control protocol flag is passed to MediaTermination as configuration item 4.
			MediaTermination.setConfiguration(
				4,
				bool.getValue());
		}
	}

	public void propertyRemoved( Property property ) { } // not interested
	public void propertyAdded( Property property ) { } // not interested

	protected boolean startTermination() {
		// A result of -1 or lower means start failed; in that case the ringer thread is never
		// started and the detailed code comes from getLastError.
		int r = MediaTermination.start();
		if (r > -1) {
			int ipAddr = 0;
			
			PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
			try {
				StringProperty ipAddrProperty = (StringProperty) 
					propertyManager.getProperty("device.settings.network.hostipaddress");
				if (ipAddrProperty != null) {
					String ipAddress = ipAddrProperty.getValue();
					ipAddr = parseIpAddress(ipAddress);
				}
			} catch (PropertyException propertyException) {}
			// The local address is set even when the property is missing or throws, in which case
			// 0 is sent.
			MediaTermination.setLocalIPAddr(ipAddr);

			// The guard keeps a second successful start from starting the already running ringer
			// thread again.
			if (!ringerDoneThread.isRunning())
				ringerDoneThread.start();
		}
		else {
			r = MediaTermination.getLastError();
			if (TraceDefaults.checkLevel(LogLevel.INFO))
				TraceDefaults.traceInterface.info(getClass().getName(), "?", "Unable to start MediaTermination ("+r+")");
			return false;
		}
		return true;
	}

	public boolean onPreload() {
		// The base preload runs first; if it fails, the short-circuit below skips starting
		// termination and all setup.
		boolean result = super.onPreload();

		if (!result || !startTermination()) {
			result = false;
		}
		else {
			// add a property change listener to HostAddressProperty
			propertyListener = getQueueManager().createProxy(new IPropertyListener$Dispatcher(this), IPropertyListener.FAMILY);

			// Listeners are registered as the proxy made through the queue manager, so property
			// callbacks are handed over through the queue manager rather than called on this
			// object directly.
			PropertyManagerServices services = SystemManager.getPropertyManager();
			Property property =
					(StringProperty)
					services.getProperty("device.settings.network.hostipaddress");
			services.addListener((IPropertyListener) this.propertyListener, "device.settings.network.hostipaddress");
			services.addListener((IPropertyListener) this.propertyListener, "device.settings.network.ipvalid2");

			// Speaker, ringer and streaming state properties are added fresh with false each
			// preload, while the headset state is added only when absent.
			Property property2 = new cip.props.BooleanProperty(false);
			SystemManager.getPropertyManager().addProperty(property2, "device.mediamanager.speakeractive", false);

			hookSwitchState = new IntegerProperty(HookSwitchFeature.ON_HOOK.getValue());
			SystemManager.getPropertyManager().addProperty(hookSwitchState, "device.mediamanager.hookswitchstate", false);

			// Each audio path property is reused if it already exists and otherwise created;
			// either way the proxy listens to it.
			if (services.propertyExists("device.settings.mediamanager.audiopath.speaker")) {
				property =
						(AudioPathProperty)
						services.getProperty("device.settings.mediamanager.audiopath.speaker");
			}
			else {
				property = new AudioPathProperty();
				services.addProperty(property, "device.settings.mediamanager.audiopath.speaker", true);
			}
			property.addListener((IPropertyListener) this.propertyListener);

			if (services.propertyExists("device.settings.mediamanager.audiopath.mic")) {
				property =
						(AudioPathProperty)
						services.getProperty("device.settings.mediamanager.audiopath.mic");
			}
			else {
				property = new AudioPathProperty();
				services.addProperty(property, "device.settings.mediamanager.audiopath.mic", true);
			}
			property.addListener((IPropertyListener) this.propertyListener);

			if (services.propertyExists("device.settings.mediamanager.audiopath.ringer")) {
				property =
						(AudioPathProperty)
						services.getProperty("device.settings.mediamanager.audiopath.ringer");
			}
			else {
				property = new AudioPathProperty();
				services.addProperty(property, "device.settings.mediamanager.audiopath.ringer", true);
			}
			property.addListener((IPropertyListener) this.propertyListener);

			// Must run after the proxy exists because the bandwidth properties register it as
			// their listener.
			initBandwidthProperties();
				
			// Created empty here so shouldLoad and the ringer thread always find a capabilities
			// property to update.
			if (!services.propertyExists("device.settings.mediamanager.capabilities")) {
				services.addProperty(new MediaCapabilitiesProperty(), "device.settings.mediamanager.capabilities", false);
			}
			
			if (!services.propertyExists("device.mediamanager.headsetstate")) {
				property2 = new cip.props.BooleanProperty(false);
				SystemManager.getPropertyManager().addProperty(property2, "device.mediamanager.headsetstate", true);
			}

			property2 = new cip.props.BooleanProperty(false);
			SystemManager.getPropertyManager().addProperty(property2, "device.mediamanager.streamingfailure", false);

			property2 = new cip.props.BooleanProperty(false);
			SystemManager.getPropertyManager().addProperty(property2, "device.mediamanager.ringeractive", false);

			// The numbers passed to the headset, speaker, mute and volume resources are given as
			// is; the hook switch resources get 0.
			onHookResource = new MediaResource("onhookswitch", false, this, 0);
			offHookResource = new MediaResource("offhookswitch", false, this, 0);
			headsetResource = new MediaResource("headset", false, this, 9000);
			speakerResource = new MediaResource("speaker", false, this, 9002);
			muteResource = new MediaResource("mute", false, this, 9001);
			cameraButtonResource = new ButtonResource("mediamanager.button.camera.resource", false);
			brightButtonResource = new ButtonResource("mediamanager.button.bright.resource", false);
			zoomButtonResource = new ButtonResource("mediamanager.button.zoom.resource", false);
			panButtonResource = new ButtonResource("mediamanager.button.pan.resource", false);
			volumeUpResource = new MediaResource("volumeup", false, this, 9003);
			volumeDownResource = new MediaResource("volumedown", false, this, 9004);

			SystemManager.addResource(onHookResource);
			SystemManager.addResource(offHookResource);
			SystemManager.addResource(headsetResource);
			SystemManager.addResource(speakerResource);
			SystemManager.addResource(muteResource);
			SystemManager.addResource(cameraButtonResource);
			SystemManager.addResource(brightButtonResource);
			SystemManager.addResource(zoomButtonResource);
			SystemManager.addResource(panButtonResource);
			SystemManager.addResource(volumeUpResource);
			SystemManager.addResource(volumeDownResource);

 			// initialise the component

 			this.mediaManagerComponent = new MediaManagerComponent(this);

			// Bind Model and Views
			MediaManager.theMediaManagerModel = (MediaManagerModel) mediaManagerComponent.getModel();
			// The model and view come from the component, and every interface registered below is
			// served by that same model object.
			this.mediaManagerView = (MediaManagerView) mediaManagerComponent.getView();

			SystemManager.registerInterface(IMediaManagerUserInput.class, theMediaManagerModel);
			SystemManager.registerInterface(cip.vieo.VieoManager.class, theMediaManagerModel);
			SystemManager.registerInterface(IMediaManagerMultiMedia.class, theMediaManagerModel);
			SystemManager.registerInterface(IMediaManager.class, theMediaManagerModel);
			SystemManager.registerInterface(IMediaManagerStreaming.class, theMediaManagerModel);

			// build ui representations of features
			this.onHookSwitchFeature = new HookSwitchFeature("", true, 0, "onhookswitch", "onhookswitch");
			this.offHookSwitchFeature = new HookSwitchFeature("", true, 0, "offhookswitch", "offhookswitch");

			this.headsetFeature = new InputFeature("", false, 2, InputFeature.STATE_INACTIVE.getValue(), null, "headset");
			this.speakerFeature = new InputFeature("", false, 2, InputFeature.STATE_INACTIVE.getValue(), null, "speaker");
			this.muteFeature = new InputFeature("", false, 2, InputFeature.STATE_INACTIVE.getValue(), null, "mute");

			this.volumeUpFeature = new MediaFeature("", false, 0, null, "volumeup");
			this.volumeDownFeature = new MediaFeature("", false, 0, null, "volumedown");

			// The model gets the hook, speaker, headset and mute features but not the volume
			// features, which this class drives itself.
			MediaManager.theMediaManagerModel.setHookSwitchFeature(onHookSwitchFeature, offHookSwitchFeature);
			MediaManager.theMediaManagerModel.setSpeakerFeature(speakerFeature);
			MediaManager.theMediaManagerModel.setHeadsetFeature(headsetFeature);
			MediaManager.theMediaManagerModel.setMuteFeature(muteFeature);

			// Reset notifications arrive through a queue proxy; resetListener below reacts only to
			// the pending-reset states.
			this.resetService = (SystemControl) SystemManager.getService(SystemControl.class).getInterface(SystemControl.class);
			this.resetRegistration = (ReservationStatusNotifier) getQueueManager().createProxy(new StatusSink(resetListener), StatusListener.TYPE);
			resetService.addStatusListener(resetRegistration);
		}
		return result;
	}
	
	/**
	 * Removes the older headset wideband property, if present, before creating the current headset
	 * and handset ones.
	 */
	private final void initBandwidthProperties() {
		PropertyManagerServices services = SystemManager.getPropertyManager();
		if (services.propertyExists("device.settings.mediamanager.headsetwideband")) {
			services.removeProperty("device.settings.mediamanager.headsetwideband");
		}
		initWideBandHeadsetBandwidthProperty("device.settings.mediamanager.widebandheadset");
		// The manufacturing bit only sets the handset default when the property is created; an
		// existing property keeps its stored value.
		initWideBandHandsetBandwidthProperty("device.settings.mediamanager.widebandhandset",
			isMfgBitWidebandHandsetEnabled());
	}
	
	public static boolean isMfgBitWidebandHandsetEnabled() {
		return MediaTermination.isMfgBitWidebandHandsetEnabled();
	}
	
	private final void initWideBandHeadsetBandwidthProperty(String property) {
		Property p = null;
		PropertyManagerServices services = SystemManager.getPropertyManager();

		// Acts only for this exact name; any other name leaves the property untouched and
		// registers no listener.
		if (property.equals("device.settings.mediamanager.widebandheadset")) {
			if (services.propertyExists(property)) {
				p = (WidebandHeadsetProperty)
					services.getProperty(property);
			}
			else {
				p = new WidebandHeadsetProperty();
				services.addProperty(p, property, true);
			}
			p.addListener((IPropertyListener) this.propertyListener);
		}
	}

	private final void initWideBandHandsetBandwidthProperty(String property, boolean value) {
		Property p = null;
		PropertyManagerServices services = SystemManager.getPropertyManager();
		if (services.propertyExists(property)) {
			p = (BooleanProperty)
				services.getProperty(property);
		}
		else {
			p = new BooleanProperty(value);
			services.addProperty(p, property, true);
		}
		p.addListener((IPropertyListener) this.propertyListener);
	}

	public boolean shouldLoad() {
		// Requires onPreload to have succeeded, since the resources, component, model and proxy
		// used below are created there.
		boolean ok = super.shouldLoad();
		if (ok) {
			TraceDefaults.traceManager.register(TraceDefaults.category, TraceDefaults.listener);

			// Wraps this manager so timer callbacks are delivered through the queue manager;
			// startTimer hands this proxy to the Timer.
			queuedTask = (TimerListenerProxy)getQueueManager().createProxy(new TimerListenerSink(this), TimerListener.NO_OP_TYPE);

			this.onHookResource.setActive(true);
			this.offHookResource.setActive(true);
			this.headsetResource.setActive(true);
			this.speakerResource.setActive(true);
			this.muteResource.setActive(true);
			this.cameraButtonResource.setActive(true);
			this.brightButtonResource.setActive(true);
			this.zoomButtonResource.setActive(true);
			this.panButtonResource.setActive(true);
			this.volumeUpResource.setActive(true);
			this.volumeDownResource.setActive(true);

			// The component is activated before the model's interfaces are fetched and before
			// capabilities are read.
			this.mediaManagerComponent.activate();

			this.stimulusManager = new MediaStimulusManager(this);
			this.stimulusManager.start();

	        this.mediaManagerInterface = (IMediaManager) 
	        	MediaManager.theMediaManagerModel.getInterface(IMediaManager.class);

	        this.mediaManagerPrivateInterface = MediaManager.theMediaManagerModel.privateInterface;

			this.callFeaturesProperty = (CallFeaturesProperty) 
			        	SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");

			try {
				// If the capability list cannot be read the load fails, after the resources and
				// stimulus manager have already been started.
				MediaCapabilitiesProperty mcProp = (MediaCapabilitiesProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.capabilities");
				MediaCapabilities$CapabilityList mediaCapabilitiesList =
					theMediaManagerModel.getMediaCapabilities();
	
				mcProp.setCapabilities(mediaCapabilitiesList);
				
				if (TraceDefaults.checkLevel(LogLevel.INFO))
					TraceDefaults.traceInterface.info(getClass().getName(), "?", mediaCapabilitiesList.toString());
			}
			catch (MediaManagerException e) {
				if (TraceDefaults.checkLevel(LogLevel.ERROR)) {
					TraceDefaults.traceInterface.error(getClass().getName(), "?", "Can't load the MediaManager because getMediaCapabilityList failed.");
					TraceDefaults.traceInterface.logException(e);
				}
				return false;
			} 

			BooleanProperty speakerProp = (BooleanProperty)
				SystemManager.getPropertyManager().getProperty(
					"device.settings.config.vendorconfig.speakerenable");

			BooleanProperty headsetProp = (BooleanProperty)
				SystemManager.getPropertyManager().getProperty(
					"device.settings.config.vendorconfig.headsetenable");

			BooleanProperty controlProp = (BooleanProperty)
				SystemManager.getPropertyManager().getProperty(
					"device.settings.config.vendorconfig.rtpcontrolprotocol");

			// The proxy is added before the current values are applied, so later edits also reach
			// propertyChanged.
			speakerProp.addListener((IPropertyListener) this.propertyListener);
			headsetProp.addListener((IPropertyListener) this.propertyListener);
			controlProp.addListener((IPropertyListener) this.propertyListener);
			// Calling propertyChanged directly applies the current values at once; of the three,
			// only the RTP control protocol setting is acted on there.
			propertyChanged(speakerProp);
			propertyChanged(headsetProp);
			propertyChanged(controlProp);

			theMediaManagerModel.updateLocalizedTones();

			// Speaker and headset follow the vendor enable settings while mute and volume are
			// always enabled.
			this.speakerFeature.setEnabled(speakerProp.getValue());
			this.headsetFeature.setEnabled(headsetProp.getValue());
			this.muteFeature.setEnabled(true);
			this.volumeUpFeature.setEnabled(true);
			this.volumeDownFeature.setEnabled(true);

			// With the headset enabled the model is told once at load, so its state matches the
			// current headset state from the start.
			if (headsetProp.getValue())
				theMediaManagerModel.onHeadsetStateChange();
		}
		return ok;
	}


	public void releaseResources() {

		// Property callbacks are cut off first so none arrive while the resources below are torn
		// down.
		getQueueManager().unregister(this.propertyListener);

		this.onHookResource.setActive(false);
		this.offHookResource.setActive(false);
		this.headsetResource.setActive(false);
		this.speakerResource.setActive(false);
		this.muteResource.setActive(false);
		this.cameraButtonResource.setActive(false);
		this.brightButtonResource.setActive(false);
		this.zoomButtonResource.setActive(false);
		this.panButtonResource.setActive(false);
		this.volumeUpResource.setActive(false);
		this.volumeDownResource.setActive(false);

		// Resources are deactivated before removal, the reverse of the activate step in
		// shouldLoad.
		SystemManager.removeResource(this.onHookResource);
		SystemManager.removeResource(this.offHookResource);
		SystemManager.removeResource(this.headsetResource);
		SystemManager.removeResource(this.speakerResource);
		SystemManager.removeResource(this.muteResource);
		SystemManager.removeResource(this.cameraButtonResource);
		SystemManager.removeResource(this.brightButtonResource);
		SystemManager.removeResource(this.zoomButtonResource);
		SystemManager.removeResource(this.panButtonResource);
		SystemManager.removeResource(this.volumeUpResource);
		SystemManager.removeResource(this.volumeDownResource);

		this.mediaManagerComponent.deactivate();

		this.stimulusManager.stop();

		// The ringer thread is shut down after the component is deactivated, and its cleanup
		// cancels any pending wait.
		this.ringerDoneThread.shutDown();

		this.mediaManagerComponent = null;

		// The timer proxy and reset registration are unregistered last, after the reset listener
		// is removed from the service.
		getQueueManager().unregister(queuedTask);
		resetService.removeStatusListener(resetRegistration);
		getQueueManager().unregister(resetRegistration);

		TraceDefaults.traceManager.unregister(TraceDefaults.category);

		super.releaseResources();
	}

	/**
	 * The first call creates the timer with the given timeout; later calls restart the same timer
	 * with the new timeout.
	 */
	protected void startTimer(int timeout) {
		if (timer == null) {
			timer = new Timer(queuedTask, timeout, 1, null);
		}
		else {
			timer.start(timeout);
		}
	}

	/**
	 * Does nothing when no timer was ever started.
	 */
	protected void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}


	/**
	 * Starting a call is skipped until onPreload has taken the view from the component.
	 */
	protected void prepareFor(FocusContext focus) {
		if(this.mediaManagerView != null) {
			MediaManager.theMediaManagerModel.startCall();
		}
	}


	protected void prepareState() { }

	// cip.comp.ComponentApplication's focus hooks under its names: gaining focus prepares the
	// state and starts the call (prepareState, prepareFor); losing it ends the call (applyFocus).
	protected void prepareLoseFocus() { prepareState(); }

	protected void onFocusLost(FocusContext focus) { prepareFor(focus); }

	protected void dispatchLostFocus(FocusContext focus, boolean unloading) { applyFocus(focus, unloading); }

	/**
	 * Called by the model when the DSP has (re)started: the volume display timer is stopped and
	 * the capability table is cleared, so the capabilities the restarted DSP reports are taken
	 * fresh by the ringer thread.
	 */
	void reset() {
		stopTimer();
		for (int i = 0; i < capabilityTable.length; i++)
			capabilityTable[i] = 0;
	}

	/**
	 * Focus is yielded even when the view is missing and no call was ended.
	 */
	protected void applyFocus(FocusContext focus, boolean preempted) {
		if(this.mediaManagerView != null) {
			MediaManager.theMediaManagerModel.endCall();
		}

		yieldFocus();
	}


	/**
	 * Feature listener messages go to the component; every other family is resolved by the base
	 * class.
	 */
	public MessageSink2 getGlobalSink(final MessageFamily key) {
		MessageSink2 result = null;

		if (key.equals(FeatureListener.FAMILY))
			result = this.mediaManagerComponent;
		else
			result = super.getGlobalSink(key);

		return result;
	}

	/**
	 * Each hook method tells the model first, then mirrors the same value into the hook switch
	 * property for other listeners.
	 */
	protected void hookOn() {
		MediaManager.theMediaManagerModel.hookSwitch(HookSwitchFeature.ON_HOOK.getValue());
		hookSwitchState.setValue(HookSwitchFeature.ON_HOOK.getValue());
	}

	protected void hookOff() {
		MediaManager.theMediaManagerModel.hookSwitch(HookSwitchFeature.OFF_HOOK.getValue());
		hookSwitchState.setValue(HookSwitchFeature.OFF_HOOK.getValue());
	}

	protected void hookFlash() {
		MediaManager.theMediaManagerModel.hookSwitch(HookSwitchFeature.FLASH_HOOK.getValue());
		hookSwitchState.setValue(HookSwitchFeature.FLASH_HOOK.getValue());
	}


//---- User Input Commands

	protected void applyHeadsetSetting(KeyActionType route) {
		// The apply methods pass the key action to the matching feature object built in onPreload.
		this.headsetFeature.apply(route);
	}

	protected void applySpeakerSetting(KeyActionType route) {
		this.speakerFeature.apply(route);
	}

	protected void applyMuteSetting(KeyActionType route) {
		this.muteFeature.apply(route);
	}

	protected void applyVolumeUpSetting(KeyActionType route) {
		this.volumeUpFeature.apply(route);
	}

	protected void applyVolumeDownSetting(KeyActionType route) {
		this.volumeDownFeature.apply(route);
	}

	/**
	 * This application keeps no internal state object, and reports -1 as its default feature
	 * count.
	 */
	protected Object createInternalState() { return null; }

	public int getDefaultFeatureCount() {
		return -1;
	}

	protected void onMinimized(FocusContext focus) { } // not interested

	/**
	 * Pending reset states make MediaTermination reset; all other states are ignored.
	 */
	private final StatusListener resetListener = new StatusListener() {

		public void statusChanged(ReservationStatus event) {
			switch (event.state.getValue()) {
				case 4: case 5: case 9: case 10: // ResetState HARD_/SOFT_/FACTORY_/LOAD_UPDATE_RESET_PENDING
					if (TraceDefaults.checkLevel(LogLevel.INFO))
						TraceDefaults.traceInterface.info(getClass().getName(), "?", event.state.toString());
					MediaTermination.reset();
					break;
			}
		}
	};
	private SystemControl 						resetService;
	private ReservationStatusNotifier 		resetRegistration;

	// number of entries in the media capability table
	private final int videoCapSize = 387;

	/**
	 * Media capability table, initialze to 0 before we receive capabilities so we can tell if
	 * received or not.
	 */
	protected int[] capabilityTable = new int[videoCapSize];

	// accessors used by the ringer done notification thread

	static VieoService setVideoSession(MediaManager manager, VieoService videoSession) {
		// Setters store the value on the given manager and return it so the caller can use it
		// directly.
		manager.videoSession = videoSession;
		return videoSession;
	}

	static VieoService getVideoSession(MediaManager manager) {
		return manager.videoSession;
	}

	static VideoCommandIF setVideoCommandCallback(MediaManager manager, VideoCommandIF videoCommandCallback) {
		manager.videoCommandCallback = videoCommandCallback;
		return videoCommandCallback;
	}

	/**
	 * Null until shouldLoad has fetched the model's private interface.
	 */
	static IMediaManagerPrivate getPrivateInterface(MediaManager manager) {
		return manager.mediaManagerPrivateInterface;
	}

	static VideoCommandIF getVideoCommandCallback(MediaManager manager) {
		return manager.videoCommandCallback;
	}
}
