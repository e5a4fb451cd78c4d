/*
 * Returns a one-element array that pairs the tone property name with its class. The class is
 * loaded by name on first use and cached in a static field.
 */
package cip.l10n;

/**
 * Lists the localization tone entries.
 */
public class ToneBundle {

	static Class tonesPropertyClass;

	private ToneBundle() {
	}

	public static final ToneEntry[] getTones() {
		return new ToneEntry[] {
			new ToneEntry("device.localization.tones", (tonesPropertyClass != null ? tonesPropertyClass : (tonesPropertyClass = loadClass("cip.l10n.TonesProperty"))))
		};
	}

	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			// A missing class turns into an error instead of a checked exception.
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
