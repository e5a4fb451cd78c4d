package cip.system;

/**
 * <code>ReservationListener</code> is used to receive reservation change. 
 * 
 */
public interface ReservationListener extends Listener
{
	/**
	 * Reservation message family used by sinks and sources.
	 */
	public static final MessageFamily family = new SinkFamily();
	/** The same family under the name that callers use. */
	public static final MessageFamily MESSAGE_FAMILY = family;

	/**
	 * Notification of reservation.
	 * 
	 * @param reservation where the reservation has been made
	 */	
	public void onReserved(Reservation reservation, Resource resource);
	
	/**
	 * Notification of release.
	 * 
	 * @param reservation where the reservation has been released
	 */
	public void onReleased(Reservation reservation, Resource resource);
	
	/**
	 * Notification of expiration.
	 * 
	 * @param reservation where the reservation has expired
	 */
	public void onExpired(Reservation reservation, Resource resource);
	
	
	/**
	 * Notification of a change of state
	 * 
	 * @param reservation where the reservation has changed state
	 * @param active the new state
	 */
	public void onStateChanged(Reservation reservation, Resource resource, boolean active);

}
