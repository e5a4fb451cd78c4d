package cip.system;

/**
 * Defines the message family for the <code>SystemControlProxy</code>
 */
public class SystemControlFamily extends MessageFamily {
	SystemControlFamily() {}

	/**
	 * The ID must be unique among message families.
	 */
	public short getID() {
		return 1541;
	}

	public Proxy createProxy(MessageSink2 sink) {
		return new SystemControlProxy(sink);
	}
}
