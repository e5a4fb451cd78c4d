package cip.system;

/**
* An interface for receiving reservation status updates.
*/
public interface StatusListener extends Listener {
    /** Indicates a reservation status change. */
    void statusChanged (ReservationStatus status);

    /**
     * Family that identifies status change messages.
     */
    static final MessageFamily TYPE = new StatusFamily();
}
