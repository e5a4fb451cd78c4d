/*
 * Describes an input form: the node map adds a URL string flagged true and InputItem children
 * built as XmlInputItemElement with limits 0 and 5. getInputItems returns those children as a new
 * typed array. getUrl lets IllegalArgumentException from the lookup reach the caller.
 */
package cip.xsi;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlBoundedNode;

public final class XmlInputObject extends XmlDisplayableObject
{

    private static final String URL = "URL";
    private static final String INPUT_ITEM = "InputItem";

    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[]
                {
                        new XmlBoundedNode(URL, true, 1, 256),
                        new ReflectiveElementFactory(INPUT_ITEM,
                XmlInputItemElement.class, 0, 5)
                });
    }

    public final String getUrl()
    {
        return getStringElement(URL);
    }

    public final XmlInputItemElement[] getInputItems()
    {
        // toArray gives a new Object[]; arraycopy into the typed array throws ArrayStoreException
        // if a stored child is not an XmlInputItemElement.
        Object objects[] = getElements(INPUT_ITEM).toArray();
        XmlInputItemElement inputItems[] = new XmlInputItemElement[objects.length];
        System.arraycopy(objects, 0, inputItems, 0, objects.length);
        return inputItems;
    }

    public XmlInputObject(PathKey pathKey)
    {
        super(pathKey);
    }

}
