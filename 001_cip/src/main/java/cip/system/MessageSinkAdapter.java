package cip.system;

/**
 * <code>MessageSinkAdapter</code> provides sinks and handles dispatching of events to a listener. 
 * 
 */
public final class MessageSinkAdapter implements MessageSink2
{
	private final ReservationListener listener;

	/**
	 * Create a sink adapter.
	 * 
	 * @param listener listener forwarding messages are sent to.
	 */
	public MessageSinkAdapter(ReservationListener listener) { this.listener = listener; }

	/**
	 * @see MessageSink2#sinkMessage(Event)
	 */
	public void sinkMessage(Event event) { MessageSinkAdapter.dispatch(listener, event); }

	/**
	 * Dispatch an event to a listener
	 * 
	 * @param listener where the reservations are sent to
	 * @param event the event which is being sent to the listener
	 */
	public static void dispatch(ReservationListener listener, Event event) { 
		// Events of any other family are ignored. Families are compared by ID, not by instance.
		if (event.getFamily().getID() == ReservationListener.family.getID())
		{
			Message msg = (Message)event;
			Reservation rs = (Reservation)msg.getParam1();
			Resource rl = (Resource)msg.getParam2();
			// Cases match the IDs sent by ReservationNotifier, and an unknown ID is ignored. Case
			// 4 expects a Boolean in the third parameter.
			switch (event.getID())
			{
				case 1:
					listener.onReserved(rs, rl);
					break;
	
				case 2:
					listener.onReleased(rs, rl);
					break;
	
				case 3:
					listener.onExpired(rs, rl);
					break;
	
				case 4:
					listener.onStateChanged(rs, rl, ((Boolean)msg.getParam3()).booleanValue());
					break;
			}
		}
	}
}
