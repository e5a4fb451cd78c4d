package cip.system;

/**
* The <code>TimerListener</code> interface is implemented by clients that
* use the <code>TimerManager</code> to receive timer callbacks.
*
* @see TimerManager
*/
public interface TimerListener extends Listener {
    /**
    * Receive fired timer callbacks.
    *
    * @param timer the timer that fired.
    */
    default void timerFired (SystemTimer timer) { if (timer instanceof Timer) timerFired((Timer) timer); }

    /**
     * The 002 listeners take the Timer (the SystemTimer they create) under these names: when
     * they implement only these, the SystemTimer callbacks reach them.
     */
    default void timerFired (Timer timer) {}
    default void timerCanceled (Timer timer) {}

    /**
    * Receive canceled timer callbacks.
    *
    * @param timer the timer that canceled.
    */
    default void timerCanceled (SystemTimer timer) { if (timer instanceof Timer) timerCanceled((Timer) timer); }

    /**
     * TimerListenerSink compares message family IDs against this family to recognise timer
     * callbacks.
     */
    static final MessageFamily NO_OP_TYPE = new TimerListenerFamily();

    /** The same family under the names that callers use. */
    static final MessageFamily TYPE = NO_OP_TYPE, KEY = NO_OP_TYPE, DEFAULT = NO_OP_TYPE, FAMILY = NO_OP_TYPE,
        INTERFACE_ID = NO_OP_TYPE, MESSAGE_KEY = NO_OP_TYPE, QUEUE = NO_OP_TYPE, QUEUE_ID = NO_OP_TYPE,
        TIMER = NO_OP_TYPE, TIMER_SERVICE = NO_OP_TYPE, TIMER_TYPE = NO_OP_TYPE;
}
