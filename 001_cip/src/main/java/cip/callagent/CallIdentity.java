package cip.callagent;

/**
 * Holds a code, a count and a label describing a party within a call.
 */
final class CallIdentity {

	private final int code;
	private final int count;
	private final String label;

	/**
	 * Arguments land in differently named fields: number goes to code, digits to count, name to
	 * label.
	 */
	CallIdentity(int number, int digits, String name) {
		this.count = digits;
		this.code = number;
		this.label = name;
	}

	static int getCode(CallIdentity id) {
		return id.code;
	}

	static String getLabel(CallIdentity id) {
		return id.label;
	}
}
