/*
 * A mutable record of one call's id, active and ready flags, timer, priority, status,
 * authentication and encryption levels, and local and remote name pairs. The fields are reached
 * through static getters and setters that take the record as their first argument. Each setter
 * returns the value it stored, so a caller can assign a value and use it in one expression.
 */
package cip.callagent;

final class CallStateData {

	private CallId state = CallId.NULL_ID;

	private boolean active = false;

	private boolean ready = false;

	/**
	 * Each record starts with its own CallTimer instance rather than a shared one.
	 */
	private CallTimer context = new CallTimer();

	private CallPriority mode = CallPriority.ROUTINE;

	private CallStatus level = CallStatus.EMPTY;

	/**
	 * Authentication and encryption are tracked separately, and both start as UNKNOWN.
	 */
	private AuthLevel authState = AuthLevel.UNKNOWN;

	private AuthLevel encryptionState = AuthLevel.UNKNOWN;

	private StringPair localState = StringPair.EMPTY;

	private StringPair remoteState = StringPair.EMPTY;

	private Object payload = null;

	private CallStateData() {}

	/**
	 * The access argument is not read, and the record starts with the defaults above.
	 */
	CallStateData(CallStateDataAccess access) {
		this();
	}

	static CallStatus getLevel(CallStateData data) {
		return data.level;
	}

	/**
	 * For example, setLevel(d, s) stores s in d's level and returns s, so a following getLevel(d)
	 * yields s.
	 */
	static CallStatus setLevel(CallStateData data, CallStatus level) {
		data.level = level;
		return level;
	}

	static boolean setReady(CallStateData data, boolean ready) {
		data.ready = ready;
		return ready;
	}

	static boolean isReady(CallStateData data) {
		return data.ready;
	}

	static CallPriority setMode(CallStateData data, CallPriority mode) {
		data.mode = mode;
		return mode;
	}

	static CallPriority getMode(CallStateData data) {
		return data.mode;
	}

	static StringPair setLocalState(CallStateData data, StringPair localState) {
		data.localState = localState;
		return localState;
	}

	static StringPair getLocalState(CallStateData data) {
		return data.localState;
	}

	static StringPair setRemoteState(CallStateData data, StringPair remoteState) {
		data.remoteState = remoteState;
		return remoteState;
	}

	static StringPair getRemoteState(CallStateData data) {
		return data.remoteState;
	}

	static CallTimer setContext(CallStateData data, CallTimer context) {
		data.context = context;
		return context;
	}

	static CallTimer getContext(CallStateData data) {
		return data.context;
	}

	static CallId setState(CallStateData data, CallId state) {
		data.state = state;
		return state;
	}

	static CallId getState(CallStateData data) {
		return data.state;
	}

	static AuthLevel setEncryptionState(CallStateData data, AuthLevel encryptionState) {
		data.encryptionState = encryptionState;
		return encryptionState;
	}

	static AuthLevel getEncryptionState(CallStateData data) {
		return data.encryptionState;
	}

	static AuthLevel setAuthState(CallStateData data, AuthLevel authState) {
		data.authState = authState;
		return authState;
	}

	static AuthLevel getAuthState(CallStateData data) {
		return data.authState;
	}

	static boolean setActive(CallStateData data, boolean active) {
		data.active = active;
		return active;
	}

	static boolean isActive(CallStateData data) {
		return data.active;
	}

}
