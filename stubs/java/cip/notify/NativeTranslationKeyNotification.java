package cip.notify;

import java.util.Hashtable;

/**
 * Stand-in for the phone's native translation-key notification, which hands the localized
 * strings of the Java layer to the native user interface. There is no native user interface
 * here: the last table sent is kept, key by key.
 */
final class NativeTranslationKeyNotification {

	static final Hashtable translations = new Hashtable();

	private NativeTranslationKeyNotification() {}

	static synchronized void sendTranslationKeys(String[] keys, String[] values) {
		for (int i = 0; i < keys.length && i < values.length; i++) {
			translations.put(keys[i], values[i]);
		}
	}
}
