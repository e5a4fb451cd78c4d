package cip.l10n;

import cip.xml.XmlElement;
import cip.xml.XmlIntegerNode;
import cip.xml.XmlNode;
import cip.xml.XmlStringNode;
import cip.xml.XmlParserContext;

public class XmlPartsElement
extends XmlElement
{
    private static final String METHOD = "m";
    private static final String TIME   = "t";

    /**
     * <p>Obtain MAP for class.</p>
     * <p>Specify map entries for parser.</p>
     *
     * @return <code>XmlNode[]</code> - map entries
     * of this class.
     */
    protected XmlNode[] getXmlNodeMap() {
        // Both attributes are mandatory: method "m" holds at most 4 characters and time "t" lies
        // in 0..65535.
        return new XmlNode[] {
          new XmlStringNode(METHOD, true, 0, 4),
          new XmlIntegerNode(TIME,   true, 0, 65535)};
    } // getXmlNodeMap

    /* accessor functions */

    public final String getMethod() {
        return getStringAttribute(METHOD);
    } // getMethod

    public final int getTime() {
        return getIntegerAttribute(TIME);
    } // getTime

    /* ctor */

    public XmlPartsElement(XmlParserContext parserContext) {
        super(parserContext);
    } // ctor

} // XmlPartsElement
