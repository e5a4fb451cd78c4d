package cip.sccp;

/**
 * The engine of the per-call-manager state machine ("CmgrSm") that ConManagerTask runs: 20 states,
 * each with a table of rows { event, new state, function } ordered by event number (the RouteTable
 * subclasses), and 34 functions (the on* handlers of ConManagerTask). handleEvent looks the event
 * up in the current state's table, moves to the new state, runs the function, then sets the
 * state's timer (a function that releases the session stops the timer, and the retry wait that
 * follows needs its own) and feeds the event the function returned back in, until a function
 * returns EVENT_NONE (25) or no row matches. Works like DeviceRecoverySm.execute3.
 *
 * <p>The assignment of the tables to the state numbers and of the function numbers to the
 * handlers is reconstructed (C, 02:58) from what the states and handlers do (ConManagerTask's
 * state groups and timers, the events DeviceRecoveryThread and SccpEventHandler post); see the
 * comments at STATE_TABLES and dispatch.
 *
 * <p>Events (as posted): 0 start/poll, 1 connect, 4 give up (another task locked out),
 * 6 main timer, 7 TCP connected, 8 connection lost / send failed, 9 request token, 10 token
 * acknowledged, 11 register, 12 stop (idle), 13 retries exhausted, 14 unregister failed,
 * 15 registered, 17 keepalive acknowledged, 18 unregister, 19 unregistered, 20 registration
 * rejected, 21 time update timer, 22 start connection monitor, 23 unregister gave up,
 * 24 resume, 25 none.
 */
abstract class ConfigContext {

    /** Returned by a function when it has no event to report: ends handleEvent's loop. */
    static final int EVENT_NONE = 25;

    /** Function number of "no function". */
    static final int FUNC_NONE = 34;

    /** Index of the call manager this machine works for (position in the device recovery's list). */
    protected int id;

    /** The current state (0..19). */
    public volatile int state = 0;

    /** The event that led to the current state (ConManagerTask.setTimerForState reads it). */
    protected int subState = -1;

    /**
     * One table per state, indexed by state number:
     * 0 initial, 1 idle, 2 connecting, 3 failed (retry wait), 4 given up, 5 rejected (lockout
     * wait), 6 registering, 7 connected, 8 connected with token, 9 connected - keepalive sent,
     * 10 waiting, 11 token - keepalive sent, 12 registered, 13 registering - keepalive sent,
     * 14 connected - hold off, 15 registered - keepalive sent, 16 unregistering, 17 token
     * requested, 18 connection monitor, 19 unregistered (paused).
     */
    private final RouteTable[] stateTables = {
        new ShortFormatMessage(this, null),     // 0
        new CallStateMachine(this, null),       // 1
        new ConfigTableMessageC(this, null),    // 2
        new TokenRequestMessage(this, null),    // 3
        new KeyLayoutD(this, null),             // 4
        new RouteTableFive(this, null),         // 5
        new ConfigTableMessageA(this, null),    // 6
        new ProtocolTable(this, null),          // 7
        new SixEntryRouteTable(this, null),     // 8
        new ConfigTableMessageD(this, null),    // 9
        new KeyLayoutA(this, null),             // 10
        new LongFormatMessage(this, null),      // 11
        new RouteTableTwo(this, null),          // 12
        new KeyLayoutC(this, null),             // 13
        new LocalStateTable(this, null),        // 14
        new RouteTableOne(this, null),          // 15
        new SccpRoutingTableC(this, null),      // 16
        new LineStateMachine(this, null),       // 17
        new FourEntryRouteTable(this, null),    // 18
        new RouteTableThree(this, null),        // 19
    };

    /** The row { event, new state, function } of state for event, or null. */
    final int[] findRow(int state, int event) {
        if (state < 0 || state >= stateTables.length) {
            return null;
        }
        RouteTable table = stateTables[state];
        for (int i = 0; i < table.size(); i++) {
            int[] row = table.getRow(i);
            if (row[0] == event) {
                return row;
            }
            if (event < row[0]) {
                break;
            }
        }
        return null;
    }

    /**
     * Runs the machine from the given event. Returns false when an event had no row in the
     * current state (the event is then dropped and the state kept).
     */
    public synchronized boolean handleEvent(int event) {
        while (event != EVENT_NONE) {
            int[] row = findRow(state, event);
            if (row == null) {
                trace("[CmgrSm " + id + "] state " + state + ": no row for event " + event);
                return false;
            }
            trace("[CmgrSm " + id + "] " + state + " --" + event + "--> " + row[1] + " f" + row[2]);
            state = row[1];
            subState = event;
            event = dispatch(row[2]);
            setTimerForState();
        }
        return true;
    }

    /** Trace of the transitions (ConManagerTask writes it to the SCCP log); nothing here. */
    protected void trace(String message) {
    }

    /** Sets the main timer (and the server entry state) for the state just entered. */
    protected abstract void setTimerForState();

    /**
     * Runs function number func and returns its event. Function numbers by what the transitions
     * that use them need: 0 release and retry, 1 token granted, 2 register (onDial: SccpConnection.sendSetup, the
     * Register message 0x01), 3 request token (onRegister: sendRegistration, the token request 0x29),
     * 4 send keepalive, 5 connect, 6 keepalive timed out (retry), 7 lockout wait over,
     * 10 keepalive (registering / registered), 12 unregister, 15 connected, 16/17 connect failed,
     * 22 keepalive timed out (registered), 24 registered, 25 unregister timed out, 26 unregistered,
     * 29 rejected, 30 time update, 32 connection monitor, 33 unregister given up; the others
     * (8, 9, 11, 13, 14, 18, 20, 21, 23, 27, 28, 31) go to the remaining handlers by their bodies.
     */
    private int dispatch(int func) {
        switch (func) {
        case 0: return stopAndRetry();
        case 1: return onTokenCleared();
        case 2: return onDial();
        case 3: return onRegister();
        case 4: return onAck();
        case 5: return onIdleConnect();
        case 6: return onRetryAck();
        case 7: return onCycleEnd();
        case 8: return onRetry();
        case 9: return onNoop();
        case 10: return onAckCheck();
        case 11: return onIdle();
        case 12: return onCancelDisconnect();
        case 13: return onContinue();
        case 14: return onSetup();
        case 15: return onResetCount();
        case 16: return onFailRetry();
        case 17: return onFailFast();
        case 18: return onDefault();
        case 20: return onStopRetry();
        case 21: return onReset();
        case 22: return onRetryLimit();
        case 23: return onResetCause();
        case 24: return onTimeUpdate();
        case 25: return onTokenRetry();
        case 26: return onBusy();
        case 27: return onSendAck();
        case 28: return onLockoutCheck();
        case 29: return onLockout();
        case 30: return onTimeDateRequest();
        case 31: return onDialAgain();
        case 32: return onConnectionMonitor();
        case 33: return onLockoutSet();
        default: return EVENT_NONE;     // 19 (unused) and 34 (no function)
        }
    }

    protected abstract int stopAndRetry();
    protected abstract int onTokenCleared();
    protected abstract int onRegister();
    protected abstract int onDial();
    protected abstract int onAck();
    protected abstract int onIdleConnect();
    protected abstract int onRetryAck();
    protected abstract int onCycleEnd();
    protected abstract int onRetry();
    protected abstract int onNoop();
    protected abstract int onAckCheck();
    protected abstract int onIdle();
    protected abstract int onCancelDisconnect();
    protected abstract int onContinue();
    protected abstract int onSetup();
    protected abstract int onResetCount();
    protected abstract int onFailRetry();
    protected abstract int onFailFast();
    protected abstract int onDefault();
    protected abstract int onStopRetry();
    protected abstract int onReset();
    protected abstract int onRetryLimit();
    protected abstract int onResetCause();
    protected abstract int onTimeUpdate();
    protected abstract int onTokenRetry();
    protected abstract int onBusy();
    protected abstract int onSendAck();
    protected abstract int onLockoutCheck();
    protected abstract int onLockout();
    protected abstract int onTimeDateRequest();
    protected abstract int onDialAgain();
    protected abstract int onConnectionMonitor();
    protected abstract int onLockoutSet();
}
