package cip.system;

/**
 * Provides the message for notifying listeners of reservation changes. 
 * 
 */
public final class ReservationNotifier  extends Proxy implements ReservationListener
{
	/**
	 * These IDs travel in each message. MessageSinkAdapter.dispatch matches them by number: 1
	 * reserved, 2 released, 3 expired, 4 state change. Changing a value here breaks that dispatch.
	 */
	private static final short		EVENT_RESERVED = 1;
	private static final short		EVENT_RELEASED = 2;
	private static final short		EVENT_EXPIRED = 3;
	private static final short		EVENT_STATE_CHANGED = 4;
	
	/**
	 * ReservationNotifier constructor.
	 * 
	 * @param sink where the proxy event will be delivered
	 */
	public ReservationNotifier(MessageSink2 sink) { super(sink); }
	
	/**
	 * Notification of reservation.
	 * 
	 * @param reservation where the reservation has been made
	 */
	public void onReserved(Reservation reservation, Resource resource)
	{
		// No listener is called here. The call is packaged as a message in the reservation family
		// and handed to the sink.
		getSink().sinkMessage(new Message(ReservationListener.family, this, 
				EVENT_RESERVED, reservation, resource));
	}
	
	/**
	 * Notification of release.
	 * 
	 * @param reservation where the reservation has been released
	 */
	public void onReleased(Reservation reservation, Resource resource)
	{
		getSink().sinkMessage(new Message(ReservationListener.family, this, 
				EVENT_RELEASED, reservation, resource));
	}
	
	/**
	 * Notification of expiration.
	 * 
	 * @param reservation where the reservation has expired
	 */
	public void onExpired(Reservation reservation, Resource resource)
	{
		getSink().sinkMessage(new Message(ReservationListener.family, this, 
				EVENT_EXPIRED, reservation, resource));
	}
	

	/**
	 * Notification of a change of state
	 * 
	 * @param reservation where the reservation has changed state
	 * @param active the new state
	 */
	public void onStateChanged(Reservation reservation, Resource resource, boolean active)
	{
		// The flag is boxed because message parameters are objects. Dispatch unboxes it from the
		// third parameter.
		getSink().sinkMessage(new Message(ReservationListener.family, this, 
				EVENT_STATE_CHANGED, reservation, resource, new Boolean(active)));
	}
}
