package cip.display;

import cip.app.AppStateHandle;
import cip.app.AppStateHandler;
import cip.app.AudioRoute;
import cip.app.DisplayMessage;
import cip.app.aw;
import cip.app.by;
import cip.app.p;
import cip.callagent.LineProperty;
import cip.cfg.ConfigReader;
import cip.userio.InputListenerHandler;
import cip.userio.InputManager;
import cip.userio.StimulusKey;
import cip.userio.ag;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.PropertyException;
import cip.push.KeyBinding;
import cip.push.KeyEventRegistration;
import cip.push.PendingRequest;
import cip.push.PushHandler;
import cip.setg.DesktopProperty;
import cip.setg.ScreenSaveProperty;
import cip.sidecar.j;
import cip.system.CtlEventListener;
import cip.system.FetchHandler;
import cip.system.FetchTask;
import cip.system.ListenerHandle;
import cip.system.ModuleBase;
import cip.system.ModuleCallbacks;
import cip.system.QueueRequest;
import cip.system.ServiceInterface;
import cip.system.StoreTask;
import cip.system.SystemManager;
import cip.system.Timer;
import cip.system.TimerListener;
import cip.system.v;
import cip.text.Tokenizer;

import java.util.Enumeration;

public abstract class DisplayTask extends ModuleBase
        implements ag, PushHandler, TimerListener,
        ModuleCallbacks {
    private static final SessionHandler
            sessionHandler = new SessionHandler();
    private static final int MESSAGE_DURATION_MS = 10000;
    private static final int CLEAN_MODE_DURATION_MS = 60000;
    private static final int FEATURE_DELAY_MS = 1000;
    /**
     * Upper limit for any schedule or idle timer: 3600000 ms is one hour.
     */
    private static final int MAX_TIMER_INTERVAL_MS = 3600000;
    private ag inputListener;
    private j sidecarService;
    private HelpScreen helpScreen;
    private InputManager inputManager;
    private p appManager;
    /**
     * NULL_TIMER marks "no timer". The clear methods cancel the timer and then reset the field to
     * it, so a cancelled timer is never compared again.
     */
    private Timer cleanModeTimer = Timer.NULL_TIMER;
    private Timer displayOnTimer = Timer.NULL_TIMER;
    private Timer displayOffTimer = Timer.NULL_TIMER;
    private Timer idleTimer = Timer.NULL_TIMER;
    private Timer featureTimer = Timer.NULL_TIMER;
    private Timer uriTimer = Timer.NULL_TIMER;
    private long lastInteractionTime;
    private QueueRequest timerQueue;
    private AppStateHandle stateListenerHandle;
    private by messageManager;
    private DisplayMessage currentMessage;
    private boolean displayOn = false;
    private ScreenSaveProperty powerSaveProperty;
    private BooleanProperty fullyRegisteredProperty;
    private DesktopProperty desktopProperty;
    private CtlEventListener lineListener;
    private v callAgentInterface;
    private PushHandler uriHandle;
    private static final String DISPLAY_PREFIX = "Display";
    private static final String STATE_ON = "On";
    private static final String STATE_OFF = "Off";
    private static final String STATE_DEFAULT = "Default";
    private static final String URI_PREFIX = "Display:";
    private static final int URI_PART_COUNT = 3;
    /**
     * Limit on the URI hold: 1440 minutes is 24 hours.
     */
    private static final int MAX_INTERVAL_MINUTES = 1440;

    private FetchHandler timerListener = new ResetStatusListener(this);

    private IPropertyListener propertyListener =
            new PropertyChangeListener(this);

    private aw appStateListener = new AppStateListener(this);

    // Class objects cached by class$
    static Class byClass;
    static Class bdClass;
    static Class appStateClass;
    static Class appClass;
    static Class displayAgentClass;
    static Class inputListenerClass;
    static Class inputManagerClass;
    static Class sidecarClass;
    static Class callAgentClass;

    /**
     * Only WARN, INFO and DEBUG are written. Other levels are dropped, which is why onPreload logs
     * ERROR directly.
     */
    private void log(LogLevel level, String str) {
        if (level.equals(LogLevel.WARN) && Log.isEnabled(LogLevel.WARN)) {
            Log.logger.warn(getClass().getName(), "?", str);
        } else if (level.equals(LogLevel.INFO) && Log.isEnabled(LogLevel.INFO)) {
            Log.logger.info(getClass().getName(), "?", str);
        } else if (level.equals(LogLevel.DEBUG)&& Log.isEnabled(LogLevel.DEBUG)) {
            Log.logger.debug(getClass().getName(), "?", str);
        }
    }

    private void clearUriTimer() {
        log(LogLevel.DEBUG, "clearUriTimer");
        if (uriTimer != Timer.NULL_TIMER) {
            uriTimer.cancel();
            uriTimer = Timer.NULL_TIMER;
        }
    }

    private void clearDisplayOnTimer() {
        log(LogLevel.DEBUG, "theDisplayOnTimer");

        if (displayOnTimer != Timer.NULL_TIMER) {
            displayOnTimer.cancel();
            displayOnTimer = Timer.NULL_TIMER;
        }
    }

    private void clearDisplayOffTimer() {
        log(LogLevel.DEBUG, "theDisplayOffTimer");
        if (displayOffTimer != Timer.NULL_TIMER) {
            displayOffTimer.cancel();
            displayOffTimer = Timer.NULL_TIMER;
        }
    }

    /**
     * Elapsed time equal to the timeout counts as expired.
     */
    private boolean isInteractionDeltaExpired() {
        log(LogLevel.DEBUG, "isInteractionDeltaExpired=" +
                (System.currentTimeMillis() - lastInteractionTime >=
                        powerSaveProperty.getIdleTimeout()));
        return (System.currentTimeMillis() - lastInteractionTime >=
                powerSaveProperty.getIdleTimeout());
    }

    public void handleUri(String uri, int requestId, PendingRequest req) {
        applyUri(uri, req);
    }

    /**
     * Expects "Display:<On|Off|Default>:<minutes>" with minutes in 0..1440. Any rejected token
     * reports result code 1 and returns before the display or timers change; success reports 0.
     */
    public void applyUri(String uri, PendingRequest req) {
        log(LogLevel.INFO, "uriFired: " + uri);
        long interval = 0;
        String state = "";
        Tokenizer tok = new Tokenizer(uri, ":");
        String item = null;
        for (int i = 0; i < tok.countTokens(); i++) {
            item = (String) tok.nextToken();
            switch (i) {
                case 0:
                    if (!item.equals(DISPLAY_PREFIX)) {
                        req.addItemResult(uri, "Invalid URI", 1);
                        return;
                    }
                    break;
                case 1:
                    if (!item.equals(STATE_ON) &&
                            !item.equals(STATE_OFF) &&
                            !item.equals(STATE_DEFAULT)) {
                        log(LogLevel.WARN, "Invalid URI - invalid state: " + item);
                        req.addItemResult(uri, "Invalid URI - invalid state: " + item,
                                1);
                        return;
                    } else {
                        state = new String(item);
                    }
                    break;
                case 2:
                    try {
                        interval = Long.parseLong(item);
                        if ((interval > MAX_INTERVAL_MINUTES) || (interval < 0)) {
                            throw new NumberFormatException("Not within Range: 0 - " + MAX_INTERVAL_MINUTES);
                        }
                    } catch (NumberFormatException nfe) {
                        log(LogLevel.WARN, "Invalid URI" + nfe);
                        req.addItemResult(uri,
                                "Interval(" + item + ") is out of range 0 -" + MAX_INTERVAL_MINUTES,
                                1);
                        return;
                    }
                    break;
                // A fourth token reaches this case, so extra parts reject the whole request.
                default:
                    log(LogLevel.WARN, "Invalid URI too many elements");
                    req.addItemResult(uri, "Invalid URI too many elements",
                            1);
                    return;
            }
        }
        // A new request always replaces an earlier hold, and "Default" ends the hold without
        // starting a new one.
        clearUriTimer();

        if (state.equals(STATE_DEFAULT)) {
            resetDisplayState();
        } else {
            if (state.equals(STATE_ON)) {
                displayOn();
            } else if (state.equals(STATE_OFF)) {
                displayOff();
            }
            // An interval of 0 holds the requested state for a fixed long period
            long actual = ((interval == 0) ? 1471228928L : (interval * 60 * 1000));
            // While this timer is pending, the schedule and idle branches of timerFired leave the
            // display alone; when it fires it is cleared and resetDisplayState works out the state
            // again.
            uriTimer = new Timer(timerQueue, actual, 1, URI_PREFIX);
        }
        req.addItemResult(uri, "Success", 0);
    }

    /**
     * Works out the display state from the schedule again. Both schedule timers are rebuilt first
     * so their next firing matches the current settings.
     */
    private void resetDisplayState() {
        clearDisplayOnTimer();
        clearDisplayOffTimer();
        createDisplayOnTimer();
        createDisplayOffTimer();
        // Outside active time, a pending idle timer that has not expired is moved to the time
        // left. With a 300000 ms idle timeout and the last input 120000 ms ago, it is set to
        // 180000 ms.
        if (!isWithinActiveTime()) {
            if (isIdleTimerSet() && !isInteractionDeltaExpired()) {
                if (isIdleTimerSet()) {
                    long timeToIdle = System.currentTimeMillis() - lastInteractionTime;
                    setIdleTimer2(powerSaveProperty.getIdleTimeout() - (timeToIdle));
                }
            } else {
                clearIdleTimer2();
                // A pending URI hold keeps the display as it is.
                if (!isUriTimerSet()) {
                    displayOff();
                }
            }
        } else {
            clearIdleTimer2();
            displayOn();
        }
    }

    /**
     * Reuses a running idle timer through reschedule instead of creating a second one. An interval
     * the Timer rejects falls back to the one-hour maximum.
     */
    private void setIdleTimer2(long interval) {
        log(LogLevel.DEBUG, "setIdleTimer(" + interval + ")");
        try {
            if (isIdleTimerSet()) {
                idleTimer.reschedule(interval);
            } else {
                idleTimer = new Timer(timerQueue, interval, 1, "DisplayTaskIdleTimer");
            }
        } catch (IllegalArgumentException iae) {
            log(LogLevel.WARN, iae + " using a default IDLE timer: " + MAX_TIMER_INTERVAL_MS);
            setIdleTimer2(MAX_TIMER_INTERVAL_MS);
        }
    }

    private void clearIdleTimer2() {
        log(LogLevel.DEBUG, "clearIdleTimer()");
        if (idleTimer != Timer.NULL_TIMER) {
            idleTimer.cancel();
            idleTimer = Timer.NULL_TIMER;
        }
    }

    protected int getQueueCapacity() {
        return 6;
    }

    private boolean isIdleTimerSet() {
        log(LogLevel.DEBUG, "IsIdleTimerSet NULL=" + (idleTimer != Timer.NULL_TIMER));
        return idleTimer != Timer.NULL_TIMER;
    }

    private boolean isUriTimerSet() {
        log(LogLevel.DEBUG, "isUriTimerSet=" + (uriTimer != Timer.NULL_TIMER));
        return uriTimer != Timer.NULL_TIMER;
    }

    private boolean isFullyRegistered() {
        log(LogLevel.DEBUG, "isFullyRegisted=" + fullyRegisteredProperty.getValue());
        return fullyRegisteredProperty.getValue();
    }

    private boolean isWithinActiveTime() {
        log(LogLevel.DEBUG, "isWithinActiveTime=" + powerSaveProperty.isDisplayOnNow());
        return powerSaveProperty.isDisplayOnNow();
    }

    /**
     * If the desktop image or skin setup throws, the result becomes false and the session handler,
     * interface registration, timer queue and power-save listeners are skipped. The help screen
     * and call-agent listener below are set up either way.
     */
    protected boolean onPreload() {
        boolean result = super.onPreload();
        if (result) {
            Log.registry.register(Log.MODULE_NAME, Log.MODULE_TAG);
            if (!SystemManager.getInstance().propertyExists("device.settings.desktop")) {
                try {
                    desktopProperty = new DesktopProperty();
                    SystemManager.getInstance().addProperty(desktopProperty, "device.settings.desktop", true);
                } catch (PropertyException e) {
                    log(LogLevel.INFO, "Failed to add: device.settings.desktop excep: " + e.getMessage());
                }
            } else {
                try {
                    desktopProperty = (DesktopProperty)SystemManager.getInstance().getProperty("device.settings.desktop");
                } catch (PropertyException e) {
                    log(LogLevel.INFO, "Failed to get property: device.settings.desktop excep: " + e.getMessage());
                }
            }
            try {
                R2d.init();
                // Reload the desktop image, then hand it to the skin resources.
                desktopProperty.reloadImage();
                SkinResources.initialize((NativeImage)desktopProperty.getImage());
            } catch (Exception e) {
                if (Log.isEnabled(LogLevel.ERROR)) {
                    Log.logger.error(this.getClass().getName(), "?", toString() + e.toString());
                }
                result = false;
            }
            if (result) {
                sessionHandler.start();
                SystemManager.registerInterface(displayAgentClass == null ? (displayAgentClass = class$("cip.comp.h")) : displayAgentClass, this);
                initResources();

                // Every Timer in this task queues on timerQueue, so this must exist before any
                // timer is created.
                timerQueue = (QueueRequest) getQueueManager()
                        .register(new StoreTask(this), TimerListener.TYPE);
                powerSaveProperty = null;
                try {
                    powerSaveProperty = (ScreenSaveProperty) SystemManager
                            .getInstance()
                            .getProperty("device.settings.powersave");
                } catch (NoSuchPropertyException nspe) {
                    // A missing power-save property is created and registered so later lookups
                    // share this instance.
                    powerSaveProperty = new ScreenSaveProperty();
                    try {
                        SystemManager
                                .getInstance()
                                .addProperty(powerSaveProperty,
                                        "device.settings.powersave",
                                        true);
                    } catch (PropertyException e) {
                        log(LogLevel.INFO, "Failed to add property: device.settings.powersave excep: " +
                                e.getMessage());
                    }
                } catch (PropertyException e) {
                    log(LogLevel.INFO, "Failed to get property: device.settings.powersave excep: " + e.getMessage());
                }
                powerSaveProperty.addListener(propertyListener);
                try {
                    SystemManager
                            .getInstance()
                            .addListener(propertyListener,
                                    "device.settings.config.timeshift");
                } catch (PropertyException e) {
                    log(LogLevel.INFO, "Failed to get add listener: device.settings.config.timeshift excep: " + e.getMessage());
                }
            }
        }

        this.helpScreen = new HelpScreen(this);

        callAgentInterface = (v)SystemManager.getModule(callAgentClass == null ? (callAgentClass = class$("cip.sys.v")) : callAgentClass).getInterface(callAgentClass == null ? (callAgentClass = class$("cip.sys.v")) : callAgentClass);
        lineListener = (CtlEventListener)getQueueManager().register(new FetchTask(timerListener), FetchHandler.TYPE);
        this.callAgentInterface.setEventListener(lineListener);

        return result;
    }

    protected boolean onLoad() {
        inputManager = (InputManager) SystemManager.getModule(inputManagerClass == null ? (inputManagerClass = class$("cip.g3.userio.InputManager")) : inputManagerClass).getInterface(inputManagerClass == null ? (inputManagerClass = class$("cip.g3.userio.InputManager")) : inputManagerClass);
        appManager = (p) SystemManager.getModule(bdClass == null ? (bdClass = class$("cip.app.bd")) : bdClass).getInterface(appClass == null ? (appClass = class$("cip.app.p")) : appClass);
        messageManager = (by) SystemManager.getModule(byClass == null ? (byClass = class$("cip.app.by")) : byClass).getInterface(byClass == null ? (byClass = class$("cip.app.by")) : byClass);
        stateListenerHandle = (AppStateHandle) getQueueManager().register
                (new AppStateHandler(this.appStateListener),
                        aw.NULL_HANDLER);
        inputListener = (ag) getQueueManager()
                .register(new InputListenerHandler(this),
                        ag.TYPE);
        sidecarService = (j) SystemManager.getModule(sidecarClass == null ? (sidecarClass = class$("cip.sidecar.j")) : sidecarClass).getInterface(sidecarClass == null ? (sidecarClass = class$("cip.sidecar.j")) : sidecarClass);
        inputManager.addListener(inputListener, inputListenerClass == null ? (inputListenerClass = class$("cip.g3.userio.ag")) : inputListenerClass);
        appManager.addListener(stateListenerHandle, appStateClass == null ? (appStateClass = class$("cip.app.aw")) : appStateClass);
        try {
            ((IntegerProperty) SystemManager.getInstance().getProperty("device.callagent.callcount")).addListener(propertyListener);
        } catch (PropertyException e) {
            this.log(LogLevel.WARN, "Caught(" + e + ") while adding listener");
        }
        try {
            fullyRegisteredProperty = (BooleanProperty) SystemManager
                    .getInstance()
                    .getProperty("device.settings.fullyregistered");
            fullyRegisteredProperty.addListener(propertyListener);
        } catch (PropertyException e) {
            // Without the property, registration is treated as complete so the off paths, which
            // require it, are not always blocked.
            fullyRegisteredProperty = new BooleanProperty(true);
            this.log(LogLevel.WARN, "Caught(" + e + ") while adding listener");
        }
        // Both sidecar listeners share one try, so a failure on the first skips the second.
        try {
            ((BooleanProperty) SystemManager.getInstance().getProperty("device.settings.sidecar.online.1")).addListener(propertyListener);
            ((BooleanProperty) SystemManager.getInstance().getProperty("device.settings.sidecar.online.2")).addListener(propertyListener);
        } catch (PropertyException e) {
            this.log(LogLevel.WARN, "Caught(" + e + ") while adding listener");
        }

        registerListeners();

        // onUnload calls shouldRegisterPush again to decide whether to unregister, so it must give
        // the same answer both times.
        if (shouldRegisterPush()) {
            this.uriHandle = (PushHandler)super.getQueueManager().register(new KeyEventRegistration(this), PushHandler.TYPE);
            new KeyBinding(this.uriHandle, URI_PREFIX, true);
        }

        // The flag starts false, so this first call always lights the lamp and enables the LCD.
        displayOn();

        return super.onLoad();
    }

    /**
     * Undoes onLoad and onPreload: interface and session handler first, then rendering, listeners,
     * queues and timers. The lamp is left with the same arguments displayOn uses.
     */
    protected void onUnload() {
        log(LogLevel.INFO, this.toString() + " unLoading...");
        SystemManager.unregisterInterface(displayAgentClass == null ? (displayAgentClass = class$("cip.comp.h")) : displayAgentClass);
        sessionHandler.stop();
        SkinResources.dispose();
        R2d.shutdown();
        inputManager.removeListener(inputListener, inputListenerClass == null ? (inputListenerClass = class$("cip.g3.userio.ag")) : inputListenerClass);
        appManager.removeListener(stateListenerHandle, appStateClass == null ? (appStateClass = class$("cip.app.aw")) : appStateClass);
        getQueueManager().unregister((ListenerHandle) inputListener);
        getQueueManager().unregister(timerQueue);
        getQueueManager().unregister(stateListenerHandle);
        if (shouldRegisterPush()) {
            getQueueManager().unregister((ListenerHandle) uriHandle);
        }

        powerSaveProperty.removeListener(propertyListener);

        try {
            SystemManager.getInstance().removeListener(propertyListener,
                    "device.settings.config.timeshift");
        } catch (PropertyException e) {
            this.log(LogLevel.WARN, "Caught(" + e + ") while unloading");
        }

        clearDisplayOnTimer();
        clearDisplayOffTimer();
        clearIdleTimer2();
        clearUriTimer();

        inputManager.lightLamp(10, 1, 1, 0);

        unregisterListeners();

        Log.registry.unregister(Log.MODULE_NAME);

        super.onUnload();
    }

    public ServiceInterface getInterface(Class name) {
        // The key registered in onPreload resolves to the shared static session handler, one
        // object for every instance of this class.
        if (name == (displayAgentClass == null ? (displayAgentClass = class$("cip.comp.h")) : displayAgentClass)) {
            return sessionHandler;
        }
        return super.getInterface(name);
    }

    /**
     * Two presses start a one-second delay before clean mode, and four presses cancel that delay.
     * Other counts are ignored.
     */
    public void onFeature(int presses) {
        if (presses == 2) {
            featureTimer = new Timer
                    (timerQueue, FEATURE_DELAY_MS, 1, "DisplayTask featureInvoked");
        } else if (presses == 4) {
            if (featureTimer != Timer.NULL_TIMER) {
                featureTimer.cancel();
            }
        }
    }

    public void onInput(StimulusKey key) {
        helpScreen.dispatch(mapInputEvent(key));
    }

    /**
     * Keys other than the four listed map to null, and that null is still passed to the help
     * screen.
     */
    private AudioRoute mapInputEvent(StimulusKey key) {
        AudioRoute result = null;
        if (key == StimulusKey.FIRST) {
            result = AudioRoute.FIRST;
        } else if (key == StimulusKey.SECOND) {
            result = AudioRoute.SECOND;
        } else if (key == StimulusKey.THIRD) {
            result = AudioRoute.THIRD;
        } else if (key == StimulusKey.FOURTH) {
            result = AudioRoute.FOURTH;
        }
        return result;
    }

    public void timerFired(Timer timer) {
        log(LogLevel.INFO, "TimerFired: " + timer.name);
        // Each branch compares the fired timer against the field holding it. The schedule branches
        // always re-arm their own timer, even when they change nothing.
        if (timer.equals(cleanModeTimer)) {
            helpScreen.setHelpIndex(9014);
            // After this, equals on the null field is false, so a later cancel callback for the
            // same timer does not run this branch a second time.
            cleanModeTimer = null;
            inputManager.lightLamp(10, 1, 1, 0);
            if (currentMessage != null) {
                messageManager.hide(currentMessage);
            }
            currentMessage = new DisplayMessage
                    (MessageCatalog.get(691), 1);
            messageManager.show(currentMessage, MESSAGE_DURATION_MS);
            R2d.setEnabled(true);
        } else if (timer.equals(displayOnTimer)) {
            if (!isUriTimerSet() && isWithinActiveTime()) {
                displayOn();
                clearIdleTimer2();
            }
            createDisplayOnTimer();
        } else if (timer.equals(displayOffTimer)) {
            // Turning off needs no URI hold, time outside the active window, no idle timer already
            // running, and full registration. If the user was active recently, an idle timer
            // covers the rest of the timeout instead.
            if (!isUriTimerSet() && !isWithinActiveTime() &&
                    !isIdleTimerSet() && isFullyRegistered()) {
                if (isInteractionDeltaExpired()) {
                    if (canTurnOffFromLines()) {
                        displayOff();
                    }
                } else {
                    setIdleTimer2(powerSaveProperty.getIdleTimeout() -
                            (System.currentTimeMillis() - lastInteractionTime));
                }
            }
            createDisplayOffTimer();
        } else if (timer.equals(idleTimer)) {
            // An idle timer that fires when turning off is not allowed is cleared, so the next
            // display-off timer can decide again.
            if (!isUriTimerSet() && !isWithinActiveTime() && isFullyRegistered() &&
                    canTurnOffFromLines()) {
                displayOff();
            } else {
                clearIdleTimer2();
            }
        } else if (timer.equals(featureTimer)) {
            // A feature timer that fires while rendering is on starts clean mode for 60 s.
            // Otherwise, clean mode is already running and its timer is cancelled.
            if (R2d.isEnabled()) {
                if (currentMessage != null) {
                    messageManager.hide(currentMessage);
                }
                currentMessage = new DisplayMessage
                        (MessageCatalog.get(690), 1);
                messageManager.show(currentMessage, MESSAGE_DURATION_MS);
                cleanModeTimer = new Timer
                        (timerQueue, CLEAN_MODE_DURATION_MS, 1, "DisplayTask theCleanModeTimer");
                inputManager.lightLamp(10, 1, 4, 0);
                R2d.setEnabled(false);
                helpScreen.setHelpIndex(9013);
            } else {
                cleanModeTimer.cancel();
            }
        } else if (timer.equals(uriTimer)) {
            clearUriTimer();
            resetDisplayState();
        }
    }

    /**
     * True when any line is ringing, on hold, or connected with power save on. Dialing counts here
     * only for turning off. The loop stops at the first match, and a failed lookup gives false.
     */
    private boolean canTurnOnFromLines() {
        boolean result = false;
        try {
            Enumeration lineProperties = SystemManager.getInstance()
                    .getProperties("device.callagent.lines.*");
            while (lineProperties.hasMoreElements() && result == false) {
                LineProperty lineProp = (LineProperty)
                        lineProperties.nextElement();
                result =
                        (lineProp.getCallState().isConnected() &&
                                powerSaveProperty.isPowerSaveEnabled()) ||
                        lineProp.getCallState().isOnHold() ||
                        lineProp.getCallState().isRinging();
            }
        } catch (PropertyException pe) {
            log(LogLevel.DEBUG, "Caught(" + pe +
                    ") in canTurnOnBasedOnLineCallStates() ");
        }
        log(LogLevel.DEBUG, "canTurnOnBasedOnLineCallStates=" + result);
        return result;
    }

    /**
     * Returns false, which blocks turning off, when any line is ringing, dialing, on hold, or
     * connected with power save on. With no lines, or when the lookup throws, it returns true.
     */
    private boolean canTurnOffFromLines() {
        boolean result = false;
        try {
            Enumeration lineProperties = SystemManager.getInstance()
                    .getProperties("device.callagent.lines.*");
            while (lineProperties.hasMoreElements() && result == false) {
                LineProperty lineProp = (LineProperty)
                        lineProperties.nextElement();

                result =
                        lineProp.getCallState().isRinging() ||
                        lineProp.getCallState().isDialing() ||
                        lineProp.getCallState().isOnHold() ||
                        (lineProp.getCallState().isConnected() &&
                                powerSaveProperty.isPowerSaveEnabled());
            }
        } catch (PropertyException pe) {
            log(LogLevel.DEBUG, "Caught(" + pe +
                    ") in canTurnOffBasedOnLineCallStates() ");
        }
        log(LogLevel.DEBUG, "canTurnOffBasedOnLineCallStates=" + (!result));
        return !result;
    }

    /**
     * Only the clean-mode timer is handled here, so cancelling it still runs the clean-mode exit
     * branch of timerFired.
     */
    public void timerCanceled(Timer timer) {
        if (timer.equals(cleanModeTimer)) {
            timerFired(timer);
        }
    }

    /**
     * The wait is limited to (0, 3600000] ms. A non-positive or longer wait becomes one hour, and
     * the re-arm in timerFired covers the remainder: 5400000 ms fires after 3600000 and then
     * re-arms.
     */
    private void createDisplayOnTimer() {
        long maxTimeToOnMs = powerSaveProperty.msUntilDisplayOn();

        if (maxTimeToOnMs > MAX_TIMER_INTERVAL_MS || maxTimeToOnMs <= 0) {
            maxTimeToOnMs = MAX_TIMER_INTERVAL_MS;
        }

        try {
            displayOnTimer = new Timer(timerQueue,
                    maxTimeToOnMs, 1, "createDisplayOnTimer");
            log(LogLevel.INFO, "Created TimeToOnTimer with interval of: " +
                    maxTimeToOnMs);
        } catch (IllegalArgumentException iae) {
            log(LogLevel.WARN, iae + " using a default timer");
            displayOnTimer = new Timer(timerQueue,
                    MAX_TIMER_INTERVAL_MS, 1, "createDisplayOnTimer");
        }
    }

    /**
     * The same clamp applies as for the display-on timer: a value that is non-positive or over one
     * hour becomes 3600000 ms.
     */
    private void createDisplayOffTimer() {
        long maxTimeToOffMs = powerSaveProperty.msUntilDisplayOff();

        if (maxTimeToOffMs > MAX_TIMER_INTERVAL_MS || maxTimeToOffMs <= 0) {
            maxTimeToOffMs = MAX_TIMER_INTERVAL_MS;
        }
        try {
            displayOffTimer = new Timer(timerQueue,
                    maxTimeToOffMs, 1, "createDisplayOffTimer");
            log(LogLevel.INFO, "Created TimeToOffTimer with interval of: " +
                    maxTimeToOffMs);
        } catch (IllegalArgumentException iae) {
            log(LogLevel.WARN, iae + " using a default timer");
            displayOffTimer = new Timer(timerQueue,
                    MAX_TIMER_INTERVAL_MS, 1, "createDisplayOffTimer");
        }
    }

    /**
     * Hardware calls run only on an off-to-on change, so repeated calls are harmless. The flag is
     * set either way.
     */
    private void displayOn() {
        log(LogLevel.DEBUG, "DisplayOn(): is display currently on? " + displayOn);
        if (!isDisplayOn()) {
            inputManager.lightLamp(10, 1, 1, 0);
            NativeR2d.adjustLCD(1, 1);
            R2d.setEnabled(true);
        }
        displayOn = true;
    }

    /**
     * On devices without display-off support nothing changes, and the flag stays true.
     */
    private void displayOff() {
        if (!ConfigReader.isDisplayOffSupported()) {
            log(LogLevel.DEBUG, "Device doesn't now support display off");
        } else {
            log(LogLevel.DEBUG, "DisplayOff(): is display currently off? " + !displayOn);
            if (isDisplayOn()) {
                // Lamp, then rendering, then the LCD go off; displayOn does the reverse with the
                // LCD before rendering.
                inputManager.lightLamp(10, 1, 2, 0);
                R2d.setEnabled(false);
                NativeR2d.adjustLCD(1, 0);
            }
            displayOn = false;
        }
    }

    private boolean isDisplayOn() {
        log(LogLevel.DEBUG, "isDisplayOn=" + displayOn);
        return displayOn;
    }

    // Abstract Methods
    // ----------------
    abstract void initResources();

    abstract void registerListeners();

    abstract void unregisterListeners();

    abstract void configure();

    abstract boolean shouldRegisterPush();

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError so the cached lookups need no checked
     * handling.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Package-level static helpers give other classes in this package access to the task's private
     * state and operations.
     */
    static void logFor(DisplayTask displayTask, LogLevel logLevel, String str) {
        displayTask.log(logLevel, str);
    }

    static DesktopProperty getDesktopProperty(DisplayTask displayTask) {
        return displayTask.desktopProperty;
    }

    static boolean isTaskFullyRegistered(DisplayTask displayTask) {
        return displayTask.isFullyRegistered();
    }

    static BooleanProperty getFullyRegisteredProperty(DisplayTask displayTask) {
        return displayTask.fullyRegisteredProperty;
    }

    static void clearIdleTimerFor(DisplayTask displayTask) {
        displayTask.clearIdleTimer2();
    }

    static ScreenSaveProperty getPowerSaveProperty(DisplayTask displayTask) {
        return displayTask.powerSaveProperty;
    }

    static void resetDisplayStateFor(DisplayTask displayTask) {
        displayTask.resetDisplayState();
    }

    static j getSidecar(DisplayTask displayTask) {
        return displayTask.sidecarService;
    }

    static void clearUriTimerFor(DisplayTask displayTask) {
        displayTask.clearUriTimer();
    }

    /**
     * Returns the value it stored so callers can use the assignment inline.
     */
    static long setLastInteractionTime(DisplayTask displayTask, long interactionTime) {
        displayTask.lastInteractionTime = interactionTime;
        return interactionTime;
    }

    static void setIdleTimerFor(DisplayTask displayTask, long interval) {
        displayTask.setIdleTimer2(interval);
    }

    static boolean isUriTimerSetFor(DisplayTask displayTask) {
        return displayTask.isUriTimerSet();
    }

    static boolean isWithinActiveTimeFor(DisplayTask displayTask) {
        return displayTask.isWithinActiveTime();
    }

    static boolean isDisplayOnFor(DisplayTask displayTask) {
        return displayTask.isDisplayOn();
    }

    static boolean canTurnOnFromLinesFor(DisplayTask displayTask) {
        return displayTask.canTurnOnFromLines();
    }

    static void displayOnFor(DisplayTask displayTask) {
        displayTask.displayOn();
    }

    static boolean isIdleTimerSetFor(DisplayTask displayTask) {
        return displayTask.isIdleTimerSet();
    }

    static boolean canTurnOffFromLinesFor(DisplayTask displayTask) {
        return displayTask.canTurnOffFromLines();
    }

    static void displayOffFor(DisplayTask displayTask) {
        displayTask.displayOff();
    }
}
