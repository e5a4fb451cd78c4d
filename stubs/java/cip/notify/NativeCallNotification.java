package cip.notify;

import java.util.Hashtable;

/**
 * Stand-in for the phone's native call notification (the incoming-call notice outside the Java
 * screens). There is no native user interface here: the notices being shown are kept by call id
 * as "name number" until cleared.
 */
final class NativeCallNotification {

	static final Hashtable shown = new Hashtable();

	private NativeCallNotification() {}

	static synchronized void showNotification(int callId, String name, String number) {
		shown.put(Integer.valueOf(callId), name + " " + number);
	}

	static synchronized void clearNotification(int callId) {
		shown.remove(Integer.valueOf(callId));
	}
}
