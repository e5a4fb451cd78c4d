/*
 * Abstract byte-array value: subclasses fill data in parseValue, getValue returns it, and the min
 * and max bounds are fixed at construction.
 */
package ipphone.xml;

public abstract class XmlByteValue extends XmlValueBase {

	protected final int minValue, maxValue;
	protected byte[] data = null;

	protected final Object getValue() { return data; }

	protected abstract void parseValue(final String text) throws XmlParseException;

	public XmlByteValue(final int min, final int max) {
		minValue = min;
		maxValue = max;
	}
}
