package ipphone.xml;

/**
 * container class processor of boolean values in xml tags.
 */
public final class XmlBooleanNode extends XmlBinding {
    private final Boolean value;

    public XmlBooleanNode(String name, boolean require) {
        this(new QName(name), require);
    }

    public XmlBooleanNode(String name, boolean require, boolean value) {
        this(new QName(name), require, value);
    }

    public XmlBooleanNode(QName name, boolean require) {
        // require sets minOccurs to 1, otherwise 0. maxOccurs is always 1.
        super(name, require ? 1 : 0, 1);
        // require is true set minOccurs to one
        value = null;
    }

    public XmlBooleanNode(QName name, boolean require, boolean value) {
        super(name, require ? 1 : 0,
            1);
            // require is true set minOccurs to one

        this.value = new Boolean(value);
    }

    final XmlElement createNode(PathKey pathName) {
        return new XmlElement(pathName, new BooleanItem());
    }

    /**
     * Yields "true" or "false" as the default, or null without one. A required node with a default
     * fails when the parent's schema map is built.
     */
    protected final String getText() {
        return value == null ? null : value.toString();
    }
}
