/*
 * Holds a network locale's name and version as two bounded text elements appended to the
 * XmlElement base map. Each is read back by a getter that returns the empty string on
 * IllegalArgumentException.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlElement;

public final class XmlNetworkLocaleObject extends XmlElement {
    private static final String NAME = "name";
    private static final String VERSION = "version";

    /**
     * Both nodes take the same numeric arguments, 0 and 50, and an empty-string default that
     * matches the getters' fallback.
     */
    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] {
                new XmlBoundedNode(
                    NAME,
                    false,
                    0,
                    50,
                    ""
                ),
                new XmlBoundedNode(
                    VERSION,
                    false,
                    0,
                    50,
                    ""
                )
            }
        );
    }


    public final String getName()
    {
        try {
            return getStringElement(NAME);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    /**
     * Uses the same fallback as getName, so an empty result cannot be told apart from a failed
     * lookup.
     */
    public final String getVersion()
    {
        try {
            return getStringElement(VERSION);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    
    public XmlNetworkLocaleObject(PathKey pathKey)
    {
        super(pathKey);
    }

}
