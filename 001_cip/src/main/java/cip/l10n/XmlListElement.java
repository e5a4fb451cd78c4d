package cip.l10n;

import cip.xml.XmlElement;
import cip.xml.XmlIntegerNode;
import cip.xml.XmlNode;
import cip.xml.XmlStringNode;
import cip.xml.XmlParserContext;

/**
 * One list entry, with a mandatory integer "i" in 0..65535 and a mandatory string "l" of at most
 * 81 characters. XmlSelectListElement uses "i" as the slot index for "l".
 */
public class XmlListElement
extends XmlElement
{
    private static final String ATT_I = "i";
    private static final String ATT_L = "l";

    /**
    * <p>Obtain MAP for class.</p>
    * <p>Specify map entries for parser.</p>
    *
    * @return <code>XmlNode[]</code> - map entries
    * of this class.
    */
    protected XmlNode[] getXmlNodeMap() {
        return new XmlNode[] {
          new XmlIntegerNode(
              ATT_I,
              /*isMandatory       =*/ true,
              /*minValue          =*/ 0,
              /*maxValue          =*/ 65535),
          new XmlStringNode(
              ATT_L,
              /*isMandatory       =*/ true,
              /*minLength         =*/ 0,
              /*maxLength         =*/ 81)
        };
    } // getXmlNodeMap


    /* accessor functions */

    public final int getATT_I() {
        return getIntegerAttribute(ATT_I);
    } // getATT_I

    public final String getATT_L() {
        return getStringAttribute(ATT_L);
    } // getATT_L


    /* ctor */

    public XmlListElement(XmlParserContext parserContext) {
        super(parserContext);
    } // ctor

} // XmlListElement
