/*
 * Drives ConfigContext's handleEvent through Machine, a subclass whose transition functions record
 * their own names and return scripted events, so each test can check the state reached, which
 * functions ran and in what order, and when the state timer was set. Most tests write state
 * directly to start partway through the table instead of replaying the registration path. Returned
 * events chain inside a single handleEvent call, and findRow is also checked directly for the
 * shape of its rows.
 */
package cip.sccp;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * The call manager state machine engine (ConfigContext, run by ConManagerTask): table walk,
 * function dispatch and chaining of the events the functions return.
 */
class ConfigContextTest {

    /** Records the functions run and the timer settings; a function returns a scripted event. */
    static final class Machine extends ConfigContext {
        /**
         * Names of the functions run, in order; tests read either the last entry or the whole
         * list.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Event each named function returns; a name missing here yields EVENT_NONE, which lets a
         * chain stop after that function.
         */
        final Map<String, Integer> returns = new HashMap<>();
        int timerSets;
        /** How many functions had run when the state's timer was last set. */
        int timerAfter;

        /**
         * Shared body of every override below: it appends the name first, so a function counts as
         * run even when it returns nothing.
         */
        int fn(String name) {
            calls.add(name);
            Integer r = returns.get(name);
            return r == null ? EVENT_NONE : r;
        }

        /**
         * Stores calls.size() at each timer set, so a test can tell whether any function ran after
         * the most recent timer set.
         */
        @Override protected void setTimerForState() { timerSets++; timerAfter = calls.size(); }

        @Override protected int stopAndRetry() { return fn("stopAndRetry"); }
        @Override protected int onTokenCleared() { return fn("onTokenCleared"); }
        @Override protected int onRegister() { return fn("onRegister"); }
        @Override protected int onDial() { return fn("onDial"); }
        @Override protected int onAck() { return fn("onAck"); }
        @Override protected int onIdleConnect() { return fn("onIdleConnect"); }
        @Override protected int onRetryAck() { return fn("onRetryAck"); }
        @Override protected int onCycleEnd() { return fn("onCycleEnd"); }
        @Override protected int onRetry() { return fn("onRetry"); }
        @Override protected int onNoop() { return fn("onNoop"); }
        @Override protected int onAckCheck() { return fn("onAckCheck"); }
        @Override protected int onIdle() { return fn("onIdle"); }
        @Override protected int onCancelDisconnect() { return fn("onCancelDisconnect"); }
        @Override protected int onContinue() { return fn("onContinue"); }
        @Override protected int onSetup() { return fn("onSetup"); }
        @Override protected int onResetCount() { return fn("onResetCount"); }
        @Override protected int onFailRetry() { return fn("onFailRetry"); }
        @Override protected int onFailFast() { return fn("onFailFast"); }
        @Override protected int onDefault() { return fn("onDefault"); }
        @Override protected int onStopRetry() { return fn("onStopRetry"); }
        @Override protected int onReset() { return fn("onReset"); }
        @Override protected int onRetryLimit() { return fn("onRetryLimit"); }
        @Override protected int onResetCause() { return fn("onResetCause"); }
        @Override protected int onTimeUpdate() { return fn("onTimeUpdate"); }
        @Override protected int onTokenRetry() { return fn("onTokenRetry"); }
        @Override protected int onBusy() { return fn("onBusy"); }
        @Override protected int onSendAck() { return fn("onSendAck"); }
        @Override protected int onLockoutCheck() { return fn("onLockoutCheck"); }
        @Override protected int onLockout() { return fn("onLockout"); }
        @Override protected int onTimeDateRequest() { return fn("onTimeDateRequest"); }
        @Override protected int onDialAgain() { return fn("onDialAgain"); }
        @Override protected int onConnectionMonitor() { return fn("onConnectionMonitor"); }
        @Override protected int onLockoutSet() { return fn("onLockoutSet"); }
    }

    @Test
    void registrationPath() {
        Machine m = new Machine();
        assertTrue(m.handleEvent(0));          // initial -> idle
        assertEquals(1, m.state);
        assertTrue(m.handleEvent(1));          // connect
        assertEquals(2, m.state);
        assertEquals("onIdleConnect", m.calls.get(m.calls.size() - 1));
        assertTrue(m.handleEvent(7));          // TCP connected
        assertEquals(7, m.state);
        assertTrue(m.handleEvent(11));         // register
        assertEquals(6, m.state);
        assertEquals("onDial", m.calls.get(m.calls.size() - 1)); // sends the Register message (0x01)
        assertTrue(m.handleEvent(15));         // registration acknowledged
        assertEquals(12, m.state);
        assertEquals("onTimeUpdate", m.calls.get(m.calls.size() - 1));
        // The sub-state holds 15, the same number as the acknowledgement event just handled.
        assertEquals(15, m.subState);
        // Five handleEvent calls above and five timer sets: no function returns an event here, so
        // nothing chains.
        assertEquals(5, m.timerSets);
    }

    @Test
    void keepaliveWhileRegistered() {
        Machine m = new Machine();
        // Starting in state 12 skips the registration path that leads there.
        m.state = 12;
        assertTrue(m.handleEvent(6));          // main timer: keepalive sent
        assertEquals(15, m.state);
        assertTrue(m.handleEvent(17));         // keepalive acknowledged
        assertEquals(12, m.state);
    }

    @Test
    void returnedEventsChain() {
        Machine m = new Machine();
        m.state = 6;                           // registering
        // Without this script onAckCheck returns EVENT_NONE, and the machine would stop in state
        // 13.
        m.returns.put("onAckCheck", 17);       // secondary: no need to wait for the ack
        assertTrue(m.handleEvent(6));
        assertEquals(6, m.state);              // 6 -6-> 13 -17-> 6
        // onReset returns EVENT_NONE, so the chain ends after the second function.
        assertEquals(List.of("onAckCheck", "onReset"), m.calls);
    }

    @Test
    void unknownEventKeepsState() {
        Machine m = new Machine();
        m.state = 7;
        // State 7 has no row for event 3: handleEvent returns false, runs no function and leaves
        // the state as it was.
        assertFalse(m.handleEvent(3));
        assertEquals(7, m.state);
        assertTrue(m.calls.isEmpty());
    }

    @Test
    void unregisterAndConnectionLoss() {
        Machine m = new Machine();
        m.state = 12;
        assertTrue(m.handleEvent(18));         // unregister
        assertEquals(16, m.state);
        assertTrue(m.handleEvent(19));         // unregistered
        assertEquals(7, m.state);
        // State is reset by hand because the unregister path above left it at 7.
        m.state = 12;
        assertTrue(m.handleEvent(8));          // connection lost
        assertEquals(3, m.state);
        // onRetry releases the session (stopping the timer): the retry wait's timer is set after it
        assertEquals("onRetry", m.calls.get(m.calls.size() - 1));
        // Equal counts mean the retry wait's timer was set after onRetry, the last function run.
        assertEquals(m.calls.size(), m.timerAfter);
    }

    @Test
    void everyStateHasATableWithOrderedRows() {
        Machine m = new Machine();
        // Scans states 0 to 19 and events 0 to 25; each row found must have a first element that
        // rises with the event, a next state in 0..19 and a third element in 0..34.
        for (int s = 0; s < 20; s++) {
            int last = -1;
            for (int e = 0; e <= 25; e++) {
                int[] row = m.findRow(s, e);
                if (row != null) {
                    assertTrue(row[0] > last);
                    assertTrue(row[1] >= 0 && row[1] < 20, "state " + s + " event " + e);
                    assertTrue(row[2] >= 0 && row[2] <= 34);
                    last = row[0];
                }
            }
        }
        // State 20 lies outside the table, so findRow returns null instead of a row.
        assertNull(m.findRow(20, 0));
    }
}
