/*
 * Matches keypad presses against registered sequences and decides when each completed one is
 * delivered. While enabled, every PRESSED key advances all SequenceMatchers in the pending list. A
 * completed match fires at once when no matcher is partway through; otherwise a 1500 ms timer
 * gives a longer sequence time to finish. A gap of more than 2000 ms between presses restarts
 * every matcher. The timer comes back through the queue manager as timerFired.
 */
package cip.input.userio;

import cip.userio.InputManager;

import cip.util.CircularList;
import cip.util.ElementCursor;
import cip.util.ObjectList;
import app.ApplicationCallback;
import app.ServiceLocator;
import cip.system.InterfaceProvider;
import cip.system.Listener;
import cip.system.SystemTimer;
import cip.system.TimerListener;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;

public final class SequenceTimer
   implements ApplicationCallback, KeypadListener, TimerListener, InterfaceProvider {
    private static final long PRESS_WINDOW = 2000;
    private static final int TIMER_DELAY = 1500;
    private final ObjectList pending;
    private boolean enabled;
    /**
     * lastPressTime starts at 0, so the first press always sees a gap larger than PRESS_WINDOW and
     * resets every matcher.
     */
    private long lastPressTime;
    private TimerListenerProxy queueTimer;
    private SystemTimer timer;
    private final InputManager manager;

    private SequenceTimer(InputManager m) {
        manager = m;
        pending = new CircularList();
        enabled = true;
    }

    public SequenceTimer(InputManager m, UserIOMarker marker) {
        this(m);
    }

    public void initialize() {
    }

    /**
     * Removes every registered sequence and detaches the timer proxy from the queue manager; the
     * queueTimer field keeps its value.
     */
    public void clear() {
        pending.clear();
        if (queueTimer != null) {
            manager.getQueueManager().removeTimerListenerProxy(queueTimer);
        }
    }

    public Listener getInterface(Class interfaceType) {
        return this;
    }

    public void addSequence(String sequence, ServiceLocator listener) {
        pending.addLast(new SequenceMatcher(sequence, listener, null));
    }

    public void removeSequence(String sequence, ServiceLocator listener) {
        ElementCursor cursor = pending.cursor();
        while (cursor.hasNext()) {
            SequenceMatcher matcher = (SequenceMatcher) cursor.next();
            // Every matcher whose listener and sequence both match is removed, so duplicates added
            // by addSequence all go.
            if (matcher.listener.equals(listener)) {
               if (matcher.sequence.equals(sequence)) {
                  cursor.remove();
               }
            }
        }
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void onKeypad(KeyState state, KeypadKey key) {
        // Any keypad event, including releases and events while disabled, cancels a pending timer
        // before anything else happens.
        if ((timer != null) && (timer.isRunning())) {
            timer.cancel();
        }
        if (enabled) {
            if (state == KeyState.PRESSED) {
                long now = System.currentTimeMillis();
                if ((now - lastPressTime) > PRESS_WINDOW) {
                    clearPending();
                }
                handleKey(key);
                lastPressTime = now;
            }
        }
    }

    /** Key sequences typed so far start over (the call UI resets them when the focus moves). */
    public void reset() {
        clearPending();
    }

    private void clearPending() {
        ElementCursor cursor = pending.cursor();
        while (cursor.hasNext()) {
            SequenceMatcher matcher = (SequenceMatcher) cursor.next();
            matcher.reset();
        }
    }

    /**
     * With "12" and "123" registered, keys 1 and 2 leave "12" matched and "123" partial, so the
     * timer starts. A 3 within the window cancels it: "12" restarts and misses, "123" matches with
     * no partial left, and only "123" fires.
     */
    private void handleKey(KeypadKey key) {
        int partial = 0;
        int matched = 0;
        ElementCursor cursor = pending.cursor();
        while (cursor.hasNext()) {
            SequenceMatcher matcher = (SequenceMatcher) cursor.next();
            int state = matcher.advance(key);
            if (state == SequenceMatcher.STATE_PARTIAL) {
                ++partial;
            }
            if (state == SequenceMatcher.STATE_MATCHED) {
                ++matched;
            }
        }
        // a complete match fires at once unless a longer sequence may still match
        if (matched > 0) {
            if (partial > 0) {
                startTimer();
            } else {
                firePending();
            }
        }
    }

    private void firePending() {
        ElementCursor cursor = pending.cursor();
        while (cursor.hasNext()) {
            SequenceMatcher matcher = (SequenceMatcher) cursor.next();
            matcher.fire();
        }
    }
 
    private void startTimer() {
        // The proxy is created once, wrapping this object in a TimerListenerSink. If the manager
        // returns null, no timer runs, and the completed match resets on that matcher's next
        // advance.
        if (queueTimer == null) {
            queueTimer = (TimerListenerProxy)
               manager.getQueueManager().createTimerListenerProxy(
                  new TimerListenerSink(this),
                  TimerListener.NO_OP_TYPE);
            if (queueTimer == null) {
                return;
            }
        }
        if (timer == null) {
            timer =
               new SystemTimer(queueTimer, TIMER_DELAY, 1, null);
        } else {
            // Later matches reuse the same SystemTimer and restart it with TIMER_DELAY.
            timer.start(TIMER_DELAY);
        }
    }
    public void timerFired(SystemTimer timer) {
        if (enabled) {
            // Only matchers still in STATE_MATCHED fire. Every matcher then restarts, so partial
            // ones are dropped even when the keypad is disabled.
            firePending();
        }
        clearPending();
    }

    public void timerCanceled(SystemTimer timer) {
    }
}
