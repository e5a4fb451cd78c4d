/*
 * Describes an image loaded from a URL and placed at a position: the node map appends a URL string
 * flagged true and LocationX and LocationY integers flagged false with fallback 0. The location
 * getters return 0 when the lookup throws IllegalArgumentException, while getUrl lets that
 * exception reach the caller.
 */
package cip.xsi;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlIntegerElement;

public final class XmlImageFileObject extends XmlDisplayableObject
{

    private static final String LOCATION_X = "LocationX";
    private static final String LOCATION_Y = "LocationY";
    private static final String URL = "URL";

    protected final BaseItem[] getXmlNodeMap()
    {
        // LocationX is declared with limits -1 and 297 and LocationY with -1 and 167, wider than
        // the 132 and 64 used for inline images.
        return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[]
                {
                        new XmlBoundedNode(URL, true, 1, 256),
                        new XmlIntegerElement(LOCATION_X, false, -1, 297, 0),
                        new XmlIntegerElement(LOCATION_Y, false, -1, 167, 0)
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

    /**
     * No catch: URL is flagged true, and a failed lookup propagates IllegalArgumentException.
     */
    public final String getUrl()
    {
        return getStringElement(URL);
    }

    public XmlImageFileObject(PathKey pathKey)
    {
        super(pathKey);
    }
}
