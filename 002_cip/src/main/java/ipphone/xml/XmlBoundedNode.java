/*
 * Schema binding for a single string element whose length is checked. createNode gives each parsed
 * element an XmlLengthValue holding the stored limits, and getText supplies the optional default
 * text.
 */
package ipphone.xml;

/**
 * schema node for a string element with length limits
 */
public final class XmlBoundedNode extends XmlBinding {
    private final int maxLength;
    private final int minLength;
    private final String text;

    public XmlBoundedNode(String name, boolean require, int minLength, int maxLength) {
        this(new QName(name), require, minLength, maxLength, null);
    }

    public XmlBoundedNode(String name, boolean require, int minLength, int maxLength, String value) {
        this(new QName(name), require, minLength, maxLength, value);
    }

    public XmlBoundedNode(QName name, boolean require, int minLength, int maxLength, String value) {
        // A required node passes 1 as minOccurs and an optional one passes 0. Both pass 1 as the
        // upper count.
        super(name, require ? 1 : 0, 1);
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.text = value;
    }

    final XmlElement createNode(PathKey pathName) {
        return new XmlElement(pathName, new XmlLengthValue(minLength, maxLength));
    }

    protected final String getText() {
        return text;
    }
}
