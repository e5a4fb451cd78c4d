package cip.system;

/**
 * <code>ReservationStatusNotifier</code> is a proxy event used to for the publishing of the
 * reservation status change.
 * 
 */
public final class ReservationStatusNotifier extends Proxy implements StatusListener
{
	private static final short STATUS_CHANGED = 1;
		
	/**
	 * Create a new ReservationStatusNotifier object 
	 * 
	 * @param messageSink to put the proxy event message on
	 */
	public ReservationStatusNotifier(MessageSink2 messageSink) { super(messageSink); }
	
	/**
	 * A method to be called to provide the message that the status has changed
	 * @param reservationStatus for the state of the system
	 */
	public void statusChanged(ReservationStatus reservationStatus)
	{
		// The status object is the single parameter, sent under StatusListener.TYPE rather than
		// the reservation family.
		getSink().sinkMessage(new Message(StatusListener.TYPE, this, STATUS_CHANGED, reservationStatus));
	}
}
