/*
 * Coordinates calls on the phone: it registers services and properties when preloaded, wires
 * queued proxies and property listeners when loaded, and undoes both when unloaded. Features
 * arrive through featureChanged and dispatchFeature, then go to the registered call dispatcher, a
 * transfer handler or the push manager; outside feature mode they go to processFeature instead,
 * which tears media and calls down on hang-up. The dial methods check the active line's top call
 * for external applications before handing off to the dispatcher. Pushed user-data URIs are parsed
 * into a line index, a call key and data for the user-data handler.
 */
package cip.callagent;

import cip.mmgr.HookSwitchFeature;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.MediaManagerException;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener$Dispatcher;
import cip.props.IPropertyListener$Proxy;
import cip.props.IntegerProperty;
import cip.props.InvalidPropertyNameException;
import cip.props.LongProperty;
import cip.props.NoSuchPropertyException;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.system.SystemManager;

import java.util.Vector;

/**
 * Each construction stores the new instance in two static fields, so getInstance and
 * getSharedAgent return the most recently constructed agent.
 */
public final class CallAgent extends cip.system.ModuleBase implements app.FeatureListener, app.ServiceLocator, CallAgentInterface, CallAgentListener2, RingerListener, CallAgentEvents, CallAgentService2, ipphone.xml.ItemWriter
{
	/**
	 * Registered with the application callback in onLoad and removed in onUnload;
	 * handlePropertyEvent compares each entered string against it.
	 */
	private static final String RESET_SEQUENCE = "**#**";

	/**
	 * Holds the published soft keys and lines. tearDown releases it and sets it to null, and after
	 * that releaseMedia skips it.
	 */
	private CallStateStore callStateStore = new CallStateStore();

	/**
	 * Set by setActiveCall or setCallDispatcher. dispatchFeature, routeFeature and every dial path
	 * call it without a null check, so it must be set before features or dials arrive.
	 */
	private CallFeatureListener2 callDispatcher;

	private AudioRouter audioRouter = new AudioRouter(this);

	/**
	 * Receives parsed user-data pushes through onEvent; set by setMediaStatus or
	 * setUserDataHandler.
	 */
	private CallEventListener userDataHandler;

	/**
	 * Queue proxies created in onPreload and released in onUnload.
	 */
	private CallAgentListener2 ingressQueue;
	private CallAgentEvents eventQueue;
	/**
	 * Written only by setActiveApplication, which resets it to 0, and by setSelectedAppId.
	 */
	private int selectedAppId;

	private app.ServiceLocator appListener;

	private IPropertyListener$Proxy propertyProxy;

	private app.ApplicationCallback appRegistry;

	private cip.system.SystemControl sysService;

	/**
	 * True while the call control's feature level is above 0. dispatchFeature uses it to choose
	 * between routing non-call features to the call control and handing them to processFeature.
	 */
	private boolean featureMode = false;

	/**
	 * Cleared by the processFeature cleanup, which also tells the audio router, and set by
	 * markMediaOpen; isStreamingDown reports its inverse.
	 */
	private boolean mediaOpen = false;

	/**
	 * UI units (CallAgentUnit) that receive the enable, open, close and addCalls broadcasts;
	 * filled through addHandler.
	 */
	private final cip.system.ListenerManager listenerSet = new cip.system.ListenerManager(CallAgentUnit.class);

	/**
	 * The single external-application callback. addListener replaces any earlier one, and the dial
	 * methods do nothing while it is null.
	 */
	private CallAgentStatusProxy appCallback;

	private CallAgentService2 dtmfHandler;

	private app.AppEventSender serviceHandle;

	private CallControlListener hookHandler;

	private CallAgentControl dialHandler;

	private cip.system.ReservationStatusNotifier sysListener;

	/**
	 * Latest reset status stored by updateStatus or setMediaState. processFeature acts only while
	 * it reports ready or pending, and does nothing while it is null.
	 */
	private cip.system.ReservationStatus mediaState;

	/**
	 * Ringer controller: attached to the queue manager in onLoad, and refresh re-applies its
	 * ringer state.
	 */
	private final RingerController taskScheduler = new RingerController();

	private RingerListener sessionHandler;

	private app.AppListener featureHandle;
	/**
	 * The three media interfaces are looked up on first use by their private getters and cached
	 * for later calls.
	 */
	private IMediaManager mediaManager = null;
	private IMediaManagerUserInput mediaUserInput;
	private IMediaManagerStreaming mediaStreaming;
	/**
	 * Starts true; read and written only through isAutoAnswer and setAutoAnswer.
	 */
	private boolean autoAnswer = true;

	/**
	 * Static, so every agent shares it. When true, applySpeakerState lets the speaker flag decide
	 * call-state entry 0.
	 */
	private static boolean sysOverride;
	private BooleanProperty headsetState;
	private IntegerProperty hookSwitchState;

	private BooleanProperty speakerEnabled;

	/**
	 * Set true by initialize or to any value by setReady; read by both isReady methods.
	 */
	private boolean ready = false;
	
	private cip.push.UriListener pushHandler = new CallAgentPushHandler(this);
	
	private final CallList callList = new CallList();
	
	/**
	 * Each UriEntry ties one URI prefix to pushHandler, which feeds dispatchPushData. The four
	 * user-data entries are disposed in onUnload.
	 */
	private final cip.push.UriEntry userDataPush = new cip.push.UriEntry(pushHandler, "UserData:");
	
	private final cip.push.UriEntry userCallDataPush = new cip.push.UriEntry(pushHandler, "UserCallData:");
	
	private final cip.push.UriEntry userDataSoftKeyPush = new cip.push.UriEntry(pushHandler, "UserDataSoftKey:");
	
	private final cip.push.UriEntry userCallDataSoftKeyPush = new cip.push.UriEntry(pushHandler, "UserCallDataSoftKey:");
	/**
	 * Target of all five service registrations in onPreload, and of the property, call-list and
	 * control proxies created in onLoad.
	 */
	private final CallAgentEventHandler sysEventHandler = new CallAgentEventHandler(this, null);

	/**
	 * Receives the initial headset state, key help for CallFeatureType features, and panel events
	 * through the AppListener proxy from onLoad.
	 */
	private final CallMenuController headsetHandler = new CallMenuController(this, null);

	/**
	 * The constructor sets both static fields to the newest agent.
	 */
	private static ipphone.xml.ItemWriter agentInstance;

	private static CallAgent agentSingleton;

	private TransferHandler transferHandler;
	
	public static final int STATUS_NONE = 0;
	public static final int STATUS_ACTIVE = 1;
	public static final int STATUS_PENDING = 2;

	/**
	 * The sink behind the queued status proxy that onLoad adds to the system service.
	 */
	private cip.system.StatusListener sysCallback = new CallAgentStatusListener(this);

	private cip.push.UriListener featurePush = new BlfPushListener(this);

	/**
	 * FeatureStat: pushes reach featurePush through this entry.
	 */
	private final cip.push.UriEntry featureStatPush = new cip.push.UriEntry(featurePush, "FeatureStat:");

	/**
	 * Refuses only when the line at index i exists, its callbacks report state 2, and it holds a
	 * held or alerting call. A missing line or any other state yields true.
	 */
	public boolean canAcceptCall(int i)
	{
		boolean result = true;
		Line line = callList.get(i);
        if (line != null && line.getCallbacks().getState() == 2)
        {
        	if (line.hasHeldCalls() || line.hasAlertingCall())
        	{
        		result = false;
        	}
        }

		return result;
	}

	public static CallAgent getInstance()
	{
		return agentSingleton;
	}

	public CallAgent()
	{
		agentInstance = this;
		agentSingleton = this;
	}

	static ipphone.xml.ItemWriter getSharedAgent()
	{
		return agentInstance;
	}

	/**
	 * Queue settings overridden from the module base: a capacity of 8 with queuing disabled.
	 */
	protected int getQueueCapacity()
	{
		return 8;
	}

	protected boolean isQueueEnabled()
	{
		return false;
	}

	/**
	 * Does its work only when the base preload succeeded, and returns the base result unchanged.
	 */
	protected boolean onPreload()
	{
        boolean loaded = super.onPreload();
				
		if (loaded)
		{
            Diagnostics.registry.register(Diagnostics.MODULE_NAME, Diagnostics.MODULE_LEVEL);
            
            // Each proxy wraps a sink in the module's queue manager under the interface's message
            // family; onUnload releases all four.
            ingressQueue = (CallAgentListener2) getQueueManager().createProxy(new CallMessageRouter(this), CallAgentListener2.FAMILY);
            eventQueue = (CallAgentEvents) getQueueManager().createProxy(new CallAgentEventSink(this), CallAgentEvents.messageFamily);
            dtmfHandler = (CallAgentService2) getQueueManager().createProxy(new CallAgentServiceDispatcher(this), CallAgentService2.factory);
            serviceHandle = (app.AppEventSender) getQueueManager().createProxy(new app.FeatureMessageSink(this), app.FeatureListener.FAMILY);
            
            // All five services resolve to sysEventHandler, and onUnload unregisters the same
            // five. CallAgentInterface is registered as this agent instead.
            SystemManager.registerService(CallAgentService2.class, sysEventHandler);
            SystemManager.registerService(CallAgentListener2.class, sysEventHandler);
            SystemManager.registerService(CallTimeoutPolicy.class, sysEventHandler);
            SystemManager.registerService(RingControlIF.class, sysEventHandler); // the SIP platform's name of the ringer (JPlatUi)
            SystemManager.registerService(CallAgentHandlers.class, sysEventHandler);
            SystemManager.registerInterface(CallAgentInterface.class, this);

            // The call count starts at 0.
            SystemManager.getInstance().addProperty(new IntegerProperty(0), "device.callagent.callcount", false);

            // getProperty serves as an existence test. An existing connected time is kept, and
            // only a NoSuchPropertyException makes the agent create the property at 0.
            try
            {
                SystemManager.getInstance().getProperty("device.status.connectedtime");
            }
            catch (NoSuchPropertyException e)
            {
                LongProperty connectedTime = new LongProperty(0L);
                try
                {
                    SystemManager.getInstance().addProperty(connectedTime, "device.status.connectedtime", false);
                }
                catch (PropertyException pe)
                {
                    if(Diagnostics.isEnabled(cip.logger.LogLevel.ERROR))
                    {
	                    Diagnostics.log.exception(pe);
                    }
                }
            }
            catch (InvalidPropertyNameException e)
            {
                if(Diagnostics.isEnabled(cip.logger.LogLevel.ERROR))
                {
	                Diagnostics.log.exception(e);
                }
            }
            
            // define callagent properties
            CallFeaturesProperty callFeatures =	new CallFeaturesProperty();
            // A failure to add a property is logged when ERROR logging is on and does not stop the
            // preload.
            try
            {
                SystemManager.getInstance().addProperty(callFeatures, "device.callagent.callfeaturesenabled", false);
            }
            catch (PropertyException pe)
            {
                if(Diagnostics.isEnabled(cip.logger.LogLevel.ERROR))
                {
	                Diagnostics.log.exception(pe);
                }
            }

            try
            {
                SystemManager.getInstance().addProperty(new StringProperty(""), "device.callagent.protocol", false);
            }
            catch (PropertyException pe)
            {
                if(Diagnostics.isEnabled(cip.logger.LogLevel.ERROR))
                {
	                Diagnostics.log.exception(pe);
                }
            }
            
            // These three are added outside a try, with defaults of abbreviated dial on, unicode
            // off and phone idle on.
            SystemManager.getInstance().addProperty(new BooleanProperty(true), "device.callagent.abbreviateddial", false);
            SystemManager.getInstance().addProperty(new BooleanProperty(false), "device.callagent.unicodesupported", false);
            SystemManager.getInstance().addProperty(new BooleanProperty(true), "device.callagent.phoneidle", false);

            // Call history starts empty on each preload.
            CallHistory.getInstance().reset();
		}

        return loaded;
	}

	/**
	 * Runs only after a successful base load. The application callback, system control and panel
	 * services, and the media and settings properties, are each fetched and cast without a null
	 * check, so they must already exist.
	 */
	protected boolean onLoad()
	{
        boolean loaded = super.onLoad();
        
        if (loaded)
        {
        	appRegistry = (app.ApplicationCallback)
        		SystemManager.getService(app.ApplicationCallback.class).
        						getInterface(app.ApplicationCallback.class);
	            // The reset string is routed through appListener back to locate and on to
	            // handlePropertyEvent.
	            appListener = (app.ServiceLocator) getQueueManager().createProxy(new app.AppMessageSink(this), app.ServiceLocator.FAMILY);
	            appRegistry.addSequence(RESET_SEQUENCE, appListener);
	            
	            headsetState = (BooleanProperty) SystemManager.getInstance().getProperty("device.mediamanager.headsetstate");
	            // The current headset value is applied before the listener is attached, so the
	            // handler starts in step with the property.
	            headsetHandler.setHeadsetActive(headsetState.getValue());           
	            // One proxy dispatches changes to every watched property into sysEventHandler;
	            // onUnload removes it from the same seven property names.
	            propertyProxy = (IPropertyListener$Proxy) getQueueManager().createProxy(new IPropertyListener$Dispatcher(sysEventHandler), IPropertyListener.FAMILY);
	            
	            headsetState.addListener(propertyProxy);
	            
	            hookSwitchState = (IntegerProperty) SystemManager.getInstance().getProperty("device.mediamanager.hookswitchstate");
	            hookSwitchState.addListener(propertyProxy);
	            
	            speakerEnabled = (BooleanProperty) SystemManager.getInstance().getProperty("device.settings.config.vendorconfig.speakerenable");
	            speakerEnabled.addListener(propertyProxy);
	            
	            sysService = (cip.system.SystemControl) SystemManager.getService(cip.system.SystemControl.class).
	            	getInterface(cip.system.SystemControl.class);
	            
	            // System status reaches sysCallback through this queued proxy.
	            sysListener = (cip.system.ReservationStatusNotifier) getQueueManager().createProxy(new cip.system.StatusSink(sysCallback), cip.system.StatusListener.TYPE);
	            sysService.addStatusListener(sysListener);
	            
	            SystemManager.getInstance().addListener(propertyProxy, "device.settings.sidecar.online.1");
	            SystemManager.getInstance().addListener(propertyProxy, "device.settings.sidecar.online.2");
	            SystemManager.getInstance().addListener(propertyProxy, "device.settings.fullyregistered");
	            SystemManager.getInstance().addListener(propertyProxy, "device.mediamanager.streamingfailure");

	            hookHandler = (CallControlListener) getQueueManager().createProxy(new CallListSink(sysEventHandler), CallControlListener.FAMILY);
	            dialHandler = (CallAgentControl) getQueueManager().createProxy(new CallAgentMessageDispatcher(sysEventHandler), CallAgentControl.messageFamily);
	            // The ringer controller is attached to the queue manager before its listener proxy
	            // is created and added.
	            taskScheduler.attach(getQueueManager());
	            sessionHandler = (RingerListener) getQueueManager().createProxy(new RingerListenerSink(this), RingerListener.FAMILY);
	            taskScheduler.addListener(sessionHandler);

		        // Makes sure call-state entry 0 exists, because applySpeakerState,
		        // setCallFeaturesEnabled and processFeature all toggle that entry.
		        CallStateRegistry.getInstance().ensureEntry(0);
		        // AppEnable:/AppDisable: pushes and the call features setting reach the call features.
		        CallFeatureManager.getInstance().start(getQueueManager());

	            app.AppListener2 featureService = (app.AppListener2) SystemManager.getService(app.AppListener2.class).
	            	getInterface(app.AppListener2.class);
	            // Panel events reach headsetHandler through a queued dispatcher.
	            featureHandle = (app.AppListener) getQueueManager().createProxy(new app.MessageDispatcher(headsetHandler), app.AppListener.DEFAULT_FACTORY);
	            featureService.addPanelListener(featureHandle);	                          
        }

        return loaded;
    }

	/**
	 * Looks the media manager module up on first use and caches it; later calls return the cached
	 * interface. The streaming and user-input getters below work the same way.
	 */
	private IMediaManager getMediaManager()
	{
		if (mediaManager == null)
		{
			mediaManager = (IMediaManager) SystemManager.getModule(IMediaManager.class).
				getInterface(IMediaManager.class);
		}
		
		return mediaManager;
	}
	
	private IMediaManagerStreaming getMediaManagerStreaming()
	{
		if (mediaStreaming == null)
		{
			mediaStreaming = (IMediaManagerStreaming) SystemManager.getModule(IMediaManagerStreaming.class).
				getInterface(IMediaManagerStreaming.class);
		}
		
		return mediaStreaming;
	}
	
	private IMediaManagerUserInput getMediaManagerUserInput()
	{
		if (mediaUserInput == null)
		{
			mediaUserInput = (IMediaManagerUserInput) SystemManager.getModule(IMediaManagerUserInput.class).
				getInterface(IMediaManagerUserInput.class);
		}
		
		return mediaUserInput;
	}
	
	/**
	 * Ends call-state entry 0 and stops call features before tearDown. It then undoes the
	 * onPreload and onLoad registrations, releasing each queue proxy after it is removed from its
	 * source, and calls the base unload last.
	 */
	protected void onUnload()
	{
        CallStateRegistry.getInstance().endCall(0);
        CallFeatureManager.getInstance().stop();

        // tearDown detaches the UI units first, so the broadcast inside releaseMedia reaches none
        // of them; it also leaves callStateStore null.
        tearDown();

        appRegistry.removeSequence(RESET_SEQUENCE, appListener);
        SystemManager.unregisterService(CallAgentService2.class);
        SystemManager.unregisterService(CallAgentListener2.class);
        SystemManager.unregisterService(CallTimeoutPolicy.class);
        SystemManager.unregisterService(RingControlIF.class);
        SystemManager.unregisterService(CallAgentHandlers.class);
        SystemManager.getInstance().removeListener(propertyProxy, "device.settings.sidecar.online.1");
        SystemManager.getInstance().removeListener(propertyProxy, "device.settings.sidecar.online.2");
        SystemManager.getInstance().removeListener(propertyProxy, "device.settings.fullyregistered");
        SystemManager.getInstance().removeListener(propertyProxy, "device.mediamanager.streamingfailure");
        SystemManager.getInstance().removeListener(propertyProxy, "device.mediamanager.headsetstate");
        SystemManager.getInstance().removeListener(propertyProxy, "device.mediamanager.hookswitchstate");
        SystemManager.getInstance().removeListener(propertyProxy, "device.settings.config.vendorconfig.speakerenable");
        
        // The status listener is removed from the system service before its proxy is released.
        sysService.removeStatusListener(sysListener);
        getQueueManager().release((cip.system.Proxy) sysListener);
        
        getQueueManager().release((cip.system.Proxy) appListener);
        getQueueManager().release((cip.system.Proxy) propertyProxy);
        getQueueManager().release((cip.system.Proxy) ingressQueue);
        getQueueManager().release((cip.system.Proxy) eventQueue);
        getQueueManager().release((cip.system.Proxy) hookHandler);
        getQueueManager().release((cip.system.Proxy) dialHandler);
        getQueueManager().release((cip.system.Proxy) dtmfHandler);
        getQueueManager().release((cip.system.Proxy) serviceHandle);
        // The ringer listener is detached before its proxy is released.
        taskScheduler.removeListener(sessionHandler);
        getQueueManager().release((cip.system.Proxy) sessionHandler);
        taskScheduler.start();
        
        app.AppListener2 featureService = (app.AppListener2) SystemManager.getService(app.AppListener2.class).
        	getInterface(app.AppListener2.class);
        featureService.removePanelListener(featureHandle);
        getQueueManager().release((cip.system.Proxy) featureHandle);

	    userDataPush.dispose();
	    userCallDataPush.dispose();
	    userDataSoftKeyPush.dispose();
	    userCallDataSoftKeyPush.dispose();

	    Diagnostics.registry.unregister(Diagnostics.MODULE_NAME);
	    super.onUnload();
	}

	/**
	 * The handler joins both the UI-unit set and the call list's listeners; removeHandler takes it
	 * out of the UI-unit set only.
	 */
	public void addHandler(CallAgentProxy handler)
	{
		listenerSet.addListener(handler, CallAgentUnit.class);
		callList.addListener(handler);
	}
	
	public void removeHandler(CallAgentProxy handler)
	{
		listenerSet.removeListener(handler, CallAgentUnit.class);
	}

	TransferHandler getTransferHandler()
	{
		return transferHandler;
	}

	/**
	 * The feature listener and handler registration call: hands the feature to dispatchFeature.
	 */
	public void featureChanged(cip.app.Feature feature, int i)
	{
		dispatchFeature(feature, i);
	}

	/**
	 * Branches use exact class equality, so a subclass of CallAgentItem, CallFeatureType or
	 * PushFeature falls through to the later branches. In order: CallAgentItem goes to the
	 * dispatcher, CallFeatureType shows key help, and anything else depends on feature mode.
	 */
	public void dispatchFeature(cip.app.Feature feature, int i)
	{
		if (feature.getClass() == CallAgentItem.class)
		{
			// Every attached UI unit is enabled before the feature is dispatched.
			cip.system.Listener[] list = listenerSet.getListeners(CallAgentUnit.class);
			for (int n = 0; n < list.length; n++)
			{
				((CallAgentUnit) list[n]).setEnabled(true);
			}
			
			callDispatcher.dispatch(feature, i);
		}
		else
		{
			if (feature.getClass() == CallFeatureType.class)
			{
				headsetHandler.showKeyHelp(feature, i);
			}
			else
			{
				// Outside feature mode only processFeature sees the feature, and it acts only on
				// hang-up, on-hook or a null feature.
				if (featureMode)
				{
					if (feature.getClass() == PushFeature.class)
					{
						cip.push.PushManager.send(((PushFeature) feature).getMessage());
					}
					else
					{
						routeFeature(feature, i);
					}
				}
				else
				{
					processFeature(feature);
				}
			}
		}
	}

	/**
	 * A transfer handler that claims the feature takes it first. Otherwise call features go to the
	 * dispatcher with a line key, and other features go with the raw index.
	 */
	private void routeFeature(cip.app.Feature feature, int i)
	{
		if ((transferHandler != null) && transferHandler.handlesFeature(feature))
		{
			transferHandler.dispatchFeature(feature, i);
		}
		else
		{
			if (feature instanceof CallFeature)
			{
				// i names the line (a line's NewCall); 0 leaves it to the call control
				callDispatcher.dispatchCallFeature(i == 0 ? CallHandle.DEFAULT : new IndexedKey(i), (CallFeature) feature);
			}
			else
			{
				callDispatcher.dispatch(feature, i);
			}
		}
	}

	/**
	 * Acts only while mediaState exists and reports ready or pending. A null feature, an on-hook
	 * hook-switch feature (compared by state value) or a feature equal to HANG_UP triggers
	 * cleanup; anything else is ignored.
	 */
	private void processFeature(cip.app.Feature feature)
	{
        if ((mediaState != null) && (mediaState.isReady() || mediaState.isPending()))
        {
			boolean cleanup = false;
			if (feature == null)
			{
				cleanup = true;
			}
			else
			{
	            if (feature.getClass() == HookSwitchFeature.class)
				{
					cleanup = feature.getState() == HookSwitchFeature.ON_HOOK.getValue();
				}
				else
				{
					cleanup = feature.equals(CallFeature.HANG_UP);
				}
			}
			
			if (cleanup)
            {
                // A failure to close the channels is logged and the cleanup continues.
                try
                {
                    getMediaManager().closeAllChannels();
                }
                catch (MediaManagerException e)
                {
                    if(Diagnostics.isEnabled(cip.logger.LogLevel.ERROR))
                    {
                    	Diagnostics.log.error(getClass().getName(), "?", "Media Manager Exception!" + e.toString());
                    }
                }
                catch (cip.system.MediaException me)
                {
                    if(Diagnostics.isEnabled(cip.logger.LogLevel.ERROR))
                    {
                    	Diagnostics.log.error(getClass().getName(), "?", "Media Manager Exception: openIngressChannel" + me.toString());
                    }
                }
                
				// From here the cleanup runs in order: mark media closed and tell the audio
				// router, start the sidecar module, reset the call list, close every UI unit,
				// disable call-state entry 0, and pause the system service.
				mediaOpen = false;
				audioRouter.setMediaOpen(mediaOpen);

				((cip.sidecar.SidecarControl) SystemManager.getService(cip.sidecar.SidecarControl.class).getInterface(cip.sidecar.SidecarControl.class)).startModule();

				callList.reset();

				cip.system.Listener[] list = listenerSet.getListeners(CallAgentUnit.class);
				for (int n = 0; n < list.length; n++)
				{
					((CallAgentUnit) list[n]).close();
				}

				CallStateRegistry.getInstance().setEnabled(0, false);
				
				sysService.pause();
			}
        }
	}

	/**
	 * Hands the same array to each UI unit's addCalls.
	 */
	public void broadcastEvent(app.SelectableItem[] views)
	{
		cip.system.Listener[] list = listenerSet.getListeners(CallAgentUnit.class);
		for (int n = 0; n < list.length; n++)
		{
			((CallAgentUnit) list[n]).addCalls(views);
		}
	}

	/**
	 * Pauses the system service only when the call list is idle; with calls present nothing
	 * happens.
	 */
	private void releaseIfIdle()
	{
		if (!hasCalls())
		{
			sysService.pause();
		}
	}

	private boolean hasCalls()
	{
		return !callList.isIdle();
	}

	/**
	 * Held calls count as active here.
	 */
	private boolean hasActiveCalls()
	{
		return (callList.hasActiveCall() || callList.hasHeldCall());
	}

	/**
	 * A stream id of -1 is treated as no active stream. A media exception is logged and also
	 * yields false.
	 */
	private boolean isIngressOpen()
	{
		try
		{
			return getMediaManager().getActiveStream() != -1;
		}
        catch (MediaManagerException e)
        {
            if(Diagnostics.isEnabled(cip.logger.LogLevel.ERROR))
            {
            	Diagnostics.log.error(getClass().getName(), "?", "Media Manager Exception!" + e.toString());
            }
        }
        catch (cip.system.MediaException me)
        {
            if(Diagnostics.isEnabled(cip.logger.LogLevel.ERROR))
            {
            	Diagnostics.log.error(getClass().getName(), "?", "Media Manager Exception: openIngressChannel" + me.toString());
            }
        }
        
        return false;
	}

	public void onRingerOffer(int i)
	{
		// DO NOTHING
	}

	public void onRingerRelease(int i)
	{
		// DO NOTHING
	}

	/**
	 * Re-applies the ringer state through the ringer controller; update routes here.
	 */
	public void refresh()
	{
		taskScheduler.applyRinger();
	}

	/** The call's state changed (CallSession's name): re-apply the ringer (= refresh). */
	public void update()
	{
		refresh();
	}

	/** The service (e.g. an external application) that takes the features of a dialing call, or null. */
	private volatile CallAgentService activeService;

	CallAgentService getActiveService()
	{
		return activeService;
	}

	void setActiveService(CallAgentService service)
	{
		activeService = service;
	}

	/**
	 * Detaches every UI unit, then runs releaseMedia while callStateStore still exists, then
	 * releases the store and sets it to null. Any later releaseMedia call therefore skips the
	 * store.
	 */
	void tearDown()
	{	
		listenerSet.removeAll(CallAgentUnit.class);

		releaseMedia();

		CallHistory.getInstance().reset();

		if (callStateStore != null)
		{
			callStateStore.release();
			callStateStore = null;
		}

		CallHistory.getInstance().reset();
	}

	/**
	 * Releases the store and broadcasts its lines to the UI units, then resets call history and
	 * clears the call list. With a null store only the last two steps run. reset, restart and
	 * reload all use this method.
	 */
	private void releaseMedia()
	{
		if (callStateStore != null)
		{
			callStateStore.release();
			broadcastEvent(callStateStore.getLines());
		}

		CallHistory.getInstance().reset();
		callList.clear();
	}

	/**
	 * Only the exact reset string triggers anything, and only while the call list is idle; any
	 * other string, or a phone with calls, is ignored.
	 */
	public void handlePropertyEvent(String event)
	{
		try
		{
			// the reset sequence is only honoured while no call is in progress
			if (event.equals(RESET_SEQUENCE) && callList.isIdle())
			{
				try
				{
					// The reset cause 519 is written to lastresetcause2 and to resetcause, and
					// resetcause is created when it does not exist yet.
					IntegerProperty s = (IntegerProperty) SystemManager.getInstance().
						getProperty("device.status.lastresetcause2");
					
					s.setValue(519);
					s.commit();
											
					if (!SystemManager.getInstance().propertyExists("device.status.resetcause"))
					{						
						IntegerProperty integerProperty = new IntegerProperty(519);
						
						SystemManager.getInstance().addProperty(integerProperty, "device.status.resetcause", true);
					}
					else
					{
						IntegerProperty integerProperty = (IntegerProperty) SystemManager.getInstance().
							getProperty("device.status.resetcause");
						
						integerProperty.setValue(519);
						integerProperty.commit();
					}					
				}
				catch (PropertyException e)
				{							
	        		// A PropertyException is logged and the reset request below is still sent.
	        		if(Diagnostics.isEnabled(cip.logger.LogLevel.ERROR))
	        		{
	        			Diagnostics.log.exception(e);
	        		}
				}
				
				sysEventHandler.sendRequest(ResetReason.RESET);
			}
		}
		catch (NoSuchPropertyException e)
		{
    		if(Diagnostics.isEnabled(cip.logger.LogLevel.ERROR))
    		{
    			Diagnostics.log.exception(e);
    		}
		}
		catch (InvalidPropertyNameException e)
		{
    		if(Diagnostics.isEnabled(cip.logger.LogLevel.ERROR))
    		{
    			Diagnostics.log.exception(e);
    		}
		}
	}

	/**
	 * Example: with sysOverride false, applySpeakerState(false) still enables entry 0; with
	 * sysOverride true, the same call disables it.
	 */
	public static void applySpeakerState(boolean on)
	{
		if (sysOverride)
		{
			CallStateRegistry.getInstance().setEnabled(0, on);
		}
		else
		{
			CallStateRegistry.getInstance().setEnabled(0, true);
		}
	}

	/**
	 * Only one callback is kept, and a second addListener replaces the first. removeListener
	 * clears it only when given the current one.
	 */
	public void addListener(CallAgentStatusProxy item)
	{
		appCallback = item;
	}

	public void removeListener(CallAgentStatusProxy item)
	{
		if (item == appCallback)
		{
			appCallback = null;
		}
	}

	public void startExternalAppCall(String address, String externalAppId, int useExternalAppUI)
	{
        if (Diagnostics.isEnabled(cip.logger.LogLevel.DEBUG))
        {
            Diagnostics.log.debug(getClass().getName(), "?", "CallAgent::externalAppCall--(destAddress:" + address + ",externalAppId:" + externalAppId + ",useExternalAppUI:" + useExternalAppUI + ")\n");
        }

		Line active = callList.getActiveLine();
		if (active == null)
		{
			active = callList.get(1);
		}

		if (appCallback != null)
		{
			// A selected call locks the line. With no alerting call the dialer starts, then the
			// phone goes off hook (its OFFHOOK state starts the digits). If the top call is still
			// dialing, the address is added to that call.
			// Any other top call state reports busy.
			if (active.hasSelectedCall())
			{
				appCallback.reportError(CtiResult.BUSY_RESPONSE, CallStatus.EMPTY, CallState.IDLE, "");
			}
			else if (!active.hasAlertingCall())
			{
				// The external app id and UI flag are stored on the dispatcher before dial is
				// called. The request type is 1 here and 2 in sendExternalDigits.
				callDispatcher.setExternalApp(externalAppId, useExternalAppUI);
				callDispatcher.setRequestType(1);
				callDispatcher.dial(address, appCallback);
				dispatchFeature(CallFeature.OFF_HOOK, 0);
			}
			else if (active.getTopCall().getState() == CallState.DIALING)
			{
				CallSession topCall = active.getTopCall();
				callDispatcher.setExternalApp(externalAppId, useExternalAppUI);
				callDispatcher.setRequestType(1);
				callDispatcher.dialOnCall(address, appCallback, topCall.getCallTrigger(), topCall.getCallData());
			}
			else
			{
				CallSession topCall = active.getTopCall();
				appCallback.reportError(CtiResult.BUSY, topCall.getCallStatus(), topCall.getCallData(), active.getLineName());
			}
		}
	}

	/**
	 * Digits are sent only when the active line has an alerting call whose top call is CONNECTED.
	 * Otherwise a warning is logged whatever the log level setting.
	 */
	public void sendExternalDigits(String dtmfSequence, String externalAppId, int audibleFeedback)
	{
        if (Diagnostics.isEnabled(cip.logger.LogLevel.DEBUG))
        {
            Diagnostics.log.debug(getClass().getName(), "?", "CallAgent::externalAppSendDigits--(dtmfSequence:" + dtmfSequence + ",externalAppId:" + externalAppId + ",audibleFeedback:" + audibleFeedback + ")\n");
        }

		Line active = callList.getActiveLine();
		if (active == null)
		{
			active = callList.get(1);
		}

		if (appCallback != null)
		{
			if (!active.hasAlertingCall() || (active.getTopCall().getState() != CallState.CONNECTED))
			{
				Diagnostics.log.warning(getClass().getName(), "?", "CallAgent::externalAppSendDigits:No Active call for application");
			}
			else
			{
				CallSession topCall = active.getTopCall();
				callDispatcher.setAudibleFeedback(audibleFeedback);
				callDispatcher.setRequestType(2);
				callDispatcher.dialOnCall(dtmfSequence, appCallback, topCall.getCallTrigger(), topCall.getCallData());
			}
		}
	}

	/**
	 * Follows the same branch order as startExternalAppCall, but sets no external-app fields or
	 * request type.
	 */
	public void dialExternal(String address)
	{
		Line active = callList.getActiveLine();
		if (active == null)
		{
			active = callList.get(1);
		}

		if (appCallback != null)
		{
			if (active.hasSelectedCall())
			{
				appCallback.reportError(CtiResult.BUSY_RESPONSE, CallStatus.EMPTY, CallState.IDLE, "");
			}
			else if (!active.hasAlertingCall())
			{
				callDispatcher.dial(address, appCallback);
				dispatchFeature(CallFeature.OFF_HOOK, 0);
			}
			else if (active.getTopCall().getState() == CallState.DIALING)
			{
				CallSession topCall = active.getTopCall();
				callDispatcher.dialOnCall(address, appCallback, topCall.getCallTrigger(), topCall.getCallData());
			}
			else
			{
				CallSession topCall = active.getTopCall();
				appCallback.reportError(CtiResult.BUSY, topCall.getCallStatus(), topCall.getCallData(), active.getLineName());
			}
		}
	}

	public void handleDialEvent(String address, CallModeType ceType)
	{
		Line active = callList.getActiveLine();
		if (active == null)
		{
			active = callList.get(1);
		}

		handleCallEvent(active.getLineName(), address, ceType);
	}

	/**
	 * Looks the line up by name. With no alerting call it clears the line's calls before dialing,
	 * and unlike dialExternal it dispatches no OFF_HOOK.
	 */
	public void dialToAddress(String indexName, String address)
	{
		Line active = callList.getByName(indexName);
		if (appCallback != null)
		{
			if (active.hasSelectedCall())
			{
				appCallback.reportError(CtiResult.BUSY_RESPONSE, CallStatus.EMPTY, CallState.IDLE, "");
			}
			else if (!active.hasAlertingCall())
			{
				callList.getByName(indexName).clearCalls();
				callDispatcher.dial(address, appCallback);
			}
			else if (active.getTopCall().getState() == CallState.DIALING)
			{
				CallSession topCall = active.getTopCall();
				callDispatcher.dialOnCall(address, appCallback, topCall.getCallTrigger(), topCall.getCallData());
			}
			else
			{
				CallSession topCall = active.getTopCall();
				appCallback.reportError(CtiResult.BUSY, topCall.getCallStatus(), topCall.getCallData(), active.getLineName());
			}

		}
	}

	/**
	 * Works like dialToAddress but by index; held calls also make it report BUSY_RESPONSE.
	 */
	public void dialAtIndex(int lineIndex, String address)
	{
		Line active = callList.get(lineIndex);
		if (appCallback != null)
		{
			if (active.hasSelectedCall() || active.hasHeldCalls())
			{
				appCallback.reportError(CtiResult.BUSY_RESPONSE, CallStatus.EMPTY, CallState.IDLE, "");
			}
			else if (!active.hasAlertingCall())
			{
				callList.get(lineIndex).clearCalls();
				callDispatcher.dial(address, appCallback);
			}
			else if (active.getTopCall().getState() == CallState.DIALING)
			{
				CallSession topCall = active.getTopCall();
				callDispatcher.dialOnCall(address, appCallback, topCall.getCallTrigger(), topCall.getCallData());
			}
			else
			{
				CallSession topCall = active.getTopCall();
				appCallback.reportError(CtiResult.BUSY, topCall.getCallStatus(), topCall.getCallData(), active.getLineName());
			}
		}
	}

	/**
	 * The top call receives the feature that matches eventType, and RELEASE and HANG_UP also clear
	 * the line's calls. callID is then dialed through the dispatcher in every case, including an
	 * unmatched type or a line without a top call.
	 */
	public void handleCallEvent(String lineName, String callID, CallModeType eventType)
	{
		Line call = callList.getByName(lineName);
		CallSession topCall = call.getTopCall();
		if (topCall != null)
		{
			if (eventType == CallModeType.RELEASE)
			{
				topCall.handleFeature(CallFeature.RELEASE, 0);
				call.clearCalls();
			}
			else if (eventType == CallModeType.RESUME)
			{
				topCall.handleFeature(CallFeature.RESUME, 0);
			}
			else if (eventType == CallModeType.HOLD)
			{
				topCall.handleFeature(CallFeature.HOLD, 0);
			}
			else if (eventType == CallModeType.HANG_UP)
			{
				topCall.handleFeature(CallFeature.HANG_UP, 0);
				callList.getByName(lineName).clearCalls();
			}

			callDispatcher.dial(callID, appCallback);
		}
		else
		{
			callList.getByName(lineName).clearCalls();
			callDispatcher.dial(callID, appCallback);
		}
	}

	protected CallAgentEvents getEventQueue()
	{
		return eventQueue;
	}
	
	/**
	 * A NumberFormatException from any numeric field becomes the malformed-push warning; the
	 * parser does not use value.
	 */
	private void handlePushData( String format, cip.push.PendingRequest value )
	{
		try
		{
			dispatchPushData( format, value );
		}
		catch ( NumberFormatException e )
		{
			reportMalformedPushData();
		}
	}

	private void reportMalformedPushData()
	{
		Diagnostics.log.warning(getClass().getName(), "?", "CallAgent::handlePushData:Malformed push data");
	}

	/**
	 * Counts colons. Example: "UserCallData:1:2:3:4:abc" has 5, the minimum the call-data branches
	 * accept.
	 */
	private static int countFieldSeparators( String text )
	{
		int count = 0;
		for ( int i = text.indexOf( ':' ); i >= 0; i = text.indexOf( ':', i + 1 ) )
		{
			++count;
		}
		return count;
	}

	/**
	 * Matches by prefix. None of the four prefixes is a prefix of another, so the branch order
	 * does not change which branch runs.
	 */
	private void dispatchPushData( String format, cip.push.PendingRequest value )
	{
		if ( format.startsWith( "UserData:" ) )
		{
			// Example: "UserData:3:hello" gives lineIndex 3 and data "hello". "UserData:x" has one
			// colon and is reported malformed, and in "UserData:3:a:b" the text "3:a" fails to
			// parse.
			int lineIndex = 0;
			
			if ( format.lastIndexOf( ':' ) <= format.indexOf( ':' ) )
			{
				reportMalformedPushData();
				return;
			}
			
			lineIndex = Integer.parseInt( format.substring(format.indexOf( ':' ) + 1, format.lastIndexOf( ':' )) );			
			String data = format.substring( format.lastIndexOf( ':' ) + 1, format.length() );
			
			if ( lineIndex < 0 )
			{
				reportMalformedPushData();
				return;
			}
			
			userDataHandler.onEvent( CallHandle.DEFAULT, lineIndex, 0, data );
		}
		else if ( format.startsWith( "UserDataSoftKey:" ) )
		{
			// After the prefix is stripped, "Dial:2:xyz" gives soft key "Dial", lineIndex 2 and
			// data "xyz". The soft key is sent as a SoftKey: push before the data is delivered.
			format = format.substring( "UserDataSoftKey:".length() );
			
			if ( format.lastIndexOf( ':' ) <= format.indexOf( ':' ) )
			{
				reportMalformedPushData();
				return;
			}
			
			String softKeyName = format.substring( 0, format.indexOf( ':' ) );
			int lineIndex = Integer.parseInt( format.substring(format.indexOf( ':' ) + 1, format.lastIndexOf( ':' )) );
			
			String data = format.substring( format.lastIndexOf( ':' ) + 1, format.length() );
			
			if ( lineIndex < 0 )
			{
				reportMalformedPushData();
				return;
			}
			
			cip.push.PushManager.send("SoftKey:"+softKeyName);
			
			userDataHandler.onEvent( CallHandle.DEFAULT, lineIndex, 0, data );
		}
		else if ( format.startsWith( "UserCallData:" ) )
		{
			// Five colons cover the prefix colon, the four field separators and the data
			// separator.
			if ( countFieldSeparators( format ) < 5 )
			{
				reportMalformedPushData();
				return;
			}
			
			String[] formatTokens = new String[4];
			
			int index1 = 0;
			int index2 = 0;
			
			// the next four colon-separated fields
			for ( int x = 0; x < 4; ++x )
			{
				// Each pass takes the text between the first two colons and keeps the rest from
				// the second colon on. Trace for "UserCallData:1:2:3:4:abc": the tokens are 1, 2,
				// 3 and 4, leaving ":abc".
				index1 = format.indexOf( ':' );
				index2 = format.indexOf( ':', index1 + 1 );
				
				formatTokens[x] = format.substring( index1 + 1, index2 );
				
				format = format.substring( index2, format.length() );
			}
			
			// In that example the tokens become line index 1, call key IndexedKey(2, 3) and byte
			// count 4.
			int lineIndex = Integer.parseInt( formatTokens[0] );
			
			CallHandle streamFormat = new IndexedKey( Integer.parseInt( formatTokens[1] ), Integer.parseInt( formatTokens[2] ) );
			
			int byteCount = Integer.parseInt( formatTokens[3] );
			
			// finally, user data
			String data = format.substring( format.lastIndexOf( ':' ) + 1, format.length() );
			
			// The data is whatever follows the last colon, so data containing a colon keeps only
			// its tail. A negative line index or byte count is reported malformed.
			if ( lineIndex < 0 || byteCount < 0 )
			{
				reportMalformedPushData();
				return;
			}
			
			userDataHandler.onEvent( streamFormat, lineIndex, byteCount, data );
		}
		else if ( format.startsWith( "UserCallDataSoftKey:" ) )
		{
			String[] formatTokens = new String[4];
			
			format = format.substring( "UserCallDataSoftKey:".length() );
			
			// The count is taken after the prefix is stripped, so "Key:1:2:3:4:data" has exactly
			// five: the name separator, the four field separators and the data separator.
			if ( countFieldSeparators( format ) < 5 )
			{
				reportMalformedPushData();
				return;
			}
			
			int index1 = 0;
			int index2 = 0;
			
			// The soft key name is the text before the first colon. The remainder, starting at
			// that colon, is parsed like UserCallData.
			String softKeyName = format.substring( 0, format.indexOf( ':' ) );
			
			format = format.substring( format.indexOf( ':' ), format.length() ); 
			
			// the next four colon-separated fields
			for ( int x = 0; x < 4; ++x )
			{
				index1 = format.indexOf( ':' );
				index2 = format.indexOf( ':', index1 + 1 );
				
				formatTokens[x] = format.substring( index1 + 1, index2 );
				
				format = format.substring( index2, format.length() );
			}
			
			int lineIndex = Integer.parseInt( formatTokens[0] );
			
			CallHandle streamFormat = new IndexedKey( Integer.parseInt( formatTokens[1] ), Integer.parseInt( formatTokens[2] ) );
			
			int byteCount = Integer.parseInt( formatTokens[3] );
			
			// finally, user data
			String data = format.substring( format.lastIndexOf( ':' ) + 1 );
			
			if ( lineIndex < 0 || byteCount < 0 )
			{
				reportMalformedPushData();
				return;
			}
			
			// This branch posts the SoftKey: push, where the UserDataSoftKey branch sends it.
			cip.push.PushManager.post("SoftKey:"+softKeyName);
			
			userDataHandler.onEvent( streamFormat, lineIndex, byteCount, data );
		}
	}
	
	/**
	 * Writes the line info as XML through a new LineInfoXml built over this agent.
	 */
	public void writeItem( app.io.SafeFileWriter lineFileWriter, int finest ) 
	{
		LineInfoXml infoXml = new LineInfoXml(this);
		infoXml.writeElement( lineFileWriter, finest );
	}
	
	/**
	 * Returns every non-null line of the call list in list order, whether or not it has calls; an
	 * empty list gives an empty array.
	 */
	public Line[] getActiveCalls()
	{		
		Vector calls = callList.getLines();
		
		Vector lines = new Vector<Object>();
		
		Line line = null;		
		
		for (int i = 0; i < calls.size(); ++i)
		{
			if ( (line = (Line) calls.elementAt(i)) != null )
			{
				lines.addElement( line );
			}
		}
		
		Line[] callArray = new Line[ lines.size() ];
		
		lines.copyInto( callArray );
		
		return callArray;
	}

	/** The application that placed the active line's top call ("" without one). */
	public String getActiveAppId()
	{
		Line active = callList.getActiveLine();
		CallSession top = active == null ? null : active.getTopCall();
		String appId = top == null ? null : top.getCallTrigger().getExternalAppId();
		return appId == null ? "" : appId;
	}

	/**
	 * Flattens each line's call sessions into one array, line by line and in order.
	 */
	public CallSession[] getAllCallItems()
	{		
		Vector vector = new Vector<Object>();
		
		CallSession[] active = null;

		Object[] objects = getActiveCalls();
		
		for (int x = 0; x < objects.length; ++x)
		{
			CallSession[] activeCalls = ((Line) objects[x]).getCallProperties();
			
			for (int index = 0; index < activeCalls.length; ++index)
			{
				vector.addElement( activeCalls[index] );
			}
		}
				
		active = new CallSession[vector.size()];					
		
		vector.copyInto( active );

		return active;
	}	
	
	public cip.system.Listener getInterface(Class target)
	{
		cip.system.Listener service = null;

		// CallAgentInterface resolves to this agent, matching the CallAgentInterface registration made in onPreload. Every other
		// type goes to the base module.
		if (target.equals(CallAgentInterface.class))
		{
			service = this;
		}
		else
		{
			service = super.getInterface(target);
		}
        
        return service;
	}
	
	protected void markMediaOpen()
	{
		mediaOpen = true;
	}
    
    /**
     * Skips the CallAgentInterface override and asks the base module directly; getInterfaceFor and
     * lookupInterfaceFor go through here.
     */
    private cip.system.Listener lookupInterface(Class interfaceClass)
    {
        return super.getInterface(interfaceClass);
    }

    /** A key sequence was entered (app.ServiceLocator): the reset sequence is handled. */
    public void locate(String sequence)
    {
        handlePropertyEvent(sequence);
    }

    /** The call control's idle soft keys: kept for the UI units that attach. */
    void publish(app.SelectableItem[] keys)
    {
        callStateStore.publish(keys);
    }

    /** The call control is in service: every UI unit opens. */
    void notifyStart()
    {
        cip.system.Listener[] list = listenerSet.getListeners(CallAgentUnit.class);
        for (int n = 0; n < list.length; n++)
        {
            ((CallAgentUnit) list[n]).open();
        }
    }

    // The call control's reset requests (CallAgentEventHandler.sendRequest) and start. A reset
    // drops the calls and lines; the UI units stay attached (tearDown is the unload's).

    void initialize()
    {
        ready = true;
    }

    void reset()
    {
        releaseMedia();
    }

    void restart()
    {
        releaseMedia();
    }

    /** The call manager's socket closed: registration pauses, and resumes once no call is left (resetReady). */
    void reload()
    {
        releaseMedia();
        // The system service is destroyed after releaseMedia clears the call list; releaseIfIdle
        // then pauses it only if the list reports idle.
        sysService.destroy();
        releaseIfIdle();
    }

    /**
     * Set through setRegistration and returned by sysListener().
     */
    private CallControlManager registration;

    /** The call manager's protocol facts, filled in by the call control at registration. */
    final MediaControl mediaControl = new MediaControl();

    /**
     * Read by isRefreshSuppressed.
     */
    private boolean holdReverted;

    private boolean featureStatPushOn;

    /**
     * The last level given to setFeatureMode; featureMode is derived from it.
     */
    private int featureLevel;

    /** The call control registered with the agent (or null when it goes). */
    void setRegistration(CallControlManager registration)
    {
        this.registration = registration;
    }

    /** The call control's feature listener: the agent's features and dials go through it. */
    void setActiveCall(CallFeatureListener2 activeCall)
    {
        callDispatcher = activeCall;
    }

    /**
     * A null agent gives null rather than throwing.
     */
    static CallFeatureListener2 activeCallOf(CallAgent agent)
    {
        return agent == null ? null : agent.callDispatcher;
    }

    /** The call control's handler of user data pushed to the phone. */
    void setMediaStatus(CallEventListener handler)
    {
        userDataHandler = handler;
    }

    void setHoldReverted(boolean reverted)
    {
        holdReverted = reverted;
    }

    /** FeatureStat: pushes are taken only while the call control is in service. */
    void setFeatureStatPush(boolean on)
    {
        featureStatPushOn = on;
    }

    /** The call control's feature level: feature mode is on from level 1. */
    void setFeatureMode(int level)
    {
        featureLevel = level;
        // Example: level 0 or any negative level turns feature mode off, and level 2 turns it on.
        featureMode = level > 0;
    }

    /**
     * Goes through applySpeakerState, so the static override decides whether on is honoured.
     */
    void setSpeaker(boolean on)
    {
        applySpeakerState(on);
    }

    /** The streaming failure cleared the application that streams. */
    void setActiveApplication(Object application)
    {
        selectedAppId = 0;
    }

    /**
     * Sets the static override that applySpeakerState checks for every agent.
     */
    static void setStatusFlag(boolean on)
    {
        setSysOverride(on);
    }

    boolean isReady()
    {
        return ready;
    }

    /**
     * Queries the media manager on each call instead of reading a cached flag.
     */
    boolean isStreaming()
    {
        return isIngressOpen();
    }

    /**
     * True until markMediaOpen runs, and true again after a processFeature cleanup.
     */
    boolean isStreamingDown()
    {
        return !mediaOpen;
    }

    /** The feature display is not refreshed while a held call reverts. */
    boolean isRefreshSuppressed()
    {
        return holdReverted;
    }

    /** Lines take more than one call (the agent's line setting). */
    boolean getRegistry()
    {
        return true;
    }

    /**
     * Counts the lines in the call list, not the calls.
     */
    int getLineCount()
    {
        return callList.getLines().size();
    }

    cip.system.Listener getInterfaceFor(Class type)
    {
        return lookupInterface(type);
    }

    // The agent's parts as the event handler (CallAgentEventHandler) names them.
    CallList headsetState() { return callList; }
    static CallList headsetState(CallAgent agent) { return agent.callList; }
    static CallList getCallPool(CallAgent agent) { return agent.callList; }
    AudioRouter sysEventHandler() { return audioRouter; }
    AudioRouter getMediaHandler() { return audioRouter; }
    AudioRouter mediaStreaming() { return audioRouter; }
    CallControlManager sysListener() { return registration; }
    CallMenuController mediaState() { return headsetHandler; }
    CallMenuController hookHandler() { return headsetHandler; }
    CallAgent featureMode() { return this; }
    CallAgent appCallback() { return this; }
    CallStateStore listenerSet() { return callStateStore; }
    cip.system.ListenerRegistry userDataPush() { return listenerSet; }
    BooleanProperty mediaManager() { return headsetState; }
    IntegerProperty mediaUserInput() { return hookSwitchState; }
    BooleanProperty speakerEnabled() { return speakerEnabled; }
    CallAgentListener2 callStatus() { return ingressQueue; }
    CallAgentListener2 callList() { return ingressQueue; }
    CallAgentService2 dtmfHandler() { return dtmfHandler; }
    CallControlListener sessionHandler() { return hookHandler; }
    CallAgentControl taskScheduler() { return dialHandler; }
    CallAgentControl dialHandler() { return dialHandler; }
    cip.system.SystemControl sysService() { return sysService; }
    /**
     * Reads the setting on each call. The property must exist, because the result is cast and used
     * without a check.
     */
    boolean singleButtonBarge() { return ((BooleanProperty) SystemManager.getInstance().getProperty("device.settings.config.singlebuttonbarge")).getValue(); }

    // accessors used by the call agent's helper classes

    static void handlePushDataFor(CallAgent agent, String format, cip.push.PendingRequest value)
    {
        agent.handlePushData(format, value);
    }

    /**
     * The static setters return the value they store, so a caller can assign it and use it in one
     * expression.
     */
    static cip.system.ReservationStatus setMediaState(CallAgent agent, cip.system.ReservationStatus state)
    {
        agent.mediaState = state;
        return state;
    }

    static IMediaManagerStreaming mediaStreamingOf(CallAgent agent)
    {
        return agent.getMediaManagerStreaming();
    }

    static boolean isReady(CallAgent agent)
    {
        return agent.ready;
    }

    /** The system reset status changed (CallAgentStatusListener): kept for processFeature. */
    static void updateStatus(CallAgent agent, cip.system.ReservationStatus status)
    {
        setMediaState(agent, status);
    }

    /** A reset request: the call agent tells the reset service it is ready once it has no calls. */
    static void onStatusTerminal(CallAgent agent)
    {
        agent.releaseIfIdle();
    }

    /** The "device.callagent.callfeaturesenabled" property changed (CallAgentPropertyListener). */
    static void setCallFeaturesEnabled(boolean enabled)
    {
        // Toggles call-state entry 0, the same entry that applySpeakerState and processFeature
        // change.
        CallStateRegistry.getInstance().setEnabled(0, enabled);
    }

    static cip.system.ReservationStatus mediaStateOf(CallAgent agent)
    {
        return agent.mediaState;
    }

    static boolean hasCallsFor(CallAgent agent)
    {
        return agent.hasCalls();
    }

    static cip.system.SystemControl sysServiceOf(CallAgent agent)
    {
        return agent.sysService;
    }

    static TransferHandler transferHandlerOf(CallAgent agent)
    {
        return agent.transferHandler;
    }

    static CallStateStore callStateStoreOf(CallAgent agent)
    {
        return agent.callStateStore;
    }

    static CallAgentListener2 ingressQueueOf(CallAgent agent)
    {
        return agent.ingressQueue;
    }

    static CallAgentService2 dtmfHandlerOf(CallAgent agent)
    {
        return agent.dtmfHandler;
    }

    static RingerController taskSchedulerOf(CallAgent agent)
    {
        return agent.taskScheduler;
    }

    static void releaseIfIdleFor(CallAgent agent)
    {
        agent.releaseIfIdle();
    }

    static cip.system.Listener lookupInterfaceFor(CallAgent agent, Class interfaceClass)
    {
        return agent.lookupInterface(interfaceClass);
    }

    static boolean isFeatureMode(CallAgent agent)
    {
        return agent.featureMode;
    }

    static void processFeatureFor(CallAgent agent, cip.app.Feature feature)
    {
        agent.processFeature(feature);
    }

    static AudioRouter audioRouterOf(CallAgent agent)
    {
        return agent.audioRouter;
    }

    static CallMenuController headsetHandlerOf(CallAgent agent)
    {
        return agent.headsetHandler;
    }

    static CallControlListener hookHandlerOf(CallAgent agent)
    {
        return agent.hookHandler;
    }

    static CallFeatureListener2 setCallDispatcher(CallAgent agent, CallFeatureListener2 dispatcher)
    {
        agent.callDispatcher = dispatcher;
        return dispatcher;
    }

    static CallAgentControl dialHandlerOf(CallAgent agent)
    {
        return agent.dialHandler;
    }

    static CallEventListener setUserDataHandler(CallAgent agent, CallEventListener handler)
    {
        agent.userDataHandler = handler;
        return handler;
    }

    static CallAgentEventHandler sysEventHandlerOf(CallAgent agent)
    {
        return agent.sysEventHandler;
    }

    static void releaseMediaFor(CallAgent agent)
    {
        agent.releaseMedia();
    }

    static BooleanProperty headsetStateOf(CallAgent agent)
    {
        return agent.headsetState;
    }

    static IntegerProperty hookSwitchStateOf(CallAgent agent)
    {
        return agent.hookSwitchState;
    }

    static BooleanProperty speakerEnabledOf(CallAgent agent)
    {
        return agent.speakerEnabled;
    }

    static int setSelectedAppId(CallAgent agent, int appId)
    {
        agent.selectedAppId = appId;
        return appId;
    }

    static boolean setFeatureMode(CallAgent agent, boolean enabled)
    {
        agent.featureMode = enabled;
        return enabled;
    }

    static IMediaManagerUserInput mediaUserInputOf(CallAgent agent)
    {
        return agent.getMediaManagerUserInput();
    }

    static boolean isIngressOpenFor(CallAgent agent)
    {
        return agent.isIngressOpen();
    }

    static boolean hasActiveCallsFor(CallAgent agent)
    {
        return agent.hasActiveCalls();
    }

    static boolean isMediaOpen(CallAgent agent)
    {
        return agent.mediaOpen;
    }

    static CallList callListOf(CallAgent agent)
    {
        return agent.callList;
    }

    static CallFeatureListener2 callDispatcherOf(CallAgent agent)
    {
        return agent.callDispatcher;
    }

    static boolean isAutoAnswer(CallAgent agent)
    {
        return agent.autoAnswer;
    }

    static boolean setAutoAnswer(CallAgent agent, boolean enabled)
    {
        agent.autoAnswer = enabled;
        return enabled;
    }

    /**
     * Writes the static flag, so the change reaches every agent's applySpeakerState.
     */
    static boolean setSysOverride(boolean enabled)
    {
        CallAgent.sysOverride = enabled;
        return enabled;
    }

    static app.AppEventSender serviceHandleOf(CallAgent agent)
    {
        return agent.serviceHandle;
    }

    static cip.system.ListenerRegistry listenerSetOf(CallAgent agent)
    {
        return agent.listenerSet;
    }

    /**
     * Replaces the router created at construction; processFeature cleanups then report to the new
     * router.
     */
    static AudioRouter setAudioRouter(CallAgent agent, AudioRouter router)
    {
        agent.audioRouter = router;
        return router;
    }

    static IMediaManager mediaManagerOf(CallAgent agent)
    {
        return agent.getMediaManager();
    }

    /**
     * The same flag that initialize sets to true.
     */
    static boolean setReady(CallAgent agent, boolean value)
    {
        agent.ready = value;
        return value;
    }
}
