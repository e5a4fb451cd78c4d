/*
 * Base menu entry with optional Name and URL strings, each declared with an empty-string fallback,
 * which both getters also return when the lookup throws IllegalArgumentException. The class and
 * its node map are not final: XmlIconMenuItemElement concatenates its IconIndex entry onto this
 * map through super.
 */
package cip.xsi;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlElement;

public class XmlMenuItemElement extends XmlElement
{

    private static final String NAME = "Name";
    private static final String URL = "URL";

    /**
     * Overridable so subclasses can append entries; they call this through super, so Name and URL
     * keep their place first.
     */
    protected BaseItem[] getXmlNodeMap()
    {
        return (new BaseItem[]
                {
                        new XmlBoundedNode(NAME, false, 0, 64, ""),
                        new XmlBoundedNode(URL, false, 0, 256, "")
                });
    }

    public final String getName()
    {
        try
        {
            return getStringElement(NAME);
        }
        catch (IllegalArgumentException e)
        {
            return "";
        }
    }

    public final String getUrl()
    {
        try
        {
            return getStringElement(URL);
        }
        catch (IllegalArgumentException e)
        {
            return "";
        }
    }

    public XmlMenuItemElement(PathKey pathKey)
    {
        super(pathKey);
    }
}
