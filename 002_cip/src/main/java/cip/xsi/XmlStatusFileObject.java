/*
 * Describes a status message shown with an image loaded from a URL: the node map appends the URL,
 * a position, a Text string and a Timer integer. Each optional entry carries a fallback of 0 or an
 * empty string. The getters for the optional entries return that same fallback when the lookup
 * throws IllegalArgumentException, and getUrl is the only getter that lets the exception through.
 */
package cip.xsi;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlIntegerElement;

public final class XmlStatusFileObject extends XmlDisplayableObject
{

    private static final String LOCATION_X = "LocationX";
    private static final String LOCATION_Y = "LocationY";
    private static final String URL = "URL";
    private static final String TEXT = "Text";
    private static final String TIMER = "Timer";

    protected final BaseItem[] getXmlNodeMap()
    {
        // LocationX is declared with limits -1 and 261 and LocationY with -1 and 49; Text has
        // limits 0 and 32.
        return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[]
                {
                        new XmlBoundedNode(URL, true, 1, 256),
                        new XmlIntegerElement(LOCATION_X, false, -1, 261, 0),
                        new XmlIntegerElement(LOCATION_Y, false, -1, 49, 0),
                        new XmlBoundedNode(TEXT, false, 0, 32, ""),
                        new XmlIntegerElement(TIMER, false, 0, 0xffff, 0)
                });
    }

    public final int getLocationX()
    {
        try
        {
            return getIntegerElement(LOCATION_X);
        }
        catch (IllegalArgumentException e)
        {
            return 0;
        }
    }

    public final int getLocationY()
    {
        try
        {
            return getIntegerElement(LOCATION_Y);
        }
        catch (IllegalArgumentException e)
        {
            return 0;
        }
    }

    public final String getUrl()
    {
        return getStringElement(URL);
    }

    public final String getText()
    {
        try
        {
            return getStringElement(TEXT);
        }
        catch (IllegalArgumentException e)
        {
            // An absent or unreadable Text reads as an empty string, matching its declared
            // fallback.
            return "";
        }
    }

    public final int getTimer()
    {
        try
        {
            return getIntegerElement(TIMER);
        }
        catch (IllegalArgumentException e)
        {
            // A failed Timer lookup reads as 0, the same as its declared fallback.
            return 0;
        }
    }

    public XmlStatusFileObject(PathKey pathKey)
    {
        super(pathKey);
    }
}
