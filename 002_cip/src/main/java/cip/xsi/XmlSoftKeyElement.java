/*
 * Maps one soft key: optional Name, URL and URLDown strings with empty-string fallbacks, and a
 * Position integer flagged true with limits 1 and 16. The string getters return an empty string
 * when their lookup throws IllegalArgumentException. getPosition passes that exception on to the
 * caller.
 */
package cip.xsi;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlElement;
import ipphone.xml.XmlIntegerElement;

public final class XmlSoftKeyElement extends XmlElement
{

    private static final String NAME = "Name";
    private static final String URL = "URL";
    private static final String URL_DOWN = "URLDown";
    private static final String POSITION = "Position";

    protected final BaseItem[] getXmlNodeMap()
    {
        return new BaseItem[]
                {
                        new XmlBoundedNode(NAME, false, 0, 32, ""),
                        new XmlBoundedNode(URL, false, 0, 256, ""),
                        new XmlIntegerElement(POSITION, true, 1, 16),
                        new XmlBoundedNode(URL_DOWN, false, 0, 256, "")
                };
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

    /**
     * Same fallback as getUrl: an absent or unreadable URLDown reads as an empty string.
     */
    public final String getUrlDown()
    {
        try
        {
            return getStringElement(URL_DOWN);
        }
        catch (IllegalArgumentException e)
        {
            return "";
        }
    }

    /**
     * No catch: Position is the only entry flagged true, so a failed lookup throws to the caller.
     */
    public final int getPosition()
    {
        return getIntegerElement(POSITION);
    }

    public XmlSoftKeyElement(PathKey pathKey)
    {
        super(pathKey);
    }
}
