/*
 * Describes a menu with inline icons: the node map adds MenuItem children built as
 * XmlIconMenuItemElement and IconItem children built as XmlIconItemElement. After parsing,
 * onParseComplete takes both typed arrays and checks that each menu item's IconIndex matches the
 * Index of some icon item, throwing XmlParseException otherwise. The getters return new typed
 * arrays copied from the stored children.
 */
package cip.xsi;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlParseException;

public final class XmlIconMenuObject extends XmlDisplayableObject
{

    private static final String MENU_ITEM = "MenuItem";
    private static final String ICON_ITEM = "IconItem";

    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[]
                {
                        new ReflectiveElementFactory(MENU_ITEM,
                XmlIconMenuItemElement.class, 0, 32),
                        new ReflectiveElementFactory(ICON_ITEM,
                XmlIconItemElement.class, 0, 10)
                });
    }

    public final XmlIconItemElement[] getIconItems()
    {
        // toArray gives a new Object[]; arraycopy into the typed array throws ArrayStoreException
        // if a child is of another type.
        Object objects[] = getElements(ICON_ITEM).toArray();
        XmlIconItemElement iconItems[] = new XmlIconItemElement[objects.length];
        System.arraycopy(objects, 0, iconItems, 0, objects.length);
        return iconItems;
    }

    public final XmlIconMenuItemElement[] getMenuItems()
    {
        Object objects[] = getElements(MENU_ITEM).toArray();
        XmlIconMenuItemElement menuItems[] = new XmlIconMenuItemElement[objects.length];
        System.arraycopy(objects, 0, menuItems, 0, objects.length);
        return menuItems;
    }

    protected final void onParseComplete() throws XmlParseException
    {
        XmlIconMenuItemElement menuItems[] = getMenuItems();
        XmlIconItemElement iconItems[] = getIconItems();
        // Example: icons with Index 1 and 2; IconIndex 2 passes, IconIndex 7 throws "Invalid
        // IconIndex value '7' in MenuItem", and an item with no IconIndex reads -1 and is skipped.
        for (int i = 0; i < menuItems.length; i++)
        {
            int index = -1;
            boolean found = false;
            index = menuItems[i].getIconIndex();
            // Items whose IconIndex lookup failed or was absent report -1 and need no icon.
            if (index != -1)
            {
                // No early break: every icon is compared, and one match anywhere is enough.
                for (int j = 0; j < iconItems.length; j++)
                    if (index == iconItems[j].getIndex())
                        found = true;

                // One unmatched item ends the parse; items after it are not examined.
                if (!found)
                    throw new XmlParseException(String.valueOf(String.valueOf((new StringBuffer(
                            "Invalid IconIndex value '")).append(
                            menuItems[i].getIconIndex()).append(
                            "' in MenuItem"))));
            }
        }

    }

    public XmlIconMenuObject(PathKey pathKey)
    {
        super(pathKey);
    }

}
