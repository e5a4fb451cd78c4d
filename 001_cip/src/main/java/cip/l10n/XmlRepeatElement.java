/*
 * Describes a repeat element for the package's XML parser: a mandatory count attribute and four
 * optional attributes pc1 to pc4, read back as ints.
 */
package cip.l10n;

import cip.xml.XmlElement;
import cip.xml.XmlIntegerNode;
import cip.xml.XmlNode;
import cip.xml.XmlParserContext;

/**
* <code>XmlRepeatElement</code> represents the
* elements, which constitute repeat.
*/
public class XmlRepeatElement
extends XmlElement
{
    private static final String PC1 = "pc1";
    private static final String PC2 = "pc2";
    private static final String PC3 = "pc3";
    private static final String PC4 = "pc4";
    private static final String COUNT = "c";


    /**
    * <p>Obtain MAP for class.</p>
    * <p>Specify map entries for parser.</p>
    *
    * @return <code>XmlNode[]</code> - map entries
    * of this class.
    */
    protected XmlNode[] getXmlNodeMap() {
        // Every value is bounded to 0 through 65535; only c is mandatory, and the pc nodes carry a
        // trailing 0, the slot that optional string nodes elsewhere label as the default value.
        return new XmlNode[] {
          new XmlIntegerNode(COUNT, true,  0, 65535),
          new XmlIntegerNode(PC1,   false, 0, 65535, 0),
          new XmlIntegerNode(PC2,   false, 0, 65535, 0),
          new XmlIntegerNode(PC3,   false, 0, 65535, 0),
          new XmlIntegerNode(PC4,   false, 0, 65535, 0)
        };
    } // getXmlNodeMap()


    public final int getRepeatCount() {
        return getIntegerAttribute(COUNT);
    }


    /**
     * The pc accessors read their attribute through getIntegerAttribute like getRepeatCount; pc2,
     * pc3 and pc4 work the same way.
     */
    public final int getPC1() {
        return getIntegerAttribute(PC1);
    }


    public final int getPC2() {
        return getIntegerAttribute(PC2);
    }

    public final int getPC3() {
        return getIntegerAttribute(PC3);
    }


    public final int getPC4() {
        return getIntegerAttribute(PC4);
    }


    public XmlRepeatElement(XmlParserContext parserContext) {
        super(parserContext);
    } // ctor

} // XmlRepeatElement
