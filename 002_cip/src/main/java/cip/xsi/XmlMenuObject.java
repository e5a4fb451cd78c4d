/*
 * Describes a plain text menu: the node map appends MenuItem children built as XmlMenuItemElement
 * with limits 0 and 100 to the displayable map. getMenuItems returns them as a new typed array in
 * the order getElements gives.
 */
package cip.xsi;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;

public final class XmlMenuObject extends XmlDisplayableObject
{

    private static final String MENU_ITEM = "MenuItem";

    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[]
                {
                        new ReflectiveElementFactory(MENU_ITEM,
                XmlMenuItemElement.class, 0, 100)
                });
    }

    public final XmlMenuItemElement[] getMenuItems()
    {
        Object objects[] = getElements(MENU_ITEM).toArray();
        // Sized from the copied Object[], so an object with no MenuItem children yields an empty
        // array, not null.
        XmlMenuItemElement menuItems[] = new XmlMenuItemElement[objects.length];
        System.arraycopy(objects, 0, menuItems, 0, objects.length);
        return menuItems;
    }

    public XmlMenuObject(PathKey pathKey)
    {
        super(pathKey);
    }

}
