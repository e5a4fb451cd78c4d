package cip.system;

/**
 * Defines the message family for the <code>ReservationStatusNotifier</code>
 */

public class StatusFamily extends MessageFamily
{
	StatusFamily() {}

	public short getID()
	{
		// The ID must be unique among message families.
		return 1542;
	}

	public Proxy createProxy(MessageSink2 sink)
	{
		return new ReservationStatusNotifier(sink);
	}
}
