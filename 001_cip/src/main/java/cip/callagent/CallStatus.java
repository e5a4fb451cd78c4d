package cip.callagent;

/** 
 * CallStatus holds the call type together with the two
 * parties of a call.
 * 
 */
public class CallStatus {

	/**
	 * Predefined empty CallStatus.
	 */
	public static final CallStatus EMPTY = new CallStatus();

	/*
	 *  Caller and  callee identifier members
	 */
	public final CallDirection callType;
	/**
	 * Both parties are final, so an instance never changes after construction.
	 */
	public final StringPair origin;
	public final StringPair destination;

/**
 * CallStatus constructor
 *
 */
	private CallStatus() {
		// Delegate to the package protected constructor
		this(CallDirection.UNKNOWN, StringPair.EMPTY, StringPair.EMPTY);
	}
// ---------------------------------------------------------
/**
 * CallStatus constructor
 *
 */
	CallStatus(
		CallDirection callType,
		StringPair destination,
		StringPair origin) {
		// The parameters take destination before origin; callers must keep that order.
		this.callType = callType;
		this.origin = origin;
		this.destination = destination;
	}

// ---------------------------------------------------------
/**
 * Returns true if object o is a CallStatus
 * and has the same call type, destination and origin as this one
 */
	public boolean equals(Object o) {
		// Equal only to another CallStatus with equal call type, destination and origin.
		if (o != null && (o instanceof CallStatus)) {
			return (
				callType.equals(((CallStatus) o).callType)
					&& destination.equals(((CallStatus) o).destination)
					&& origin.equals(((CallStatus) o).origin));
		} else {
			return false;
		}
	}

	/** The called party (name, number) as the call info XML reads it. */
	StringPair calledParty() {
		return destination;
	}

	/** The calling party (name, number) as the call info XML reads it. */
	StringPair callingParty() {
		return origin;
	}
}
