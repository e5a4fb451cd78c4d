/*
 * Abstract value parsed from text and read back as an Object; NULL_VALUE is one shared
 * XmlIgnoredValue instance for subclasses.
 */
package ipphone.xml;

public abstract class XmlValueBase {

	protected static final XmlValueBase NULL_VALUE = new XmlIgnoredValue();

	protected abstract void parseValue(final String text) throws XmlParseException;
	protected abstract Object getValue();
}
