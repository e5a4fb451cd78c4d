package cip.callagent;

/**
 * Typed wrapper around call feature values.
 */
public final class CallModeType {

	/**
	 * Static instances for Hold
	 */
	public static final CallModeType HOLD = new CallModeType(CallFeature.HOLD);
	
	/**
	 * Static instances for Transfer
	 */
	public static final CallModeType TRANSFER = new CallModeType(CallFeature.TRANSFER);
	
	/**
	 * Static instances for End
	 */
	public static final CallModeType END = new CallModeType(CallFeature.END);
	
	/**
	 * Static instances for Conference
	 */
	public static final CallModeType CONFERENCE = new CallModeType(CallFeature.CONFERENCE);

	/**
	 * Package-private, so only this package reads the wrapped CallFeature.
	 */
	final CallFeature type; 
	
	/**
	 * Private, so HOLD, TRANSFER, END and CONFERENCE are the only instances, each wrapping the
	 * matching CallFeature.
	 */
	private CallModeType(CallFeature type) {
		this.type = type;
	}
	

	/**
	 * The names the call agent's dial service (CallAgent.handleCallEvent) reads the four by, in
	 * the same order: RELEASE, RESUME, HOLD, HANG_UP.
	 */
	public static final CallModeType RELEASE = TRANSFER;
	public static final CallModeType RESUME = CONFERENCE;
	public static final CallModeType HANG_UP = END;
}
