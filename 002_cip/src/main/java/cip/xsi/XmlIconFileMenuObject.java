/*
 * Describes a menu whose entries may point to icons given by URL: the node map adds MenuItem
 * children built as XmlIconMenuItemElement and IconItem children built as XmlIconFileItemElement.
 * After parsing, onParseComplete fetches both typed arrays and checks that each menu item's
 * IconIndex matches the Index of some icon item, failing the parse otherwise. getIconItems and
 * getMenuItems each return a new typed array.
 */
package cip.xsi;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlParseException;

public final class XmlIconFileMenuObject extends XmlDisplayableObject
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
                XmlIconFileItemElement.class, 0, 10)
                });
    }

    public final XmlIconFileItemElement[] getIconItems()
    {
        // toArray gives a new Object[]; arraycopy into the typed array throws ArrayStoreException
        // if any child has another type.
        Object objects[] = getElements(ICON_ITEM).toArray();
        XmlIconFileItemElement iconItems[] = new XmlIconFileItemElement[objects.length];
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

    public XmlIconFileMenuObject(PathKey pathKey)
    {
        super(pathKey);
    }

    protected final void onParseComplete() throws XmlParseException
    {
        XmlIconMenuItemElement menuItems[] = getMenuItems();
        XmlIconFileItemElement iconItems[] = getIconItems();
        // Example: icon items with Index 0 and 3; a menu item with IconIndex 3 passes, one with 5
        // throws "Invalid IconIndex value '5' in MenuItem", and one without IconIndex gets -1 and
        // is skipped.
        for (int i = 0; i < menuItems.length; i++)
        {
            int index = -1;
            boolean found = false;
            index = menuItems[i].getIconIndex();
            // -1 is what getIconIndex returns when IconIndex is absent or unreadable, so such
            // items need no matching icon.
            if (index != -1)
            {
                // The scan covers every icon item without stopping early; several icons sharing
                // the matching Index still pass.
                for (int j = 0; j < iconItems.length; j++)
                    if (index == iconItems[j].getIndex())
                        found = true;

                // The first unmatched menu item aborts the whole parse, so later items are not
                // checked.
                if (!found)
                    throw new XmlParseException(String.valueOf(String.valueOf((new StringBuffer(
                            "Invalid IconIndex value '")).append(
                            menuItems[i].getIconIndex()).append(
                            "' in MenuItem"))));
            }
        }

    }

}
