/*
 * Carries the arguments of one SidecarControl call as final fields. Each package constructor
 * covers one argument shape: text with three flags, call state with call index and flags, a single
 * value, a key only, or nothing. Each delegates to the private full constructor, which sets the
 * fields that shape does not use to 0, false or null.
 */
package cip.sidecar;

import cip.callagent.CallState;
import cip.system.Message;

/**
 * One SidecarControl call carried from SidecarControlProxy to SidecarMessageDispatcher.
 */
final class SidecarMessage extends Message {
	final int keyIndex;
	final int value;
	final boolean firstFlag;
	final boolean secondFlag;
	final boolean thirdFlag;
	final CallState callState;
	final int callIndex;
	final int callFlags;
	/**
	 * Private and read through getText; it is null in every shape except the text one.
	 */
	private final String text;

	private SidecarMessage(Object source, short id, int keyIndex, int value, String text, boolean firstFlag,
			boolean secondFlag, boolean thirdFlag, CallState callState, int callIndex, int callFlags) {
		// Each message is put in SidecarControl.family, so sinks can recognise it by family ID.
		super(SidecarControl.family, source, id);
		this.keyIndex = keyIndex;
		this.value = value;
		this.text = text;
		this.firstFlag = firstFlag;
		this.secondFlag = secondFlag;
		this.thirdFlag = thirdFlag;
		this.callState = callState;
		this.callIndex = callIndex;
		this.callFlags = callFlags;
	}

	SidecarMessage(Object source, short id, int keyIndex, String text, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
		this(source, id, keyIndex, 0, text, firstFlag, secondFlag, thirdFlag, null, 0, 0);
	}

	SidecarMessage(Object source, short id, int keyIndex, CallState callState, int callIndex, int callFlags) {
		this(source, id, keyIndex, 0, null, false, false, false, callState, callIndex, callFlags);
	}

	SidecarMessage(Object source, short id, int keyIndex, int value) {
		this(source, id, keyIndex, value, null, false, false, false, null, 0, 0);
	}

	SidecarMessage(Object source, short id, int keyIndex) {
		// Chains to the value form with value 0; the id-only form below chains here with key 0, so
		// both end with keyIndex and value at 0.
		this(source, id, keyIndex, 0);
	}

	SidecarMessage(Object source, short id) {
		this(source, id, 0, 0);
	}

	static String getText(SidecarMessage message) {
		return message.text;
	}
}
