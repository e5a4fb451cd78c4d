package ipphone.xml;

/**
 * a name and a value that the name represents
 *
 */

public abstract class XmlNamedValue {

    public XmlNamedValue(QName myName, XmlValueBase myValue) {
        this.name = myName;
        this.value = myValue;
    }

    /**
     * process the String parameter and convert to Object that is returned by getValue()
     */
    protected final void processValue(String valueString) throws XmlParseException {
        value.parseValue(valueString);
    }

    /**
     * @return the converted and stored value
     */
    public final Object getValue() {
        // Returns whatever the last processValue stored, or the value type's default if nothing
        // was parsed.
        return value.getValue();
    }

    /**
     * @return the QName for this value
     */
    public final QName getXmlName() { return name; }

    /**
     * The name and the value holder are fixed for the life of this object.
     */
    private final QName name;
    private final XmlValueBase value;
}
