/*
 * Describes an XML element holding a boolean, built either from a local name or from a QName, plus
 * a fixed value.
 */
package ipphone.xml;

/**
 * element item for a boolean value.
 *
 */
public final class XmlBooleanDescriptor extends ElementItem {

	private final Boolean value = null;

    public XmlBooleanDescriptor(String localName, boolean fixedValue) {
        this(new QName(localName, (byte) 2), fixedValue);

    }

    public XmlBooleanDescriptor(QName name, boolean fixedValue) {
        super(name,fixedValue);
    }

	/**
	 * Each call builds a new ItemElement that pairs this descriptor's name with a fresh
	 * BooleanItem.
	 */
	final ItemElement toElement() {
		return new ItemElement(name, new BooleanItem());
    }

	protected final String getText() {
	    return value == null? null : value.toString();
	}
}
