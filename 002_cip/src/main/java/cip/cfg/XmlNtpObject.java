/*
 * Describes one NTP server entry: a priority attribute plus name and mode text elements, appended
 * to the XmlElement base map. Each getter reads its node by the matching constant and falls back
 * to 0 or the empty string on IllegalArgumentException, the same values the node map declares
 * last. XmlNtpsObject uses this class for its repeated ntp children.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.NumericItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlElement;

public final class XmlNtpObject extends XmlElement {
    private static final String PRIORITY = "priority";
    private static final String NAME = "name";
    private static final String NTP_MODE = "ntpMode";

    /**
     * PRIORITY is a NumericItem and is therefore read as an attribute, while NAME and NTP_MODE are
     * element nodes read with getStringElement.
     */
    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] {
                new NumericItem(
                    PRIORITY,
                    false,
                    0,
                    255,
                    0
                ),
                new XmlBoundedNode(
                    NAME,
                    false,
                    0,
                    48,
                    ""
                ),
                new XmlBoundedNode(
                    NTP_MODE,
                    false,
                    0,
                    64,
                    ""
                )
            }
        );
    }


    /**
     * Returns 0 when the lookup throws IllegalArgumentException, so a failed lookup and a stored 0
     * look the same.
     */
    public final int getPriority()
    {
        try {
            return getIntegerAttribute(PRIORITY);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }


    public final String getName()
    {
        try {
            return getStringElement(NAME);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getNtpMode()
    {
        try {
            return getStringElement(NTP_MODE);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public XmlNtpObject(PathKey pathKey)
    {
        super(pathKey);
    }
}
