/*
 * Extends the plain menu item with an optional IconIndex integer declared with limits 0 and 9, and
 * reads it back as -1 when the lookup throws IllegalArgumentException. Both icon menu objects
 * treat -1 as "no icon" and skip such items in their IconIndex check.
 */
package cip.xsi;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlIntegerElement;

public final class XmlIconMenuItemElement extends XmlMenuItemElement
{

    /**
     * Same value getIconIndex returns on failure and the icon menu objects test for.
     */
    protected static final int NO_ICON_INDEX = -1;
    private static final String ICON_INDEX = "IconIndex";

    protected final BaseItem[] getXmlNodeMap()
    {
        // The inherited Name and URL entries stay first and IconIndex is appended after them.
        return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[]
                {
                        new XmlIntegerElement(ICON_INDEX, false, 0, 9)
                });
    }

    public final int getIconIndex()
    {
        try
        {
            return getIntegerElement(ICON_INDEX);
        }
        catch (IllegalArgumentException e)
        {
            return -1;
        }
    }

    public XmlIconMenuItemElement(PathKey pathKey)
    {
        super(pathKey);
    }
}
