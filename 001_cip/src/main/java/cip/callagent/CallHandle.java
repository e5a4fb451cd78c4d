package cip.callagent;

/**
 * Names one call across the call agent, the call control (SCCP call reference, SIP call id) and
 * the media manager. The base handle carries the call id; IndexedKey adds the line. Two handles
 * are equal when their call ids are equal. DEFAULT names no call.
 */
public class CallHandle {

	public static final CallHandle DEFAULT = new CallHandle();

	// The names other classes give the handle of no call.
	public static final CallHandle NONE = DEFAULT;
	public static final CallHandle NO_HANDLE = DEFAULT;
	public static final CallHandle NULL_HANDLE = DEFAULT;
	public static final CallHandle MAIN = DEFAULT;

	private final int callId;

	private String label = "";

	private int type;

	private String dialString = "";

	private int dialDelay;

	private String externalAppId;

	private boolean externalAppUi;

	public CallHandle() {
		this(0);
	}

	public CallHandle(int callId) {
		this.callId = callId;
	}

	public int getCallId() {
		return callId;
	}

	/**
	 * The base handle is on no line; IndexedKey names its line.
	 */
	public int getLineId() {
		return 0;
	}

	// The names other classes read the handle by.
	public final int getId() { return getCallId(); }
	public final int getStreamId() { return getCallId(); }
	public final int getCode() { return getCallId(); }
	public final int getSequence() { return getCallId(); }
	public final int getFormat() { return getCallId(); }
	public int getValue() { return getCallId(); }
	public final int getIndex() { return getLineId(); }
	public final int getIdentity() { return getLineId(); }
	public final int getDeviceId() { return getLineId(); }
	public final int getMode() { return getLineId(); }
	public final int getReference() { return getCallId(); }
	public final String getConnectionId() { return label; }
	public final int getCause() { return type; }

	public final void setLabel(String label, int type) {
		this.label = label;
		this.type = type;
	}

	public final String getLabel() {
		return label;
	}

	public final int getType() {
		return type;
	}

	/**
	 * The dial string and inter-digit delay the call was placed with.
	 */
	public final void setDialInfo(String dialString, int dialDelay) {
		this.dialString = dialString;
		this.dialDelay = dialDelay;
	}

	/** The dialer's name of setDialInfo: the digits to dial on this call and the delay before. */
	public final void dial(String dialString, int dialDelay) {
		setDialInfo(dialString, dialDelay);
	}

	public final String getDialString() {
		return dialString;
	}

	public final int getDialDelay() {
		return dialDelay;
	}

	/**
	 * The application that placed the call and whether it keeps the call on its own screen.
	 */
	public final void setExternalApp(String externalAppId, boolean externalAppUi) {
		this.externalAppId = externalAppId;
		this.externalAppUi = externalAppUi;
	}

	public final String getExternalAppId() {
		return externalAppId;
	}

	public final boolean usesExternalAppUi() {
		return externalAppUi;
	}

	public boolean equals(Object o) {
		return o instanceof CallHandle && ((CallHandle) o).callId == callId;
	}

	public int hashCode() {
		return callId;
	}

	public String toString() {
		return getLineId() + ":" + callId;
	}
}
