package cip.service;

import app.ApplicationStatus2;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.system.Resource;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;
import cip.system.SystemManager;
import cip.system.SystemTimer;
import cip.system.TimerListener;

/**
 * Shows the configured idle URL once the idle timer expires.
 */
final class IdleMonitor implements IPropertyListener, TimerListener,
        cip.system.ReservationListener {
    private String pendingUrl = "";
    private int idleTimeout;
    private Services services;
    private SystemTimer idleTimer;
    private TimerListenerSink queueListener;
    private Resource idlePhone;
    private cip.system.Reservation idleHandle;
    private TimerListenerProxy queueHandle;
    private boolean idleFired = false,
            ready = true;

    /**
     * Registers for the idle timer, system state and idle URL properties, then reads the timeout.
     * If the registry throws, idleTimeout stays 0, and shouldRunTimer then keeps the timer from
     * ever starting.
     */
    IdleMonitor(Services services) {
        this.services = services;
        queueListener = new TimerListenerSink(this);
        try {
            SystemManager.getPropertyRegistry().addListener(this,
                    "device.settings.config.idletimer");
            SystemManager.getPropertyRegistry().addListener(this,
                    "device.system.systemstate");
            SystemManager.getPropertyRegistry().addListener(this, "device.settings.config.idleurl");
            // The property value is scaled by 1000 before it reaches the SystemTimer, so 30 becomes
            // 30000.
            idleTimeout =
                    ((IntegerProperty) SystemManager.getPropertyRegistry().getProperty(
                            "device.settings.config.idletimer")).getValue() * 1000;
        } catch (PropertyException e1) {
            if (Log.isLevelEnabled(LogLevel.WARNING)) {
                Log.logger.logWarning(
                        this.getClass().getName(),
                        "?","Failed to add listeners: " + e1.toString());
            }
        }
        // The queue handle must exist before updateIdleTimer runs, because every SystemTimer is created
        // on it.
        queueHandle =
                (TimerListenerProxy) services.getQueueManager().createProxy(
                        queueListener, TimerListener.QUEUE);
        idlePhone = SystemManager.getItem(
                "application.idlephone");
        idleHandle = idlePhone.reserve(this,
                31);
        idleHandle.setActive(true);
    }

    /**
     * Unregisters the listeners and stops the idle timer and handle.
     */
    final void shutdown() {
        try {
            SystemManager.getPropertyRegistry().removeListener(this,
                    "device.settings.config.idletimer");
            SystemManager.getPropertyRegistry().removeListener(this,
                    "device.system.systemstate");
            SystemManager.getPropertyRegistry().removeListener(this, "device.settings.config.idleurl");
        } catch (PropertyException e1) {
            if (Log.isLevelEnabled(LogLevel.WARNING)) {
                Log.logger.logWarning(
                        this.getClass().getName(),
                        "?","Failed to remove listeners: " + e1.toString());
            }
        }
        if (idleTimer != null) {
            idleTimer.cancel();
        }
        idleHandle.release();
        services.getQueueManager().unregister(queueHandle);
    }

    /**
     * Reacts to changes of the system state, the idle URL and the idle
     * timer properties.
     */
    public void propertyChanged(Property changed) {
        // Anything other than the system state or idle URL is taken as the idle timer property and
        // cast to IntegerProperty. Only these three names are registered.
        if (changed.getName().equals("device.system.systemstate")) {
            updateIdleTimer();
        } else if (changed.getName().equals(
                "device.settings.config.idleurl")) {
            // if the Idle URL property has been set to blank and the
            // services are
            // currently showing idle URL, deactivate Services
            if ((new ConfigUrl(
                    "device.settings.config.idleurl")).isEmpty()
                    && idleFired) {
                // The timer is cancelled before closing. idleFired stays true, so updateIdleTimer
                // will not rearm the timer until reset() clears it.
                if (idleTimer != null) {
                    idleTimer.cancel();
                }
                services.requestToClose(ApplicationStatus2.CLOSE_REQUEST);
            }
        } else {
            // Same scaling as in the constructor: 30 becomes 30000.
            idleTimeout = ((IntegerProperty) changed).getValue() * 1000;
            updateIdleTimer();
        }
    }

    public void propertyRemoved(Property obj) {
    }

    public void propertyAdded(Property obj) {
    }

    /**
     * Callback from the idle timer when it is reached
     */
    public void timerFired(SystemTimer timer) {
        // The idle URL is fetched only when the services are not already active. Setting idleFired
        // blocks updateIdleTimer until reset().
        if (!services.isActive()) {
            idleFired = true;
            ready = true;
            services.fetch(new ConfigUrl(
                    "device.settings.config.idleurl"));
        }
    }

    /**
     * Callback from the idle timer when it is canceled
     */
    public void timerCanceled(SystemTimer timer) {
    }

    /** Callback when idleHandle is started */
    public void onReserved(cip.system.Reservation handle, Resource phone) {
    }

    /**
     * Event that is received when a idleHandle stops
     *
     * @param handle idleHandle that is stopping
     * @param phone Pointer to the phone
     */
    public void onReleased(cip.system.Reservation handle, Resource phone) {
    }

    /**
     * Event that is received when a idleHandle resumes
     *
     * @param handle idleHandle that is resuming
     * @param phone Interface pointer to the phone
     */
    public void onExpired(cip.system.Reservation handle, Resource phone) {
        // A URL queued by openUrl wins over rearming the timer. It is cleared after showing, so it
        // is shown only once.
        if (!pendingUrl.equals("")) {
            services.showView(new Url(pendingUrl));
            pendingUrl = "";
        } else {
            updateIdleTimer();
        }
    }

    /**
     * Event received when System Manager wants to take control of the idle
     * handle
     *
     * @param handle Handle to the idleHandle that is being preempted
     * @param phone Pointer to the phone assigned to this idleHandle
     * @param willReactivate whether the idleHandle will reactivate itself
     */
    public void onStateChanged(cip.system.Reservation handle, Resource phone,
            boolean willReactivate) {
        if (idleTimer != null) {
            idleTimer.cancel();
        }
        // The timer is cancelled first so it cannot fire while preempted. The handle is suspended
        // and then marked active again.
        handle.release();
        handle.setActive(true);
    }

    /**
     * This is synchronized because it is reached from property, timer-owner and handle callbacks.
     * It acts only when SystemManager.getSystemState() is 3 and idleFired is false. Otherwise an
     * existing timer is left untouched.
     */
    private synchronized void updateIdleTimer() {
        if ((SystemManager.getSystemState() == 3)
                && !idleFired) {
            // The first call creates the timer and later calls restart it with the current
            // timeout. A zero timeout or a blank idle URL cancels it instead.
            if (shouldRunTimer() && (idleTimer == null)) {
                idleTimer =
                        new SystemTimer(queueHandle, idleTimeout,
                                1, "IdleUrl");
            } else if (shouldRunTimer()) {
                idleTimer.start(idleTimeout);
            } else if (idleTimer != null) {
                idleTimer.cancel();
            }
        }
    }

    /**
     * Opens the specified URL. If the idle handle is the active one, the URL
     * is shown at once; otherwise it is kept and shown when the handle
     * resumes.
     */
    void openUrl(String url) {
        // If the idle handle is not the phone's active one, only the latest URL is kept. An
        // earlier pending URL is overwritten.
        if (isActiveOwner()) {
            services.showView(new Url(url));
        } else {
            pendingUrl = url;
        }
    }

    /**
     * Returns true if the idle handle is the phone's active one.
     */
    boolean isActiveOwner() {
        return idleHandle.equals(idlePhone.getHolder());
    }

    /**
     * Resets the state of this monitor so that the idle timer can fire again.
     */
    void reset() {
        idleFired = false;
        ready = true;
    }

    /**
     * Returns the ready flag.
     */
    boolean isReady() {
        return ready;
    }

    /**
     * A timeout of 0 or an empty idle URL disables the idle timer.
     */
    private boolean shouldRunTimer() {
        return (idleTimeout != 0)
                && !(new ConfigUrl(
                        "device.settings.config.idleurl")).isEmpty();
    }

    // The names Services calls.

    void close() {
        shutdown();
    }

    void startTracking(String url) {
        openUrl(url);
    }
}
