/*
 * Keeps the device display on or off based on a power-save schedule, user idle time, call line
 * states, registration state, and "Display:" push requests that force a state for a while. Every
 * SystemTimer here is a one-shot timer created on timerQueue, and timerFired tells them apart by
 * comparing against the timer fields. A field holding SystemTimer.NULL_TIMER means that timer is
 * not running. onPreload prepares the desktop image, skin resources, the timer queue and the
 * power-save property, onLoad wires input, application, property and push listeners and turns the
 * display on, and onUnload takes these down again. Subclasses supply resources, extra listeners
 * and whether push requests are accepted, and package-level static helpers let companion listener
 * classes use the private state.
 */
package cip.display;

import app.AppEntry;
import app.AppHandle2;
import app.ApplicationFactory;
import app.KeyActionType;
import app.TaskBarModel;
import cip.app.AppStateHandle;
import cip.app.AppStateHandler;
import cip.app.KeyCodes;
import cip.callagent.LineProperty;
import cip.cfg.ConfigReader;
import cip.input.userio.KeyState;
import cip.input.userio.ScreenCtlListener;
import cip.input.userio.ScreenCtlSink;
import cip.userio.InputManager;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.PropertyException;
import cip.push.PendingRequest;
import cip.push.PushHandler;
import cip.push.KeyBinding;
import cip.push.UriEntry;
import cip.push.UriListener;
import cip.push.UriListenerSink;
import cip.setg.DesktopProperty;
import cip.setg.ScreenSaveProperty;
import cip.sidecar.SidecarControl;
import cip.system.Listener;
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
import cip.util.Tokenizer;

import java.util.Enumeration;

/**
 * Input, push and timer callbacks reach this object through queue proxies created in onPreload and
 * onLoad, not by direct registration of this.
 */
public abstract class DisplayTask extends ModuleBase
        implements ScreenCtlListener, UriListener, TimerListener {
    /**
     * Static, so one registry is shared by every instance of every subclass; getInterface returns
     * it for IconManager, onPreload resets it and onUnload disposes all of it.
     */
    private static final app.display.IconRegistry
            sessionHandler = new app.display.IconRegistry();
    /**
     * How long a status message stays, passed to addDelayedEntry for both clean-mode messages.
     */
    private static final int MESSAGE_DURATION_MS = 10000;
    /**
     * Length of clean mode, during which rendering is disabled until cleanModeTimer ends it.
     */
    private static final int CLEAN_MODE_DURATION_MS = 60000;
    /**
     * Delay between a two-press feature call and featureTimer firing; a four-press call in that
     * window cancels it.
     */
    private static final int FEATURE_DELAY_MS = 1000;
    /**
     * One-hour cap for the schedule timers and the fallback interval when SystemTimer rejects a
     * requested interval.
     */
    private static final int MAX_TIMER_INTERVAL_MS = 3600000;
    private ScreenCtlListener inputListener;
    private SidecarControl sidecarService;
    private HelpScreen helpScreen;
    private InputManager inputManager;
    private AppHandle2 appManager;
    /**
     * Set to null, not NULL_TIMER, once clean mode ends in timerFired, so later comparisons
     * against it fail until clean mode starts again.
     */
    private SystemTimer cleanModeTimer = SystemTimer.NULL_TIMER;
    private SystemTimer displayOnTimer = SystemTimer.NULL_TIMER;
    private SystemTimer displayOffTimer = SystemTimer.NULL_TIMER;
    /**
     * Counts down the remaining idle time outside active hours; it is started or restarted only
     * through setIdleTimer2.
     */
    private SystemTimer idleTimer = SystemTimer.NULL_TIMER;
    private SystemTimer featureTimer = SystemTimer.NULL_TIMER;
    /**
     * Runs while a push request holds the display state; while it is set, the schedule and idle
     * branches leave the display alone.
     */
    private SystemTimer uriTimer = SystemTimer.NULL_TIMER;
    /**
     * Written only through setLastInteractionTime; compared with the power-save idle timeout to
     * decide whether the user is idle.
     */
    private long lastInteractionTime;
    private TimerListenerProxy timerQueue;
    private AppStateHandle stateListenerHandle;
    private TaskBarModel messageManager;
    private AppEntry currentMessage;
    /**
     * Last state this class applied, so displayOn and displayOff touch the hardware only on a
     * change; it starts false, so the first displayOn really switches on.
     */
    private boolean displayOn = false;
    private ScreenSaveProperty powerSaveProperty;
    private BooleanProperty fullyRegisteredProperty;
    private DesktopProperty desktopProperty;
    private ReservationStatusNotifier lineListener;
    private SystemControl callAgentInterface;
    private PushHandler uriHandle;
    private static final String DISPLAY_PREFIX = "Display";
    private static final String STATE_ON = "On";
    private static final String STATE_OFF = "Off";
    private static final String STATE_DEFAULT = "Default";
    /**
     * Used both as the push binding prefix in onLoad and as the description of uriTimer.
     */
    private static final String URI_PREFIX = "Display:";
    private static final int URI_PART_COUNT = 3;
    /**
     * Upper bound in minutes for a push hold, which is 24 hours.
     */
    private static final int MAX_INTERVAL_MINUTES = 1440;

    /**
     * Receives call agent status through the lineListener proxy created in onPreload.
     */
    private StatusListener timerListener = new ResetStatusListener(this);

    /**
     * One listener serves the power-save, timeshift, call count, fully registered and sidecar
     * online properties.
     */
    private IPropertyListener propertyListener =
            new PropertyChangeListener(this);

    private KeyCodes appStateListener = new AppStateListener(this);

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
     * Only levels equal to WARN, INFO or DEBUG, and enabled in Log, are written; any other level
     * is dropped here.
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

    /**
     * Cancels and resets to NULL_TIMER so isUriTimerSet turns false; with no timer running it does
     * nothing.
     */
    private void clearUriTimer() {
        log(LogLevel.DEBUG, "clearUriTimer");
        if (uriTimer != SystemTimer.NULL_TIMER) {
            uriTimer.cancel();
            uriTimer = SystemTimer.NULL_TIMER;
        }
    }

    private void clearDisplayOnTimer() {
        log(LogLevel.DEBUG, "theDisplayOnTimer");

        if (displayOnTimer != SystemTimer.NULL_TIMER) {
            displayOnTimer.cancel();
            displayOnTimer = SystemTimer.NULL_TIMER;
        }
    }

    private void clearDisplayOffTimer() {
        log(LogLevel.DEBUG, "theDisplayOffTimer");
        if (displayOffTimer != SystemTimer.NULL_TIMER) {
            displayOffTimer.cancel();
            displayOffTimer = SystemTimer.NULL_TIMER;
        }
    }

    /**
     * Example: idle timeout 300000 ms and last interaction 200000 ms ago gives false; 300000 ms or
     * more ago gives true.
     */
    private boolean isInteractionDeltaExpired() {
        log(LogLevel.DEBUG, "isInteractionDeltaExpired=" +
                (System.currentTimeMillis() - lastInteractionTime >=
                        powerSaveProperty.getIdleTimeout()));
        return (System.currentTimeMillis() - lastInteractionTime >=
                powerSaveProperty.getIdleTimeout());
    }

    /**
     * Acts exactly like requestUri; requestId plays no part.
     */
    public void requestUriWithTimeout(String uri, int requestId, PendingRequest req) {
        requestUri(uri, req);
    }

    /**
     * Expects "Display:<On|Off|Default>:<minutes>"; each error is reported with code 1 and returns
     * before any state changes, and success is reported with code 0.
     */
    public void requestUri(String uri, PendingRequest req) {
        log(LogLevel.INFO, "uriFired: " + uri);
        long interval = 0;
        String state = "";
        Tokenizer tok = new Tokenizer(uri, ":");
        String item = null;
        // Tokens are checked by position: the first must be the prefix, the second the state, the
        // third the interval, and any fourth is rejected.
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
                        // Range 0 to 1440 inclusive; an out-of-range value is thrown as
                        // NumberFormatException so parse and range errors share one report.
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
                default:
                    log(LogLevel.WARN, "Invalid URI too many elements");
                    req.addItemResult(uri, "Invalid URI too many elements",
                            1);
                    return;
            }
        }
        // Any earlier hold is cancelled first, so the latest request wins.
        clearUriTimer();

        // Default hands control back to the schedule and idle logic and starts no hold timer.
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
            // When this fires, timerFired clears it and calls resetDisplayState, which returns to
            // scheduled behaviour.
            uriTimer = new SystemTimer(timerQueue, actual, 1, URI_PREFIX);
        }
        req.addItemResult(uri, "Success", 0);
    }

    /**
     * Restarts both schedule timers from the current schedule and then sets the display: on inside
     * active time, otherwise kept on until the idle time runs out, or off at once if the user is
     * already idle and no hold is active.
     */
    private void resetDisplayState() {
        clearDisplayOnTimer();
        clearDisplayOffTimer();
        createDisplayOnTimer();
        createDisplayOffTimer();
        if (!isWithinActiveTime()) {
            if (isIdleTimerSet() && !isInteractionDeltaExpired()) {
                if (isIdleTimerSet()) {
                    // Despite its name this is the time elapsed since the last interaction;
                    // subtracting it from the timeout gives what remains, e.g. 300000 - 120000 =
                    // 180000 ms.
                    long timeToIdle = System.currentTimeMillis() - lastInteractionTime;
                    setIdleTimer2(powerSaveProperty.getIdleTimeout() - (timeToIdle));
                }
            } else {
                clearIdleTimer2();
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
     * Restarts a running idle timer with the new interval, or creates one; if SystemTimer rejects
     * the interval, it calls itself again with MAX_TIMER_INTERVAL_MS.
     */
    private void setIdleTimer2(long interval) {
        log(LogLevel.DEBUG, "setIdleTimer(" + interval + ")");
        try {
            if (isIdleTimerSet()) {
                idleTimer.start(interval);
            } else {
                idleTimer = new SystemTimer(timerQueue, interval, 1, "DisplayTaskIdleTimer");
            }
        } catch (IllegalArgumentException iae) {
            log(LogLevel.WARN, iae + " using a default IDLE timer: " + MAX_TIMER_INTERVAL_MS);
            setIdleTimer2(MAX_TIMER_INTERVAL_MS);
        }
    }

    private void clearIdleTimer2() {
        log(LogLevel.DEBUG, "clearIdleTimer()");
        if (idleTimer != SystemTimer.NULL_TIMER) {
            idleTimer.cancel();
            idleTimer = SystemTimer.NULL_TIMER;
        }
    }

    protected int getQueueCapacity() {
        return 6;
    }

    private boolean isIdleTimerSet() {
        log(LogLevel.DEBUG_LEVEL, "IsIdleTimerSet NULL=" + (idleTimer != SystemTimer.NULL_TIMER));
        return idleTimer != SystemTimer.NULL_TIMER;
    }

    private boolean isUriTimerSet() {
        log(LogLevel.DEBUG_LEVEL, "isUriTimerSet=" + (uriTimer != SystemTimer.NULL_TIMER));
        return uriTimer != SystemTimer.NULL_TIMER;
    }

    /**
     * If the property lookup in onLoad failed, this reads a property built with true, so off
     * decisions then do not wait on registration.
     */
    private boolean isFullyRegistered() {
        log(LogLevel.DEBUG, "isFullyRegisted=" + fullyRegisteredProperty.getValue());
        return fullyRegisteredProperty.getValue();
    }

    /**
     * Active time comes from the power-save schedule alone; holds and idle time are checked
     * separately by callers.
     */
    private boolean isWithinActiveTime() {
        log(LogLevel.DEBUG, "isWithinActiveTime=" + powerSaveProperty.isDisplayOnNow());
        return powerSaveProperty.isDisplayOnNow();
    }

    /**
     * Returns false if the base preload or the rendering setup fails, and then skips the timer
     * queue and power-save setup; the help screen and call agent listener are set up in either
     * case.
     */
    protected boolean onPreload() {
        boolean result = super.onPreload();
        if (result) {
            Log.registry.register(Log.MODULE_NAME, Log.MODULE_TAG);
            // Gets the shared desktop property, or creates and registers it when none exists yet.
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
                // If desktopProperty stayed null because the lookup above failed, the calls below
                // throw, and the catch turns that into result false.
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
                // The registry is reset before the module registers as IconManager service, and
                // getInterface answers that service with this registry.
                sessionHandler.reset();
                SystemManager.registerService(cip.comp.IconManager.class, this);
                initResources();

                // All timers in this class are created on this proxy, so their fired and cancelled
                // callbacks arrive through this module's queue via TimerListenerSink.
                timerQueue = (TimerListenerProxy) getQueueManager()
                        .createProxy(new TimerListenerSink(this), TimerListener.NO_OP_TYPE);
                powerSaveProperty = null;
                try {
                    // A missing power-save property is created with defaults and registered, so
                    // later code has a schedule to read.
                    powerSaveProperty = (ScreenSaveProperty) SystemManager.getPropertyManager()
                            .getProperty("device.settings.powersave");
                } catch (NoSuchPropertyException nspe) {
                    powerSaveProperty = new ScreenSaveProperty();
                    try {
                        SystemManager.getPropertyManager()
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
                // Schedule and timeshift changes both go to propertyListener, since either can
                // move the on and off times.
                powerSaveProperty.addListener(propertyListener);
                try {
                    SystemManager.getPropertyManager()
                            .addListener(propertyListener,
                                    "device.settings.config.timeshift");
                } catch (PropertyException e) {
                    log(LogLevel.INFO, "Failed to get add listener: device.settings.config.timeshift excep: " + e.getMessage());
                }
            }
        }

        // The help screen receives the actions mapped in onScreenCtl and the help indexes set by
        // clean mode.
        this.helpScreen = new HelpScreen(this);

        callAgentInterface = (SystemControl)SystemManager.getService(SystemControl.class).getInterface(SystemControl.class);
        // Call agent status reaches timerListener through this queue proxy; onUnload removes and
        // releases it.
        lineListener = (ReservationStatusNotifier)getQueueManager().createProxy(new StatusSink(timerListener), StatusListener.TYPE);
        this.callAgentInterface.addStatusListener(lineListener);

        return result;
    }

    /**
     * Relies on onPreload having created timerQueue and powerSaveProperty; it attaches listeners,
     * optionally binds push requests, and finally turns the display on.
     */
    protected boolean onLoad() {
        inputManager = (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
        appManager = (AppHandle2) SystemManager.getService(ApplicationFactory.class).getInterface(AppHandle2.class);
        messageManager = (TaskBarModel) SystemManager.getService(TaskBarModel.class).getInterface(TaskBarModel.class);
        stateListenerHandle = (AppStateHandle) getQueueManager().register
                (new AppStateHandler(this.appStateListener),
                        KeyCodes.NULL_HANDLER);
        // Screen control events arrive through this proxy, and ScreenCtlSink passes them on to
        // this object.
        inputListener = (ScreenCtlListener) getQueueManager()
                .createProxy(new ScreenCtlSink(this),
                        ScreenCtlListener.screenCtlFactory);
        sidecarService = (SidecarControl) SystemManager.getService(SidecarControl.class).getInterface(SidecarControl.class);
        inputManager.addListener(inputListener, ScreenCtlListener.class);
        appManager.addListener(stateListenerHandle, KeyCodes.class);
        // Each property lookup has its own try, so one missing property does not stop the others
        // being watched.
        try {
            ((IntegerProperty) SystemManager.getInstance().getProperty("device.callagent.callcount")).addListener(propertyListener);
        } catch (PropertyException e) {
            this.log(LogLevel.WARN, "Caught(" + e + ") while adding listener");
        }
        try {
            fullyRegisteredProperty = (BooleanProperty) SystemManager.getPropertyManager()
                    .getProperty("device.settings.fullyregistered");
            fullyRegisteredProperty.addListener(propertyListener);
        } catch (PropertyException e) {
            fullyRegisteredProperty = new BooleanProperty(true);
            this.log(LogLevel.WARN, "Caught(" + e + ") while adding listener");
        }
        // Both sidecar properties share one try, so if the first is missing the second gets no
        // listener.
        try {
            ((BooleanProperty) SystemManager.getInstance().getProperty("device.settings.sidecar.online.1")).addListener(propertyListener);
            ((BooleanProperty) SystemManager.getInstance().getProperty("device.settings.sidecar.online.2")).addListener(propertyListener);
        } catch (PropertyException e) {
            this.log(LogLevel.WARN, "Caught(" + e + ") while adding listener");
        }

        registerListeners();

        // The handle's sink targets this object and is bound to the Display: prefix; onUnload
        // releases it under the same shouldRegisterPush check.
        if (shouldRegisterPush()) {
            this.uriHandle = (PushHandler)super.getQueueManager().createProxy(new UriListenerSink(this), UriListener.factory);
            new KeyBinding(this.uriHandle, URI_PREFIX, true);
        }

        // Display starts on; the schedule timers are not created here but by resetDisplayState.
        displayOn();

        return super.onLoad();
    }

    /**
     * Roughly reverses onPreload and onLoad: services and rendering first, then listeners and
     * proxies, then all four state timers, then subclass listeners and the log registration.
     */
    protected void onUnload() {
        log(LogLevel.INFO, this.toString() + " unLoading...");
        SystemManager.unregisterService(cip.comp.IconManager.class);
        sessionHandler.disposeAll();
        SkinResources.dispose();
        R2d.shutdown();
        inputManager.removeListener(inputListener, ScreenCtlListener.class);
        appManager.removeListener(stateListenerHandle, KeyCodes.class);
        getQueueManager().release((Proxy) inputListener);
        callAgentInterface.removeStatusListener(lineListener);
        getQueueManager().release((Proxy) lineListener);
        getQueueManager().unregister(timerQueue);
        getQueueManager().unregister(stateListenerHandle);
        if (shouldRegisterPush()) {
            getQueueManager().release((Proxy) uriHandle);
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

        // Uses the same lamp arguments as displayOn.
        inputManager.lightLamp(10, 1, 1, 0);

        unregisterListeners();

        Log.registry.unregister(Log.MODULE_NAME);

        super.onUnload();
    }

    /**
     * Answers IconManager with the shared static registry and leaves every other interface to the
     * base class.
     */
    public Listener getInterface(Class name) {
        if (name == cip.comp.IconManager.class) {
            return sessionHandler;
        }
        return super.getInterface(name);
    }

    /**
     * Two presses start the one-second feature timer and four presses cancel it; other counts do
     * nothing. A cancelled feature timer causes no action, since timerCanceled reacts only to
     * cleanModeTimer.
     */
    public void onFeature(int presses) {
        if (presses == 2) {
            featureTimer = new SystemTimer
                    (timerQueue, FEATURE_DELAY_MS, 1, "DisplayTask featureInvoked");
        } else if (presses == 4) {
            if (featureTimer != SystemTimer.NULL_TIMER) {
                featureTimer.cancel();
            }
        }
    }

    /**
     * Key states that mapInputEvent does not know give a null action to dispatch.
     */
    public void onScreenCtl(KeyState key) {
        helpScreen.dispatch(mapInputEvent(key));
    }

    private KeyActionType mapInputEvent(KeyState key) {
        KeyActionType result = null;
        if (key == KeyState.NAV_KEY_FLAG) {
            result = KeyActionType.FIRST;
        } else if (key == KeyState.PRESSED) {
            result = KeyActionType.SECOND;
        } else if (key == KeyState.HELD) {
            result = KeyActionType.THIRD;
        } else if (key == KeyState.RELEASED) {
            result = KeyActionType.FOURTH;
        }
        return result;
    }

    /**
     * Picks the branch by comparing with each timer field in turn, clean mode first; a timer
     * matching none of them is only logged.
     */
    public void timerFired(SystemTimer timer) {
        log(LogLevel.INFO_LEVEL, "TimerFired: " + timer.description);
        if (timer.equals(cleanModeTimer)) {
            // End of clean mode: help index and lamp restored, the clean-mode message replaced for
            // MESSAGE_DURATION_MS, and rendering enabled again.
            helpScreen.setHelpIndex(9014);
            cleanModeTimer = null;
            inputManager.lightLamp(10, 1, 1, 0);
            if (currentMessage != null) {
                messageManager.removeEntry(currentMessage);
            }
            currentMessage = new AppEntry
                    (MessageCatalog.get(691), 1);
            messageManager.addDelayedEntry(currentMessage, MESSAGE_DURATION_MS);
            R2d.setEnabled(true);
        } else if (timer.equals(displayOnTimer)) {
            // Turns on only if no push hold is active and the schedule says active; the timer is
            // re-armed either way.
            if (!isUriTimerSet() && isWithinActiveTime()) {
                displayOn();
                clearIdleTimer2();
            }
            createDisplayOnTimer();
        } else if (timer.equals(displayOffTimer)) {
            // Acts only outside active time, with no hold, no idle countdown and full
            // registration; if the user is still active, the idle timer covers the remaining time.
            // Example: timeout 300000 ms, last use 100000 ms ago, idle timer 200000 ms.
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
            // Re-armed every time, so a wait longer than an hour is covered in hourly steps.
            createDisplayOffTimer();
        } else if (timer.equals(idleTimer)) {
            // If any condition now blocks turning off, the idle countdown is dropped instead.
            if (!isUriTimerSet() && !isWithinActiveTime() && isFullyRegistered() &&
                    canTurnOffFromLines()) {
                displayOff();
            } else {
                clearIdleTimer2();
            }
        } else if (timer.equals(featureTimer)) {
            // A feature timer that fires while rendering is on starts clean mode for 60 s.
            // Otherwise a running clean mode's timer is cancelled.
            if (R2d.isEnabled()) {
                // Any earlier clean-mode message is removed first so only one is shown.
                if (currentMessage != null) {
                    messageManager.removeEntry(currentMessage);
                }
                currentMessage = new AppEntry
                        (MessageCatalog.get(690), 1);
                messageManager.addDelayedEntry(currentMessage, MESSAGE_DURATION_MS);
                cleanModeTimer = new SystemTimer
                        (timerQueue, CLEAN_MODE_DURATION_MS, 1, "DisplayTask theCleanModeTimer");
                inputManager.lightLamp(10, 1, 4, 0);
                R2d.setEnabled(false);
                helpScreen.setHelpIndex(9013);
            } else if (cleanModeTimer != null) {
                // Cancelling calls timerCanceled, which runs the clean-mode end branch, so clean
                // mode ends at once.
                cleanModeTimer.cancel();
            }
        } else if (timer.equals(uriTimer)) {
            // Hold over: control returns to schedule and idle logic.
            clearUriTimer();
            resetDisplayState();
        }
    }

    /**
     * True as soon as one line is ringing, on hold, or connected while power save is enabled; no
     * lines or a property error gives false.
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
                        (lineProp.getStatus().isConnected() &&
                                powerSaveProperty.isPowerSaveEnabled()) ||
                        lineProp.getStatus().isOnHold() ||
                        lineProp.getStatus().isRinging();
            }
        } catch (PropertyException pe) {
            log(LogLevel.DEBUG, "Caught(" + pe +
                    ") in canTurnOnBasedOnLineCallStates() ");
        }
        log(LogLevel.DEBUG, "canTurnOnBasedOnLineCallStates=" + result);
        return result;
    }

    /**
     * Off is allowed only if no line is ringing, dialing, on hold, or connected while power save
     * is enabled. A property error or no lines gives true. Example: one line dialing makes result
     * true, so false is returned.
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
                        lineProp.getStatus().isRinging() ||
                        lineProp.getStatus().isDialing() ||
                        lineProp.getStatus().isOnHold() ||
                        (lineProp.getStatus().isConnected() &&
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
     * Only the clean-mode timer reacts to a cancel, and it is treated as fired so clean mode is
     * always ended properly.
     */
    public void timerCanceled(SystemTimer timer) {
        if (timer.equals(cleanModeTimer)) {
            timerFired(timer);
        }
    }

    /**
     * Clamps the wait to 1 to 3600000 ms. Example: next on time five hours away gives a one-hour
     * timer whose firing re-arms it; zero or negative also gives an hour.
     */
    private void createDisplayOnTimer() {
        long maxTimeToOnMs = powerSaveProperty.msUntilDisplayOn();

        if (maxTimeToOnMs > MAX_TIMER_INTERVAL_MS || maxTimeToOnMs <= 0) {
            maxTimeToOnMs = MAX_TIMER_INTERVAL_MS;
        }

        try {
            displayOnTimer = new SystemTimer(timerQueue,
                    maxTimeToOnMs, 1, "createDisplayOnTimer");
            log(LogLevel.INFO, "Created TimeToOnTimer with interval of: " +
                    maxTimeToOnMs);
        } catch (IllegalArgumentException iae) {
            // If SystemTimer still rejects the value, the one-hour fallback is used.
            log(LogLevel.WARN, iae + " using a default timer");
            displayOnTimer = new SystemTimer(timerQueue,
                    MAX_TIMER_INTERVAL_MS, 1, "createDisplayOnTimer");
        }
    }

    /**
     * Same clamping as createDisplayOnTimer, using the time until the scheduled off.
     */
    private void createDisplayOffTimer() {
        long maxTimeToOffMs = powerSaveProperty.msUntilDisplayOff();

        if (maxTimeToOffMs > MAX_TIMER_INTERVAL_MS || maxTimeToOffMs <= 0) {
            maxTimeToOffMs = MAX_TIMER_INTERVAL_MS;
        }
        try {
            displayOffTimer = new SystemTimer(timerQueue,
                    maxTimeToOffMs, 1, "createDisplayOffTimer");
            log(LogLevel.INFO, "Created TimeToOffTimer with interval of: " +
                    maxTimeToOffMs);
        } catch (IllegalArgumentException iae) {
            log(LogLevel.WARN, iae + " using a default timer");
            displayOffTimer = new SystemTimer(timerQueue,
                    MAX_TIMER_INTERVAL_MS, 1, "createDisplayOffTimer");
        }
    }

    /**
     * Hardware is touched only when the flag says off; the flag is set to true in any case.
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

    private void displayOff() {
        // When config says display off is unsupported, nothing changes and the flag stays as it
        // was.
        if (!ConfigReader.isDisplayOffSupported()) {
            log(LogLevel.DEBUG, "Device doesn't now support display off");
        } else {
            log(LogLevel.DEBUG, "DisplayOff(): is display currently off? " + !displayOn);
            // Steps run in reverse order to displayOn: lamp, rendering disabled, then the LCD.
            if (isDisplayOn()) {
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

    /**
     * Called in onLoad after the property listeners are attached; unregisterListeners is its
     * counterpart in onUnload, after the timers are cleared.
     */
    abstract void registerListeners();

    abstract void unregisterListeners();

    abstract void configure();

    /**
     * Consulted in both onLoad and onUnload, so it must give the same answer both times for the
     * push proxy to be released.
     */
    abstract boolean shouldRegisterPush();

    /**
     * Resolves a class by name and turns a missing class into NoClassDefFoundError.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * These static helpers give companion classes in this package access to private members of a
     * given instance; each simply forwards to the field or method it names.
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

    static SidecarControl getSidecar(DisplayTask displayTask) {
        return displayTask.sidecarService;
    }

    static void clearUriTimerFor(DisplayTask displayTask) {
        displayTask.clearUriTimer();
    }

    /**
     * Returns the value it stored so callers can use the assignment inside an expression.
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
