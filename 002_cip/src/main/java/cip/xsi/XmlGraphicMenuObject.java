/*
 * Describes a graphic menu: extends the displayable node map with image dimensions, an encrypted
 * Data payload, a position and MenuItem children built as XmlMenuItemElement, then reads them back
 * through typed getters. getXmlNodeMap appends these entries to the superclass map with
 * BaseItem.concat, and each getter looks its value up by the same name constant. The position and
 * data getters substitute a fallback when the lookup throws IllegalArgumentException. Width,
 * height and depth let that exception reach the caller.
 */
package cip.xsi;

import ipphone.xml.BaseItem;
import ipphone.xml.EncryptedBinaryItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlIntegerElement;

public final class XmlGraphicMenuObject extends XmlDisplayableObject
{

    /**
     * Size of the zero-filled buffer getData returns when Data cannot be read, and also the limit
     * passed for the Data entry.
     */
    private static final int MAX_DATA_SIZE = 2200;
    private static final int DEFAULT_LOCATION_X = 0;
    private static final int DEFAULT_LOCATION_Y = 0;

    private static final String LOCATION_X = "LocationX";
    private static final String LOCATION_Y = "LocationY";
    private static final String WIDTH = "Width";
    private static final String HEIGHT = "Height";
    private static final String DEPTH = "Depth";
    private static final String DATA = "Data";
    private static final String MENU_ITEM = "MenuItem";

    /**
     * Superclass entries come first and these are appended after them; each entry pairs one of the
     * name constants above with its flag and two integer limits.
     */
    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[]
                {
                        new XmlIntegerElement(WIDTH, true, 1, 133),
                        new XmlIntegerElement(HEIGHT, true, 1, 65),
                        new XmlIntegerElement(DEPTH, true, 1, 2),
                        new EncryptedBinaryItem(DATA, false, 0, MAX_DATA_SIZE,
                                                null, true),
                        new XmlIntegerElement(LOCATION_X, false, -1, 132,
                                              DEFAULT_LOCATION_X),
                        new XmlIntegerElement(LOCATION_Y, false, -1, 64,
                                              DEFAULT_LOCATION_Y),
                        new ReflectiveElementFactory(MENU_ITEM,
                XmlMenuItemElement.class, 0, 12)
                });
    }

    public final int getLocationX()
    {
        // A missing or unreadable LocationX yields 0, the same value declared as
        // DEFAULT_LOCATION_X in the node map.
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
     * No catch here: Width is declared with flag true, and a failed lookup throws
     * IllegalArgumentException to the caller.
     */
    public final int getWidth()
    {
        return getIntegerElement(WIDTH);
    }

    public final int getHeight()
    {
        return getIntegerElement(HEIGHT);
    }

    public final int getDepth()
    {
        return getIntegerElement(DEPTH);
    }

    public final byte[] getData()
    {
        try
        {
            return getByteArrayElement(DATA);
        }
        catch (IllegalArgumentException e)
        {
            // The failure path returns a new, non-null array of 2200 zero bytes on each call, so
            // callers never share or see a partial buffer.
            return new byte[MAX_DATA_SIZE];
        }
    }

    public final int getMenuItemCount()
    {
        // Counts the stored children directly, without building the array that getMenuItems makes.
        return getElements(MENU_ITEM).size();
    }

    public final XmlMenuItemElement[] getMenuItems()
    {
        // toArray yields a new Object[]; arraycopy moves it into the typed array and would throw
        // ArrayStoreException if a child were not an XmlMenuItemElement, so editing the returned
        // array leaves the stored list unchanged.
        Object objects[] = getElements(MENU_ITEM).toArray();
        XmlMenuItemElement menuItems[] = new XmlMenuItemElement[objects
                .length];
        System.arraycopy(objects, 0, menuItems, 0, objects.length);
        return menuItems;
    }

    public XmlGraphicMenuObject(PathKey pathKey)
    {
        super(pathKey);
    }

}
