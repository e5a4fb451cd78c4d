/*
 * Drives up to two add-on key modules through NativeSideCarManager, and serves this class to other
 * modules as the SidecarControl service through a queued proxy. The lifecycle runs in order:
 * onPreload builds the queue, proxies, published properties and key listener; onLoad hooks vendor
 * status, property, timer and media notifications; startModule reads configuration, initialises
 * the native layer and starts the worker thread; stopModule and onUnload undo this. Text, icon,
 * page, contrast, brightness and power-save requests are forwarded to the native layer only while
 * the matching online flag is set. An audio status bitmask is kept from mute, headset path,
 * phone-idle, stream count and ringer events, and is pushed to the native layer for the EHOOK line
 * whenever it changes. The static accessors at the end give other classes in the package direct
 * access to this module's arrays and state.
 */
package cip.sidecar;

import cip.callagent.CallState;
import cip.callagent.CallAgentItem;
import cip.callagent.CallHandle;
import cip.cfg.ConfigLimits;
import cip.cfg.ConfigReader;
import cip.display.R2d;
import cip.display.SkinResources;
import cip.input.userio.FeatureKeySink;
import cip.input.userio.KeyPressListener;
import cip.input.userio.KeyState;
import cip.userio.InputManager;
import cip.logger.LogLevel;
import cip.logger.TraceManagerService;
import cip.mmgr.AudioPathFeature;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerListener;
import cip.mmgr.IMediaManagerListener$Dispatcher;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.system.ReservationStatusNotifier;
import cip.system.StatusListener;
import cip.system.StatusSink;
import cip.system.ModuleBase;
import cip.system.ModuleCallbacks;
import cip.system.QueueManager;
import cip.system.Proxy;
import cip.system.TimerListenerProxy;
import cip.system.Listener;
import cip.system.TimerListenerSink;
import cip.system.SystemManager;
import cip.system.Timer;
import cip.system.TimerListener;
import cip.system.SystemControl;

/**
 * Sidecar module
 */
public final class Sidecar extends ModuleBase implements KeyPressListener, cip.input.userio.FeatureKeyListener,
        IMediaManagerListener, IPropertyListener, SidecarControl, ModuleCallbacks
{
    /**
     * Configuration cached by startModule. The device types and lines are used only when auto
     * adapting is off. Types are turned into native model indexes by modelIndex. Being static, a
     * property that fails to read keeps the value from the previous start.
     */
    private static String deviceType1 = "";
    private static String deviceType2 = "";
    private static int deviceLine1 = 0;
    private static int deviceLine2 = 0;
    /**
     * Falls back to true when the autoadapting property cannot be read. isAutoAdapting exposes the
     * last value read.
     */
    private static boolean autoAdapting = true;
    /**
     * Firmware file names built as loadId + ".SBN". They are reset to "" when the loadId is empty
     * or when font configuration is disabled.
     */
    private static String configFile1 = "";
    private static String configFile2 = "";


    /**
     * Set only after startModule has initialised the native layer. stopModule shuts the native
     * side down only while this is true, so a second stop skips the shutdown.
     */
    private static boolean started = false;
    
    /**
     * Used when the ring timer is restarted. New timers in startRinger pass the same 3000 ms as a
     * literal, so change both together.
     */
    private static final int RING_TIMEOUT_MS = 3000;
    private static final int MESSAGE_ID_1 = 8251;
    private static final int MESSAGE_ID_2 = 8252;
    
    /**
     * muted, audioActive and ehookActive are the three bits of getAudioStatus. headsetActive,
     * phoneIdle and callCount only decide audioActive.
     */
    private boolean muted;
    private boolean audioActive;
    private boolean ehookActive;
    /**
     * Latched by any startRinger mode other than 2. It blocks further ring-timer restarts and is
     * cleared only by stopRinger.
     */
    private boolean ringTimerExpired;
    private boolean phoneIdle;
    private boolean headsetActive;
    /**
     * Open stream count: incremented by startStream, decremented by stopStream, and never below 0.
     */
    private int callCount;
    /**
     * Queue-registered dispatcher that is subscribed to media notifications in onLoad. It stays
     * null if that registration throws.
     */
    private IMediaManagerListener mediaListener = null;
    private IMediaManager mediaManager = null;
    /**
     * Created lazily by startRinger, or replaced through setRingTimer.
     */
    private Timer ringTimer;
    /**
     * Queue proxy around timerCallback, created in onLoad. It is handed to each new ring timer, so
     * ring-timer expiry is delivered on this module's queue.
     */
    private TimerListenerProxy timerHandle;
    /**
     * Queued proxy over SidecarMessageDispatcher; getInterface hands this out rather than this
     * object itself.
     */
    private SidecarControl serviceInterface;
    private QueueManager serviceHost;

    // Online state of each sidecar, published as properties for other modules.
    private cip.props.BooleanProperty onlineFlags[] = {
            new cip.props.BooleanProperty(false),
            new cip.props.BooleanProperty(false) };

    /**
     * Three line-name slots scanned by findEhookLineIndex for "EHOOK". Slot i maps to line index
     * i+1. The array is exposed by getEhookNames.
     */
    private String[] ehookNames = {new String(""), new String(""), new String("")};

	/**
	 * Per-module model number, published as properties in onPreload. setText branches on entry 0
	 * being "7914", "7915" or "7916", and skips "UNKNOWN".
	 */
	private cip.props.StringProperty[] modelNumbers =
	{new cip.props.StringProperty(""), new cip.props.StringProperty("")};
	/**
	 * Per-module device line and load id, published as properties in onPreload and exposed through
	 * getDeviceLines and getLoadIds.
	 */
	private cip.props.IntegerProperty[] deviceLines =
	{new cip.props.IntegerProperty(0), new cip.props.IntegerProperty(0)};
	private cip.props.StringProperty[] loadIds =
	{new cip.props.StringProperty(""), new cip.props.StringProperty("")};
    /**
     * Filled in onPreload with the instances registered in the property manager, whether they were
     * created there or already existed.
     */
    private SidecarContrastProperty[] contrastProperties = new SidecarContrastProperty[2];
    private SidecarBrightnessProperty[] brightnessProperties = new SidecarBrightnessProperty[2];
    /**
     * Vendor status service and the queued notifier registered with it in onLoad; the notifier is
     * removed again in onUnload.
     */
    private cip.system.ReservationStatusNotifier vendorListener;
    private cip.system.SystemControl vendorService;
    /**
     * Queue proxy around a FeatureKeySink wrapping this module. onFeatureKey posts each key
     * through it instead of handling the key on the input manager's thread.
     */
    private KeyPressListener keyHandler;
    private cip.userio.InputManager inputManager;
    /**
     * Pool of feature keys looked up by onKeyPress. Its keys are disposed in stopModule and again
     * in onUnload.
     */
    private FeatureKeyPool lineRenderer;

    /**
     * Helper objects bound to this instance at construction. The first two are wrapped in queue
     * sinks in onLoad. The worker thread is started by startModule and shut down by onUnload.
     */
    private cip.system.StatusListener timerListener = new SidecarCleanupListener(this);
    private cip.system.TimerListener timerCallback = new SidecarTimerListener(this);
    private SidecarCallbackHandler workerThread = new SidecarCallbackHandler(this, this);

    /**
     * Maps a model number to a row count: "7914" gives 14, "7915" or "7916" gives 24, and null or
     * any other value gives 0. getRowsForModel calls this.
     */
    private int rowsForModel(String modelNumber)
    {
        int result = 0;
        if (modelNumber == null)
        {
            result = 0;
        }
        else if (modelNumber.equals("7914"))
        {
            result = 14;
        }
        else if (modelNumber.equals("7915") || modelNumber.equals("7916"))
        {
            result = 24;
        }
        return result;
    }

    /**
     * Maps a model number to the index passed to the native init when auto adapting is off: "7914"
     * gives 20, "7915" gives 21, "7916" gives 22, anything else gives 0. The argument must be
     * non-null because equals is called on it.
     */
    private int modelIndex(String modelNumber)
    {
        int result = 0;
        if (modelNumber.equals("7914"))
        {
            result = 20;
        }
        else if (modelNumber.equals("7915"))
        {
            result = 21;
        }
        else if (modelNumber.equals("7916"))
        {
            result = 22;
        }
        return result;
    }

    /**
     * A newly added watched property is treated exactly like a change, so its value is loaded the
     * same way.
     */
    public void propertyAdded(cip.props.Property prop)
    {
        propertyChanged(prop);
    }

    /**
     * Reads the value by name from the property manager instead of from prop, so only the name of
     * prop matters. The mask is compared before and after, and the native side is told only when
     * it differs.
     */
    public void propertyChanged(cip.props.Property prop)
    {
        String name = prop.getName();
        // Snapshot of the mask, so that repeated notifications with an unchanged result do not
        // reach the native layer.
        int oldState = getAudioStatus();
        if (name.equals("device.settings.mediamanager.mutestate"))
        {
            muted = ((cip.props.BooleanProperty) SystemManager.getPropertyManager().
                    getProperty("device.settings.mediamanager.mutestate")).getValue();
        }
        else if (name.equals("device.settings.mediamanager.activeaudiopath"))
        {
            // headsetActive is true only when the active audio path equals the headset state
            // value. Every other path clears it, and that forces audioActive off below.
            if (((cip.props.IntegerProperty) SystemManager.getPropertyManager().
                    getProperty("device.settings.mediamanager.activeaudiopath")).getValue() ==
                    AudioPathFeature.HEADSET_STATE.getValue())
            {
                headsetActive = true;
            }
            else
            {
                headsetActive = false;
            }
            // The headset audio counts as active only if the headset path is selected and either a
            // call is counted or the phone is not idle. The same rule appears in the phoneidle
            // branch and in startStream and stopStream, so keep all four the same.
            if ((callCount <= 0 && phoneIdle) || !headsetActive)
            {
                audioActive = false;
            }
            else
            {
                audioActive = true;
            }
        }
        else if (name.equals("device.callagent.phoneidle"))
        {
            // After phoneIdle is updated, audioActive is recomputed with the current headset flag
            // and stream count.
            phoneIdle = ((cip.props.BooleanProperty) cip.system.SystemManager.getPropertyManager().
                    getProperty("device.callagent.phoneidle")).getValue();
            if ((callCount <= 0 && phoneIdle) || !headsetActive)
            {
                audioActive = false;
            }
            else
            {
                audioActive = true;
            }
        }
        if (oldState != getAudioStatus())
        {
            updateAudioStatus();
        }
    }

    /**
     * Removal of a watched property falls back to fixed states: mute on, headset audio off, or
     * phone idle. Example: muted false and audioActive true give mask 1; removing mutestate sets
     * muted, so the mask becomes 3 and is pushed.
     */
    public void propertyRemoved(cip.props.Property prop)
    {
        String name = prop.getName();
        int oldState = getAudioStatus();
        if (name.equals("device.settings.mediamanager.mutestate"))
        {
            muted = true;
        }
        else if (name.equals("device.settings.mediamanager.activeaudiopath"))
        {
            audioActive = false;
            headsetActive = false;
        }
        else if (name.equals("device.callagent.phoneidle"))
        {
            phoneIdle = true;
            audioActive = false;
        }
        if (oldState != getAudioStatus())
        {
            updateAudioStatus();
        }
    }

    /**
     * Any ehook event sets the ehook bit. Mode 2 restarts the one-shot ring timer, or creates it
     * on first use, but only until the timer has been marked expired. Any other mode marks it
     * expired and cancels the timer, so later mode 2 events do nothing until stopRinger runs.
     */
    public void startRinger(int mode, int params, int lineLabelId)
    {
        // Any mode sets bit 4, so the mask can change here even when the timer branch does
        // nothing.
        int oldState = getAudioStatus();
        ehookActive = true;
        if (mode == 2 && !ringTimerExpired)
        {
            if (ringTimer != null)
            {
                // An existing timer is restarted rather than replaced, so only one ring timer is
                // alive.
                ringTimer.startRepeating(RING_TIMEOUT_MS, 1);
            }
            else
            {
                // The first timer is created with timerHandle as its listener, so onLoad must have
                // run before the first ring event.
                ringTimer = new Timer(timerHandle, 3000L, 1, "ehookRingTimer");
            }
        }
        else
        {
            // Latching here stops later mode 2 events from restarting the timer until stopRinger
            // clears the latch.
            ringTimerExpired = true;
            if (ringTimer != null)
            {
                ringTimer.cancel();
            }
        }
        if (oldState != getAudioStatus())
        {
            updateAudioStatus();
        }
    }

    /**
     * Clears the ehook bit and the ring latch, and cancels any timer. Example: mask 5 (audio plus
     * ehook) becomes 1 and is pushed.
     */
    public void stopRinger()
    {
        int oldState = getAudioStatus();
        ehookActive = false;
        ringTimerExpired = false;
        if (ringTimer != null)
        {
            ringTimer.cancel();
        }
        if (oldState != getAudioStatus())
        {
            updateAudioStatus();
        }
    }

    public void startTone(int keys, int nack, int lineLabelId)
    {
    }

    public void stopTone(int mode, int lineLabelId)
    {
    }

    /**
     * Only the stream count is used from this call. With the headset path selected, the first
     * stream makes audioActive true even while phoneIdle is true.
     */
    public void startStream(CallHandle sf, int xId, int xType, String tgtNum, String cgpn, short unencryptedId, short encryptedId, int callIndex, int confIndex, int streamIndex, int localPorts, int remotePorts)
    {
        int oldState = getAudioStatus();
        callCount++;
        if ((callCount <= 0 && phoneIdle) || !headsetActive)
        {
            audioActive = false;
        }
        else
        {
            audioActive = true;            
        }
        if (oldState != getAudioStatus())
        {
            updateAudioStatus();
        }
    }

    /**
     * The floor at 0 means an unmatched stop leaves the count at 0, so the next startStream counts
     * from 1 again.
     */
    public void stopStream(CallHandle sf)
    {
        int oldState = getAudioStatus();
        callCount--;
        if (callCount < 0)
        {
            callCount = 0;
        }
        if ((callCount <= 0 && phoneIdle) || !headsetActive)
        {
            audioActive = false;
        }
        else
        {
            audioActive = true;
        }
        if (oldState != getAudioStatus())
        {
            updateAudioStatus();
        }
    }

    /**
     * Sends the mask only when some ehookNames slot holds "EHOOK". Example: if slot 1 holds it,
     * line index 2 receives the mask. With no match the index is 0 and nothing is sent.
     */
    private void updateAudioStatus()
    {
        int ehookIndex = findEhookLineIndex();
        if (ehookIndex > 0)
        {
            NativeSideCarManager.setAudioStatus(ehookIndex, getAudioStatus());
        }
    }

    /**
     * Bit 1 means audio active, bit 2 muted, and bit 4 ehook. Example: audio active and ehook
     * active with no mute give 1 | 4 = 5.
     */
    private int getAudioStatus()
    {
        int value = 0;
        if (audioActive)
        {
            value |= 1;
        }
        if (muted)
        {
            value |= 2;
        }
        if (ehookActive)
        {
            value |= 4;
        }
        return value;
    }

    /**
     * The first slot holding "EHOOK" wins; later slots are not checked.
     */
    private int findEhookLineIndex()
    {
        int index = 0;
        for (int i = 0; i < ehookNames.length; i++)
        {
            if (ehookNames[i].equals("EHOOK"))
            {
                // external hook line name has been found, its key number is used as index 
                index = i+1;
                break;
            }
        }
        return index;
    }

    /**
     * Class objects are resolved lazily by the ternaries at each use site and then reused.
     */
    static Class inputManagerClass;

    static Class mediaManagerClass;

    static Class sidecarInterfaceClass;

    static Class vendorServiceClass;

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
     * inline ternary lookups need no try block.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Load module on startup
     * 
     * @return <code>true</code> if the module is loaded successfully
     */
    protected boolean onPreload()
    {
        // Trace settings are registered before anything logs. onUnload unregisters the same trace
        // name.
        CapfInfo.traceRegistry.register(CapfInfo.traceName, CapfInfo.traceSettings);

        if (CapfInfo.isLogging(LogLevel.INFO))
        {
            CapfInfo.logger.info(getClass().getName(), "?",  
                    "Sidecar.onPreload()");
        }
        // Create and register queue handler
        serviceHost = new QueueManager(this, "Sidecar", 0x40, 6, false);
        // Calls arriving through this proxy are dispatched on the "Sidecar" queue created just
        // above; getInterface returns it.
        serviceInterface = (SidecarControl) serviceHost.createProxy(new SidecarMessageDispatcher(this), SidecarControl.family);
        
        lineRenderer = new FeatureKeyPool(this, null);
        
        // Register providing sidecar interface for other modules to control.
        cip.system.SystemManager.registerService(sidecarInterfaceClass == null ? (sidecarInterfaceClass = classForName("cip.sidecar.SidecarControl")) : sidecarInterfaceClass, this);

        // Register the property to show the status of the sidecars connected to the phone.
        // Other modules can get the status of the sidecars by getting these properties.
        cip.system.SystemManager.getPropertyManager().addProperty(
                onlineFlags[0],
                "device.settings.sidecar.online.1", false);

        // The per-module properties are published at fixed names, index 0 for module 1 and index 1
        // for module 2, matching the array slots the rest of the class reads.
        cip.system.SystemManager.getPropertyManager().addProperty(
                onlineFlags[1],
                "device.settings.sidecar.online.2",
                false);
        cip.system.SystemManager.getPropertyManager().addProperty(
                modelNumbers[0],
                "device.settings.sidecar.modelnumber.1",
                false);
        cip.system.SystemManager.getPropertyManager().addProperty(
                modelNumbers[1],
                "device.settings.sidecar.modelnumber.2",
                false);
        cip.system.SystemManager.getPropertyManager().addProperty(
                deviceLines[0],
                "device.settings.sidecar.addonmodule1.deviceline",
                false);
        cip.system.SystemManager.getPropertyManager().addProperty(
                deviceLines[1],
                "device.settings.sidecar.addonmodule2.deviceline",
                false);   
        cip.system.SystemManager.getPropertyManager().addProperty(
                loadIds[0],
                "device.settings.sidecar.addonmodule1.loadId",
                false);
        cip.system.SystemManager.getPropertyManager().addProperty(
                loadIds[1],
                "device.settings.sidecar.addonmodule2.loadId",
                false);
                
        // Get the input manager and register as key handler
        inputManager = (cip.userio.InputManager) cip.system.SystemManager.getService(inputManagerClass == null ? (inputManagerClass = classForName("cip.userio.InputManager")) : inputManagerClass).getInterface(inputManagerClass == null ? (inputManagerClass = classForName("cip.userio.InputManager")) : inputManagerClass);
        // Created on this module's queue, so onFeatureKey can forward keys without running the
        // handler on the input thread.
        keyHandler = (KeyPressListener) getQueueManager().createProxy(new FeatureKeySink(this), KeyPressListener.keyPressFactory);
        // The module's page keys come as feature keys (the line keys are the call screen's).
        inputManager.addListener(this, cip.input.userio.FeatureKeyListener.class);
        
        // Create the contrast properties if they do not exist yet
        if (!cip.system.SystemManager.getPropertyManager().propertyExists(
                        SidecarContrastProperty.nameFor(1)))
        {
            // The property is created only when absent, so an already registered instance and its
            // value are kept.
            cip.system.SystemManager.getPropertyManager().addProperty(
                    new SidecarContrastProperty(),
                    SidecarContrastProperty.nameFor(1),
                            true);
        }
        // The entry is always fetched back from the manager, so the array holds the registered
        // instance on both paths.
        contrastProperties[0] = 
            (SidecarContrastProperty) cip.system.SystemManager.getPropertyManager().getProperty(
                        SidecarContrastProperty.nameFor(1));
        
        if (!cip.system.SystemManager.getPropertyManager().propertyExists(
                        SidecarContrastProperty.nameFor(2)))
        {
            cip.system.SystemManager.getPropertyManager().addProperty(
                    new SidecarContrastProperty(),
                    SidecarContrastProperty.nameFor(2),
                            true);
        }
        contrastProperties[1] =
            (SidecarContrastProperty) cip.system.SystemManager.getPropertyManager().getProperty(
                        SidecarContrastProperty.nameFor(2));
        
        // Create the brightness properties if they do not exist yet
        if (!cip.system.SystemManager.getPropertyManager().propertyExists(
                        SidecarBrightnessProperty.nameFor(1)))
        {
            // The same create-if-absent and fetch-back pattern is used for brightness, module 1
            // then module 2.
            cip.system.SystemManager.getPropertyManager().addProperty(
                    new SidecarBrightnessProperty(), 
                    SidecarBrightnessProperty.nameFor(1), 
                            true);
        }
        
        brightnessProperties[0] = 
            (SidecarBrightnessProperty) cip.system.SystemManager.getPropertyManager().getProperty(
                        SidecarBrightnessProperty.nameFor(1)); 
        
        if (!cip.system.SystemManager.getPropertyManager().propertyExists(
                        SidecarBrightnessProperty.nameFor(2)))
        {
            cip.system.SystemManager.getPropertyManager().addProperty(
                    new SidecarBrightnessProperty(), 
                    SidecarBrightnessProperty.nameFor(2), 
                            true);
        }
        brightnessProperties[1] =
            (SidecarBrightnessProperty) cip.system.SystemManager.getPropertyManager().getProperty(
                        SidecarBrightnessProperty.nameFor(2));
        
        // Starting state gives mask 0. phoneIdle starts true, so audioActive needs a stream or a
        // phoneidle change once the headset path is active.
        muted = false;
        audioActive = false;
        ehookActive = false;
        phoneIdle = true;
        headsetActive = false;
        callCount = 0;
        ringTimerExpired = false;
        return true;
    }

    /**
     * Load module and register listeners
     * 
     * @return <code>true</code> if the module is loaded successfully
     */
    protected boolean onLoad()
    {
        if (CapfInfo.isLogging(LogLevel.INFO))
        {
            CapfInfo.logger.info(getClass().getName(), "?", "Sidecar Module loaded.");
        }
        
        // Vendor events reach timerListener through a StatusSink registered on this module's queue.
        vendorService = (cip.system.SystemControl) cip.system.SystemManager.getService(vendorServiceClass == null ? (vendorServiceClass = classForName("cip.system.SystemControl")) : vendorServiceClass).getInterface(vendorServiceClass == null ? (vendorServiceClass = classForName("cip.system.SystemControl")) : vendorServiceClass);
        // Vendor status events go through a StatusSink on this module's queue to timerListener.
        vendorListener = (cip.system.ReservationStatusNotifier) getQueueManager().createProxy(new cip.system.StatusSink(timerListener), cip.system.StatusListener.TYPE);
        vendorService.addStatusListener(vendorListener);

        // Watches exactly the three properties that propertyChanged and propertyRemoved handle.
        cip.system.SystemManager.getPropertyManager().addListener(this, "device.settings.mediamanager.mutestate");
        cip.system.SystemManager.getPropertyManager().addListener(this, "device.settings.mediamanager.activeaudiopath");
        cip.system.SystemManager.getPropertyManager().addListener(this, "device.callagent.phoneidle");
        // Created here, before any ring event, because startRinger passes it to new timers.
        timerHandle = (TimerListenerProxy) getQueueManager().createProxy(new cip.system.TimerListenerSink(timerCallback), TimerListener.NO_OP_TYPE);
        // A media registration failure is only logged. onLoad still returns true, and
        // mediaListener or mediaManager may stay null.
        try
        {
            mediaListener = (IMediaManagerListener) getQueueManager().register(new IMediaManagerListener$Dispatcher(this), IMediaManagerListener.FAMILY);
            mediaManager = (cip.mmgr.IMediaManager) cip.system.SystemManager.getModule(mediaManagerClass == null ? (mediaManagerClass = classForName("cip.mmgr.IMediaManager")) : mediaManagerClass).getInterface(mediaManagerClass == null ? (mediaManagerClass = classForName("cip.mmgr.IMediaManager")) : mediaManagerClass);
            mediaManager.subscribeMediaNotifs(mediaListener);
        }
        catch (Exception e)
        {
            if (CapfInfo.isLogging(LogLevel.ERROR))
            {
                CapfInfo.logger.logException(e);
            }
        }
         
        // Seeds headsetActive from the current audio path. audioActive is not recomputed and
        // nothing is pushed, so the mask stays 0 until the next property or stream event.
        if(((cip.props.IntegerProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.mediamanager.activeaudiopath")).
                getValue() == AudioPathFeature.HEADSET_STATE.getValue())
        {
            headsetActive = true;
        }
        else
        {
            headsetActive = false;
        }
        return true;
    }

    /**
     * Unload module
     */
    protected void onUnload()
    {
        if (CapfInfo.isLogging(LogLevel.INFO))
        {
            CapfInfo.logger.info(getClass().getName(), "?",
                    "Sidecar Module unloaded.");
        }
        
        // stop the sidecar if it is running
        stopModule();
        
        // Runs after stopModule, which has already shut the native layer down if it was started.
        vendorService.removeStatusListener(vendorListener);
        // The worker is shut down only if startModule actually started it.
        if (workerThread.isRunning())        
        {
            workerThread.shutDown();
        }
        inputManager.removeListener(this, cip.input.userio.FeatureKeyListener.class);
        cip.system.SystemManager.getPropertyManager().removeListener(this, "device.settings.mediamanager.mutestate");
        cip.system.SystemManager.getPropertyManager().removeListener(this, "device.settings.mediamanager.activeaudiopath");
        cip.system.SystemManager.getPropertyManager().removeListener(this, "device.callagent.phoneidle");
               
        // This disposes the key pool even when stopModule skipped it because the module was never
        // started.
        lineRenderer.disposeAll();
        
        cip.system.SystemManager.unregisterService(sidecarInterfaceClass == null ? (sidecarInterfaceClass = classForName("cip.sidecar.SidecarControl")) : sidecarInterfaceClass);
        CapfInfo.traceRegistry.unregister(CapfInfo.traceName);
        
        // The base unload runs before the proxies are released. An exception from any release
        // below skips the remaining steps of the block and is only logged.
        super.onUnload();
        // Should remove listeners on shutdown
        try
        {
            getQueueManager().release((Proxy) keyHandler);
            getQueueManager().unregister(timerHandle);
            mediaManager.unsubscribeMediaNotifs(mediaListener);
            getQueueManager().release((Proxy) mediaListener);
        }
        catch (Exception e)
        {
            if (CapfInfo.isLogging(LogLevel.ERROR))
            {
                CapfInfo.logger.logException(e);
            }
        }
    }

    /**
     * Start sidecar module
     */
    public void startModule()
    {

        // these configuration parameters are utilized if auto adapting of sidecar is disabled
        try
        {
            // A missing autoadapting property leaves auto adapting on.
            autoAdapting = 
                    ((cip.props.BooleanProperty) SystemManager.getPropertyManager().
                        getProperty("device.settings.sidecar.autoadapting")).
                        getValue();
        }
        catch (cip.props.PropertyException e)
        {
            autoAdapting = true;
            CapfInfo.logger.debug(getClass().getName(), "?", e.getMessage());
        }
        try
        {
            // Example: loadId "ABC" gives "ABC.SBN". An empty loadId gives ".SBN", which is
            // cleared to "" below. If the read fails, the previous static value stays.
            configFile1 = 
                    ((cip.props.StringProperty) SystemManager.getPropertyManager().
                        getProperty("device.settings.config.sidecar.addonmodule1.loadId")).
                        getValue() + ".SBN";
        }
        catch (cip.props.PropertyException e)
        {
            CapfInfo.logger.debug(getClass().getName(), "?", e.getMessage());
        }
        try
        {
            configFile2 = 
                    ((cip.props.StringProperty) SystemManager.getPropertyManager().
                        getProperty("device.settings.config.sidecar.addonmodule2.loadId")).
                        getValue() + ".SBN";
        }
        catch (cip.props.PropertyException e)
        {
            CapfInfo.logger.debug(getClass().getName(), "?", e.getMessage());
        }
        if (configFile2.equals(".SBN"))
        {
            configFile2 = "";
        }
        if (configFile1.equals(".SBN"))
        {
            configFile1 = "";
        }
        // The ehook flag is read only when vendor configuration is enabled; otherwise it stays
        // false.
        boolean ehookstatus = false;
        if (ConfigReader.isVendorConfigEnabled())
        {
            ehookstatus = 
                    ((cip.props.BooleanProperty) SystemManager.getPropertyManager().
                        getProperty("device.settings.config.vendorconfig.ehookenable")).
                        getValue();
        }
        // Returns early when neither ehook nor module 1's file is configured; a module 2 file
        // alone does not count. The native layer is then not initialised, started stays false and
        // the worker is not started.
        if (!ehookstatus && configFile1.equals(""))
        {
            // No sidecars configured. enable log messages.
            TraceManagerService.setLoggingEnabled(true);
            return;
        }

        // Once sidecars are configured, logging is disabled, the reverse of the early-return path.
        TraceManagerService.setLoggingEnabled(false);
        
        if (ConfigLimits.isEnabledFlag())
        {
            SidecarFontProperty font_property = (SidecarFontProperty) SystemManager.getPropertyManager().getProperty("device.localization.sidecar.font");
            
            // The arrays are sized 256 and filled by loadGlyphs. They reach the native layer only
            // when loading succeeds. A failure is logged and startup continues without glyph info.
            String[] fileNameArray 	= new String[256];    
            int[] fontIDArray   	= new int[256];
            int[] displayPageArray = new int[256];
            String[] displayNameArray = new String[256];

            boolean ret = font_property.loadGlyphs(fileNameArray, fontIDArray, displayPageArray, displayNameArray);
            if (ret)
            {
                if (CapfInfo.isLogging(LogLevel.DEBUG))
                {
                    CapfInfo.logger.debug(getClass().getName(), "?", "Calling JNI setGlyphInfo ");
                }
                NativeSideCarManager.setGlyphInfo(
                        fileNameArray,
                        fontIDArray,
                        displayPageArray,
                        displayNameArray);
            }        
            else 
            {
                if (CapfInfo.isLogging(LogLevel.ERROR))
                {
                    CapfInfo.logger.error(getClass().getName(), "?", 
                            "Font file parsing failed");
                }
            }
        }
        else 
        {
            // With the limits flag off, both firmware names are cleared, so the native init gets
            // empty names.
            configFile1 = "";
            configFile2 = "";
        }
        
        // Auto adapting passes zeros for both model indexes and device lines. Otherwise the
        // configured types go through modelIndex, and an unknown type maps to 0.
        if (autoAdapting)
        {
            NativeSideCarManager.init(
                        0, 0, 0, 0,
                        configFile1, configFile2,
                        ConfigLimits.secondaryLimit(),
                        ConfigLimits.isDisabledFlag()?1:0,
                        ehookstatus?1:0);
        }
        else
        {
            try
            {
                // Each config read is independent. A missing property is logged at debug level and
                // leaves that static value unchanged.
                deviceType1 =
                    ((cip.props.StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.sidecar.addonmodule1.devicetype")).getValue();
            }
            catch (cip.props.PropertyException e)
            {
                CapfInfo.logger.debug(getClass().getName(), "?", e.getMessage());
            }
            try
            {
                deviceType2 =
                     ((cip.props.StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.sidecar.addonmodule2.devicetype")).getValue();
            }
            catch (cip.props.PropertyException e)
            {
                CapfInfo.logger.debug(getClass().getName(), "?", e.getMessage());
            }
            //		 assume that device line is integer property and not in ASCII format
            try
            {	
                deviceLine1 =
                     ((cip.props.IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.sidecar.addonmodule1.deviceline")).getValue();
            }	
            catch (cip.props.PropertyException e)
            {
                CapfInfo.logger.debug(getClass().getName(), "?", e.getMessage());
            }
            try
            {
                deviceLine2 =
                     ((cip.props.IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.sidecar.addonmodule2.deviceline")).getValue();
            }
            catch (cip.props.PropertyException e)
            {
                CapfInfo.logger.debug(getClass().getName(), "?", e.getMessage());
            }
            NativeSideCarManager.init(
                        modelIndex(deviceType1), modelIndex(deviceType2),
                        deviceLine1, deviceLine2,
                        configFile1, configFile2,
                        ConfigLimits.secondaryLimit(),
                        ConfigLimits.isDisabledFlag()?1:0,
                        ehookstatus?1:0);
        }
        // The skin's LCD colours are sent after init.
        NativeSideCarManager.setLCDColor(SkinResources.lcdForeground.getArgb(), 
                SkinResources.lcdBackground.getArgb(),
                SkinResources.kemTextFont.getTextColor());
        
        // The worker thread is started only if it is not already running, so a restart reuses it.
        if(!workerThread.isRunning())
        {
            workerThread.start();
        }
        started = true;
        if (CapfInfo.isLogging (LogLevel.INFO))
        {
            CapfInfo.logger.info(getClass().getName(), "?", "Sidecar Module started.");
        }
    }

    /**
     * Stop sidecar module
     */
    public void stopModule()
    {
        int module;
        
        if (started)
        {
            NativeSideCarManager.shutDown();
            
            // Clear the view of sidecars.
            lineRenderer.disposeAll();

            // Modules are reset by 1-based number, 1 and 2.
            for (module=0; module < 2; module++)
            {
                SidecarModule.resetModule(module+1);
            }
            started = false;
        }
        if (CapfInfo.isLogging (LogLevel.INFO))
        {
            CapfInfo.logger.info(getClass().getName(), "?", "Sidecar Module stopped.");
        }
    }

    /**
     * Writes one text row, and only when module 1 is online with a known model number. A "7914"
     * gets a packed attribute value (color 0x02, blink 0x01) and a 0-terminated byte array in the
     * user locale charset. A "7915" or "7916" gets the Java string and an attribute value.
     */
    public void setText(int row, String text, boolean color, boolean blink, boolean focus)
    {
        if (CapfInfo.isLogging(LogLevel.INFO))
        {
            String info = "Sidecar.setText() line=" + row + " text=" + text + " hasFocus=" + focus;
            CapfInfo.logger.info(getClass().getName(), "?", info);
        }
        
        byte[] text_bytes;
        if ((onlineFlags[0].getValue() == true) && (modelNumbers[0] != null) && (!(modelNumbers[0].getValue().equals("UNKNOWN"))))
        {
            if (modelNumbers[0].getValue().equals("7914"))
            {
                int textattributes = 0;
                int drawType = 0;
                
                if (color)
                    textattributes |= 0x02;
                
                if (blink)
                    textattributes |= 0x01;
                
                if (focus)
                    drawType = 3;
                else
                    drawType = 1;
                                
                NativeSideCarManager.drawLine(row-1, drawType);

                String encoding       = 
                        ((cip.props.StringProperty) Property.getProperty("device.settings.config.localization.userlocale.charset")).getValue();
                
                try
                {
                    if (CapfInfo.isLogging(LogLevel.INFO))
                    {
                        CapfInfo.logger.info(getClass().getName(), "?", "Sidecar.setText() encoding=" + encoding);
                    }                    
                    // Example: "AB" in a single-byte charset gives 2 bytes, copied into a 3-byte
                    // array whose last byte is 0. If encoding throws, the text is skipped, but the
                    // highlight and the second drawLine still run.
                    text_bytes = text.getBytes(encoding);
                    byte new_bytes[] = new byte[text_bytes.length+1];
                    System.arraycopy(text_bytes, 0, new_bytes,0, text_bytes.length);
                    new_bytes[new_bytes.length - 1] = 0;
                    text_bytes = new_bytes;

                    NativeSideCarManager.setText(row, text_bytes, textattributes);
               }
                catch (Exception e)
                {
                    if (CapfInfo.isLogging(LogLevel.WARNING))
                    {
                        CapfInfo.logger.warn(getClass().getName(), "?", "Exception in Sidecar.setText():" + e.getMessage());
                    }                    
                }
                
                if (focus)
                {
                    NativeSideCarManager.hilightText(row);
                }
                
                NativeSideCarManager.drawLine(row, drawType);
           
            }
            else if (modelNumbers[0].getValue().equals("7915") || 
                modelNumbers[0].getValue().equals("7916"))
            {
                int textAttributes = 0;
                // Attribute 2 is set only when color is false and R2d's default flags equal this
                // exact value. In every other case it stays 0.
                if (!color)
                {
                    if (R2d.getDefaultFlags() == 58720256)
                    {
                        textAttributes = 2;
                    }
                }
                NativeSideCarManager.setTextString(row, text, textAttributes);
            }
            else // Unknown/Unsupported model used.
            {
                if (CapfInfo.isLogging(LogLevel.ERROR))
                {
                    CapfInfo.logger.error(getClass().getName(), "?", 
                            "Unsupported device type [" + modelNumbers[0].getValue() + "]");
                }
            }
        }
        else
        {
        	if (CapfInfo.isLogging(LogLevel.DEBUG))
        	{
        		CapfInfo.logger.debug(getClass().getName(), "?", "Module is not online , ignore setting text");
        	}
        }
    }

    /**
     * Maps a call state to native icon calls for a row, but only while module 1 is online. Calls
     * with two different icons also pass a nonzero last value (100, 300 or 500); single-icon calls
     * pass 0. States not handled here leave the icon unchanged.
     */
    public void setState3(int row, CallState state, int tgType, int xType)
    {
        if (CapfInfo.isLogging(LogLevel.DEBUG))
        {
            CapfInfo.logger.debug(getClass().getName(), "?",
                    "Sidecar.setState() line=" + row + " callState=" + state +
                    " lineType " + xType);
        }
        
        if (onlineFlags[0].getValue() == true)
        {
            // For established calls, CONNECTED is split from the other established states, and
            // xType 2 selects a separate icon set.
            if (state.isEstablished())
            {
                if (xType == 2)
                {
                    if (state == CallState.CONNECTED)
                        NativeSideCarManager.setIcon(row, 
                            131, 
                            131, 0);
                    else 
                        NativeSideCarManager.setIcon(row, 
                            130, 
                            130, 0);
                }
                else
                {
                    if (state == CallState.CONNECTED)
                        NativeSideCarManager.setIcon(row, 
                            17, 
                            17, 0);
                    else 
                        NativeSideCarManager.setIcon(row, 
                            6, 
                            6, 0);    
                }
            }
            else //Not Established
            {
                if (state == CallState.RINGIN)
                {
                    if (xType == 2)
                    {
                        NativeSideCarManager.setIcon(row, 
                        130, 
                        130, 0);
                    }
                    else 
                    {
                        NativeSideCarManager.setIcon(row, 
                            29,
                            34, 100);
                    }
                }
                else if (state == CallState.LOCAL_HOLD ||
                            state == CallState.REMOTE_HOLD)
                {
                    NativeSideCarManager.setIcon(row, 
                            11, 
                            12, 300);
                }
                else if (state == CallState.HOLD_REVERTED)
                {
                    NativeSideCarManager.setIcon(row, 
                        123, 
                        128, 100);
                }
                else if (state == CallState.REMOTE_IN_USE)
                {
                    NativeSideCarManager.setIcon(row, 
                        117, 
                        117, 0);
                }                    
                else if (state == CallState.WHISPER) 
                {
                    NativeSideCarManager.setIcon(row, 
                        130, 
                        130, 0);
                }
                else if (state == CallState.INACTIVE)
                {
                    // For INACTIVE, the NO_LINE check on tgType comes before the xType check.
                    if(tgType == CallAgentItem.NO_LINE.getValue())
                    {
                        NativeSideCarManager.setIcon(row, 
                            78, 
                            79, 500);
                    }
                    else if(xType == 2)
                    {
                        NativeSideCarManager.setIcon(row, 
                                129, 
                                129, 0);
                    }
                    else
                    {
                        NativeSideCarManager.setIcon(row, 
                                9,
                                9, 0);
                    }
                }
            }
        }       
    }

    /**
     * Translates an index from 6 to 21 into a native icon number, only while module 1 is online.
     * Some indexes share an icon: 6 and 10 give 68, 7 and 14 give 113, and 8 and 13 give 114. Any
     * other index does nothing.
     */
    public void setIcon(int row, int iconIndex)
    {
        if (CapfInfo.isLogging(LogLevel.INFO))
        {
        CapfInfo.logger.info(getClass().getName(), "?", 
                "Sidecar.setIcon() line=" + row + " lineState=" + iconIndex);
        }
        
        if (onlineFlags[0].getValue() == true)
        {
            switch (iconIndex)
            {
            
            case 6:
            {
                NativeSideCarManager.setIcon(row, 68, 68, 0);
                break;
            }
            case 7:
            {
                NativeSideCarManager.setIcon(row, 113, 113, 0);
                break;
            }
            case 8:
            {
                NativeSideCarManager.setIcon(row, 114, 114, 0);
                break;
            }
            case 9:
            {
                NativeSideCarManager.setIcon(row, 2, 2, 0);
                break;
            }
            case 10:
            {
                NativeSideCarManager.setIcon(row, 68, 68, 0);
                break;
            }
            case 11:
            {
                NativeSideCarManager.setIcon(row, 121, 121, 0);
                break;
            }
            case 12:
            {
                NativeSideCarManager.setIcon(row, 122, 122, 0);
                break;
            }
            case 13:
            {
                NativeSideCarManager.setIcon(row, 114, 114, 0);
                break;
            }
            case 14:
            {
                NativeSideCarManager.setIcon(row, 113, 113, 0);
                break;
            }
            case 15:
            {
                NativeSideCarManager.setIcon(row, 136, 136, 0);
                break;
            }
            case 16:
            {
                NativeSideCarManager.setIcon(row, 137, 137, 0);
                break;
            }
            case 17:
            {
                NativeSideCarManager.setIcon(row, 133, 133, 0);
                break;
            }
            case 18:
            {
                NativeSideCarManager.setIcon(row, 135, 135, 0);
                break;
            }
            case 19:
            {
                NativeSideCarManager.setIcon(row, 134, 134, 0);
                break;
            }
            case 20:
            {
                NativeSideCarManager.setIcon(row, 132, 132, 0);
                break;
            }
            case 21:
            {
                NativeSideCarManager.setIcon(row, 29, 34, 100);
                break;
            }
            default: //Unknown icon index
            {
                break;
            }
        }
    }
    }
    /**
     * The value is inverted before it is sent. Example: contrast 10 becomes 31 - 10 = 21. module
     * is 1-based and indexes onlineFlags, so only 1 and 2 fall inside the array.
     */
    public void setContrast(int module, int contrast)
    {
        if (CapfInfo.isLogging(LogLevel.INFO))
        {
            String info = "Sidecar.setContrast() module=" + module + " contrast=" + contrast;
            CapfInfo.logger.info(getClass().getName(), "?", info);
        }

        // If online flag is true, then write set the value into the sidecar 
        if (onlineFlags[module - 1].getValue() == true)
        {
            NativeSideCarManager.setContrast(
                    module,
                    0,
                    31 - contrast);
        }        
    }

    /**
     * Up and down send the caller's delta unchanged. Up uses code 17 and down uses code 16, the
     * same pair the brightness methods use.
     */
    public void contrastUp(int module, int value)
    {
        if (CapfInfo.isLogging(LogLevel.INFO))
        {
            String info = "Sidecar.contrastUp() module=" + module + " delta=" + value;
            CapfInfo.logger.info(getClass().getName(), "?", info);
        }
        if (onlineFlags[module - 1].getValue() == true)
        {
            NativeSideCarManager.setContrast(module, 17, value);
        }
    }

    public void contrastDown(int module, int value)
    {
        if (CapfInfo.isLogging(LogLevel.INFO))
        {
            String info = "Sidecar.contrastDown() module=" + module + " delta=" + value;
            CapfInfo.logger.info(getClass().getName(), "?", info);
        }

        if (onlineFlags[module - 1].getValue() == true)
        {
            NativeSideCarManager.setContrast(module, 16, value);
        }
    }

    /**
     * Inverted like contrast, but from 15. Example: brightness 5 is sent as 10.
     */
    public void setBrightness(int module, int brightness)
    {
        if (CapfInfo.isLogging(LogLevel.INFO))
        {
            String info = "Sidecar.setBrightness() module=" + module + " brightness=" + brightness;
            CapfInfo.logger.info(getClass().getName(), "?", info);
        }

        if (onlineFlags[module - 1].getValue() == true)
        {
            NativeSideCarManager.setBrightness(
                    module, 
                    0,
                    15 - brightness);
        }        
    }

    public void brightnessUp(int module, int value)
    {
        if (CapfInfo.isLogging(LogLevel.INFO))
        {
            String info = "Sidecar.brightnessUp() module=" + module + " delta=" + value;
            CapfInfo.logger.info(getClass().getName(), "?", info);
        }

        if (onlineFlags[module - 1].getValue() == true)
        {
        NativeSideCarManager.setBrightness(module,
            17,
            value);
        }
    }

    public void brightnessDown(int module, int value)
    {
        if (CapfInfo.isLogging(LogLevel.INFO))
        {
            String info = "Sidecar.brightnessDown() module=" + module + " delta=" + value;
            CapfInfo.logger.info(getClass().getName(), "?", info);
        }
        if(onlineFlags[module - 1].getValue() == true)
        {
            NativeSideCarManager.setBrightness(module,
                16,
                value);
        }
    }

    /**
     * Power save follows module 1's online flag only: 1 enters and 0 exits.
     */
    public void enterPowerSave()
    {
        if (onlineFlags[0].getValue() == true)
        { 
            NativeSideCarManager.powerSave(1);
        }     
    }

    public void exitPowerSave()
    {
        if (onlineFlags[0].getValue() == true)
        {
            NativeSideCarManager.powerSave(0);
        }
    }

    /**
     * Splits a 1-based row into a page and a half of that page. Rows 1 and 2 give (1,1) and (1,2);
     * rows 3 and 4 give (2,1) and (2,2).
     */
    public void setPage(int row)
    {
        if (onlineFlags[0].getValue() == true)
        {
            NativeSideCarManager.setPage((row - 1)/2 + 1, ((row - 1)%2) + 1);         
        }
    }

    public void onModuleReset(int warmReset)
    {
    }

    /**
     * Only the SidecarControl interface is served. Any other class gets null.
     */
    public Listener getInterface(Class serviceClass)
    {
        // The class is compared with equals, so only the exact SidecarControl class matches.
        SidecarControl ret = null;
        if (serviceClass.equals(sidecarInterfaceClass == null ? (sidecarInterfaceClass = classForName("cip.sidecar.SidecarControl")) : sidecarInterfaceClass))
        {
            ret = serviceInterface;
        }
        
        return ret;
    }

    /** A page key of the module, handed to this module's queue. */
    public void onFeatureKey(int key, KeyState state)
    {
        // Posted through the queue proxy, so handling runs on this module's queue.
        keyHandler.onKeyPress(key, state);
    }

    /**
     * Line keys act when they go down. lineId is passed to the renderer as it comes.
     */
    public void onKeyPress(int lineId, KeyState key)
    {
        // Any other key state is ignored. getKey's result is invoked directly, so the pool must
        // return a key for every id that arrives here.
        if (key == KeyState.NAV_KEY_FLAG)
        {
            lineRenderer.getKey(lineId).invoke();
        }
    }

    // Accessors used by the helper classes of this package

    static SidecarContrastProperty[] getContrastProperties(Sidecar sidecar)
    {
        // These accessors return the live arrays, not copies, so changes made through them change
        // this module's state.
        return sidecar.contrastProperties;
    }

    static SidecarBrightnessProperty[] getBrightnessProperties(Sidecar sidecar)
    {
        return sidecar.brightnessProperties;
    }

    static int getRowsForModel(Sidecar sidecar, String modelNumber)
    {
        return sidecar.rowsForModel(modelNumber);
    }

    static IntegerProperty[] getDeviceLines(Sidecar sidecar)
    {
        return sidecar.deviceLines;
    }

    static StringProperty[] getLoadIds(Sidecar sidecar)
    {
        return sidecar.loadIds;
    }

    static SidecarControl getServiceInterface(Sidecar sidecar)
    {
        return sidecar.serviceInterface;
    }

    static int getAudioStatusOf(Sidecar sidecar)
    {
        return sidecar.getAudioStatus();
    }

    /**
     * Replaces the ring timer that startRinger and stopRinger use, and returns the same timer so
     * it can be used in an assignment.
     */
    static Timer setRingTimer(Sidecar sidecar, Timer ringTimer)
    {
        sidecar.ringTimer = ringTimer;
        return ringTimer;
    }

    /**
     * Sets bit 4 without pushing anything. refreshAudioStatus is the call that pushes the mask.
     */
    static boolean setEhookActive(Sidecar sidecar, boolean ehookActive)
    {
        sidecar.ehookActive = ehookActive;
        return ehookActive;
    }

    /**
     * Pushes the current mask with no old-versus-new comparison, still only when an EHOOK slot
     * exists.
     */
    static void refreshAudioStatus(Sidecar sidecar)
    {
        sidecar.updateAudioStatus();
    }

    static BooleanProperty[] getOnlineFlags(Sidecar sidecar)
    {
        return sidecar.onlineFlags;
    }

    static String[] getEhookNames(Sidecar sidecar)
    {
        return sidecar.ehookNames;
    }

    static StringProperty[] getModelNumbers(Sidecar sidecar)
    {
        return sidecar.modelNumbers;
    }

    /**
     * Reflects the value read by the most recent startModule, or true if no start has run.
     */
    static boolean isAutoAdapting()
    {
        return autoAdapting;
    }
}
