/*
 * Runs a reset state machine (ResetState) alongside a registration state and a DHCP option, and
 * sends a snapshot of all three to the registered FetchHandler listeners on each change. Request
 * methods move the state to a pending value: load update, stop, hard reset, soft reset or DHCP
 * request. open advances a pending state to its ready value, and connect or disconnect returns
 * ready states to IDLE. Other modules reach the service through a queued handle created in
 * onPreload. ResetServiceSink turns the handle's messages back into calls on this object, and
 * getInterface hands out that handle rather than this instance.
 */
package cip.system;

import cip.logger.LogLevel;

public final class ResetService extends ModuleBase implements ModuleCallbacks, ModuleControl
{

    private ResetState state;

    private RegistrationState registrationState;

    /**
     * Holds only PRIMARY, DEFAULT or SECONDARY, and is reset to DEFAULT when connect returns the
     * state to IDLE.
     */
    private ErrorCode dhcpOption;

    private ModuleControl resetSink;

    private final ListenerManager statusListeners;

    public ResetService()
    {
        state = ResetState.IDLE;
        registrationState = RegistrationState.ACTIVE;
        dhcpOption = ErrorCode.DEFAULT;
        statusListeners = new ListenerManager(FetchHandler.class);
    }

    public boolean onPreload()
    {
        // The handle wraps a ResetServiceSink bound to this instance, so messages sent to it
        // become calls here. onUnload later casts it to ListenerHandle to release it.
        resetSink = (ModuleControl) getQueueManager().createHandle(new ResetServiceSink(this), defaultDescriptor);

        SystemManager.registerService(ModuleControl.class, this);

        return super.onPreload();
    }

    public boolean onLoad()
    {
        return super.onLoad();
    }

    public void onUnload()
    {
        getQueueManager().releaseHandle((ListenerHandle) resetSink);

        super.onUnload();
    }

    /**
     * Returns the queued handle for ModuleControl and null for any other class, so callers who
     * look the service up this way get the handle, and their calls arrive through the sink.
     */
    public ServiceInterface getInterface(Class portClass)
    {
        ModuleControl sink = null;

        if (portClass.equals(ModuleControl.class) == true) {
            sink = resetSink;
        }

        return sink;
    }

    public void start()
    {
        if (SysLog.isEnabled(LogLevel.DEBUG) == true) {
            SysLog.logger.debug(getClass().getName(), "?", " loadUpdateResetRequest in ResetService ");
        }

        // The guard skips both the pending and the ready load-update states, so repeating the
        // request while one is in progress sends no notification.
        if (state != ResetState.LOAD_UPDATE_READY && state != ResetState.LOAD_UPDATE) {
            state = ResetState.LOAD_UPDATE;
            notifyStatusListeners();
        }
    }

    public void stop()
    {
        // Listeners get two notifications, STOPPING here and then STOPPED, because
        // notifyStatusListeners advances STOPPING by itself.
        if (state != ResetState.STOPPED && state != ResetState.STOPPING) {
            state = ResetState.STOPPING;
            notifyStatusListeners();
        }
    }

    public void suspend()
    {
        if (SysLog.isEnabled(LogLevel.DEBUG) == true) {
            SysLog.logger.debug(getClass().getName(), "?", "ResetService hardResetRequest() CurrentState=" + state);
        }

        // close runs first and notifies with registration PAUSED while the reset state is still
        // the old one. The second notification then carries HARD_RESET.
        if (state != ResetState.HARD_RESET && state != ResetState.HARD_RESET_READY) {
            close();
            state = ResetState.HARD_RESET;
            notifyStatusListeners();
        }
    }

    public void resume()
    {
        if (SysLog.isEnabled(LogLevel.DEBUG) == true) {
            SysLog.logger.debug(getClass().getName(), "?", "ResetService softResetRequest() CurrentState=" + state);
        }

        // Unlike the hard reset, this starts only from IDLE; from any other state the call does
        // nothing.
        if (state == ResetState.IDLE) {
            close();
            state = ResetState.SOFT_RESET;
            notifyStatusListeners();
        }
    }

    public void close()
    {
        if (SysLog.isEnabled(LogLevel.DEBUG) == true) {
            SysLog.logger.debug(getClass().getName(), "?", "ResetService pauseRegistration() CurrentState=" + state);
        }

        // Set and announced without a check, so calling it while registration is already paused
        // still notifies the listeners.
        registrationState = RegistrationState.PAUSED;
        notifyStatusListeners();
    }

    private void resumeRegistration2()
    {
        if (SysLog.isEnabled(LogLevel.DEBUG) == true) {
            SysLog.logger.debug(getClass().getName(), "?", "ResetService resumeRegistration() CurrentState=" + state);
        }

        // Sends no notification when registration is not paused.
        if (registrationState == RegistrationState.PAUSED) {
            registrationState = RegistrationState.ACTIVE;
            notifyStatusListeners();
        }
    }

    public void reset()
    {
        if (SysLog.isEnabled(LogLevel.DEBUG) == true) {
            SysLog.logger.debug(getClass().getName(), "?", "ResetService stopRegistration() CurrentState=" + state);
        }

        registrationState = RegistrationState.STOPPED;
        notifyStatusListeners();
    }

    public void flush()
    {
        if (SysLog.isEnabled(LogLevel.DEBUG) == true) {
            SysLog.logger.debug(getClass().getName(), "?", "ResetService startRegistration() CurrentState=" + state);
        }

        registrationState = RegistrationState.ACTIVE;
        notifyStatusListeners();
    }

    private void setDhcpOption2(ErrorCode _dhcpOption)
    {
        if (SysLog.isEnabled(LogLevel.DEBUG) == true) {
            SysLog.logger.debug(getClass().getName(), "?", "ResetService setDhcpOption() CurrentState=" + state + " DhcpOption=" + _dhcpOption);
        }

        // Any other value, including null, falls back to DEFAULT.
        if (ErrorCode.PRIMARY == _dhcpOption || ErrorCode.DEFAULT == _dhcpOption || ErrorCode.SECONDARY == _dhcpOption) {
            dhcpOption = _dhcpOption;
        }
        else {
            dhcpOption = ErrorCode.DEFAULT;
        }
    }

    public void setFilter(ErrorCode _dhcpOption)
    {
        if (SysLog.isEnabled(LogLevel.DEBUG) == true) {
            SysLog.logger.debug(getClass().getName(), "?", "ResetService dhcpRequest() CurrentState=" + state + " DhcpOption=" + _dhcpOption);
        }

        if (state == ResetState.IDLE) {
            // The option is stored before the state changes, so the DHCP_REQUEST notification
            // already carries it. In any state other than IDLE, both the option and the request
            // are ignored.
            setDhcpOption2(_dhcpOption);
            state = ResetState.DHCP_REQUEST;
            notifyStatusListeners();
        }
    }

    public void open()
    {
        if (SysLog.isEnabled(LogLevel.DEBUG) == true) {
            SysLog.logger.debug(getClass().getName(), "?", "ResetService resetReady() CurrentState=" + state);
        }

        // Each pending state moves to its ready state. The soft-reset and DHCP branches notify
        // through resumeRegistration2 or reset. For example, after resume from IDLE, open gives
        // SOFT_RESET_READY with registration ACTIVE in a single notification. If registration is
        // not paused at that point, resumeRegistration2 sends nothing.
        if (state == ResetState.SOFT_RESET) {
            state = ResetState.SOFT_RESET_READY;
            resumeRegistration2();
        }
        else if (state == ResetState.HARD_RESET) {
            state = ResetState.HARD_RESET_READY;
            notifyStatusListeners();
        }
        else if (state == ResetState.LOAD_UPDATE) {
            state = ResetState.LOAD_UPDATE_READY;
            notifyStatusListeners();
        }
        else if (state == ResetState.DHCP_REQUEST) {
            state = ResetState.DHCP_READY;
            reset();
        }
        else if (registrationState == RegistrationState.PAUSED) {
            resumeRegistration2();
        }
    }

    public void connect()
    {
        if (SysLog.isEnabled(LogLevel.DEBUG) == true) {
            SysLog.logger.debug(getClass().getName(), "?", "ResetService resetComplete() CurrentState=" + state);
        }

        // Returns to IDLE only from HARD_RESET_READY, SOFT_RESET_READY, DHCP_READY or STOPPED, and
        // resets the DHCP option. The registration state is left unchanged, and no listener is
        // notified.
        if (isAwaitingDhcp() == true || isResetReady() == true || isRegistrationStopped() == true || isUpdateComplete() == true) {
            state = ResetState.IDLE;
            dhcpOption = ErrorCode.DEFAULT;
        }
    }

    public void disconnect()
    {
        connect();
    }

    public void addPort(FetchHandler _statusListener)
    {
        statusListeners.addListener(_statusListener, FetchHandler.class);
    }

    public void removePort(FetchHandler _statusListener)
    {
        statusListeners.removeListener(_statusListener, FetchHandler.class);
    }

    /**
     * Each listener gets its own FetchRequest snapshot and is called synchronously on the caller's
     * thread, in the order the listener manager returns them.
     */
    private void notifyStatusListeners()
    {
        FetchHandler statusListener;
        ServiceInterface[] listeners = statusListeners.getListeners(FetchHandler.class);
        
        for (int i = 0; i < listeners.length; ++i) {
            statusListener = (FetchHandler) listeners[i];
            statusListener.statusChanged(new FetchRequest(state, registrationState, dhcpOption));
        }

        // a stop request moves straight on to the stopped state
        if (state == ResetState.STOPPING) {
            state = ResetState.STOPPED;
            notifyStatusListeners();
        }
    }

    private boolean isAwaitingDhcp()
    {
        return state == ResetState.HARD_RESET_READY;
    }

    private boolean isResetReady()
    {
        return state == ResetState.SOFT_RESET_READY;
    }

    private boolean isRegistrationStopped()
    {
        return state == ResetState.DHCP_READY;
    }

    private boolean isUpdateComplete()
    {
        return state == ResetState.STOPPED;
    }
   
}
