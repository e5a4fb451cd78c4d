/*
 * Holds a name with a class, as built by ToneBundle.getTones.
 */
package cip.l10n;

final class ToneEntry {
	final String name;
	final Class type;

	//------------------------------------------------------------
	ToneEntry(String name, Class type) {
		this.name = name;
		this.type = type;
	}

}
