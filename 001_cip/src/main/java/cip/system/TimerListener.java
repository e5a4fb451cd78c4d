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
    void timerFired (SystemTimer timer);

    /**
    * Receive canceled timer callbacks.
    *
    * @param timer the timer that canceled.
    */
    void timerCanceled (SystemTimer timer);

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
