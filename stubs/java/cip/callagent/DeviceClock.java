package cip.callagent;

/**
 * STAND-IN for the phone's system clock, which the call control sets from the time the call
 * manager (SCCP system epoch) or the SIP stack (platformSetTime) sends. A JVM cannot set the
 * operating system's clock, so this keeps the offset from this machine's clock; currentTimeMillis()
 * gives the time last set.
 */
public final class DeviceClock {
	private static final DeviceClock INSTANCE = new DeviceClock();

	private volatile long offset;

	public static DeviceClock getInstance() {
		return INSTANCE;
	}

	/** Sets the clock to the given time (milliseconds since 1970). */
	public void setEpoch(long millis) {
		offset = millis - System.currentTimeMillis();
	}

	/** The SIP adapter's name for setEpoch. */
	public void setTimeout(long millis) {
		setEpoch(millis);
	}

	public long currentTimeMillis() {
		return System.currentTimeMillis() + offset;
	}
}
