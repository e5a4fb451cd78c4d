/*
 * Enumerated value: parseValue accepts text only if it equals the string form of one of the
 * allowed TextItems, with or without case as set at construction. It then stores that item in
 * value.
 */
package ipphone.xml;

import cip.util.TextItem;

public abstract class XmlEnumElement extends XmlValueBase {

	private final TextItem[] validValues;
	private final boolean caseSensitive;

	protected TextItem value;

	protected XmlEnumElement(final TextItem[] values, final boolean caseSens) {
		if (values == null) throw new NullPointerException("ValidValues cannot be null");
		validValues = values;
		caseSensitive = caseSens;
	}

	/**
	 * When nothing matches it throws and leaves the previously stored value unchanged.
	 */
	protected final void parseValue(final String text) throws XmlParseException {
		final TextItem temp = findValidValue(text);
		if (temp == null)
			throw new XmlParseException("Invalid EnumValue: " + text);
		value = temp;
	}

	/**
	 * Linear scan that returns the first match or null. With case-insensitive matching, entries On
	 * and ON both match on, and the earlier one is returned. A null text matches nothing.
	 */
	private final TextItem findValidValue(final String text) {
		TextItem result = null;
		/* iterate through the validValues testing for a match */
		for (int i = 0; i < validValues.length; i++) {
			boolean matches =
				caseSensitive
					? (validValues[i].toString().equals(text))
					: (validValues[i].toString().equalsIgnoreCase(text));
			if (matches) {
				result = validValues[i];
				break;
			}
		}
		return result;
	}
}
