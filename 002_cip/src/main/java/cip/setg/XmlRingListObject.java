/*
 * A ring-list document that adds "Ring" elements to its parent's node map, built reflectively as
 * XmlRingItemElement with bounds 1 to 50. getRingItems returns the parsed elements as a typed
 * array.
 */
package cip.setg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlDocument;

public final class XmlRingListObject extends XmlDocument {
    private static final String RING_ITEM = "Ring";

    protected final BaseItem[] getXmlNodeMap() {
        return BaseItem.concat(
                super.getXmlNodeMap(),
                new BaseItem[]{new ReflectiveElementFactory("Ring", XmlRingItemElement.class, 1, 50)});
    }

    public final XmlRingItemElement[] getRingItems() {
        Object obj[] = getElements("Ring").toArray();
        XmlRingItemElement xmlringitemelement[] = new XmlRingItemElement[obj.length];
        // The copy into a typed array succeeds only because the factory creates XmlRingItemElement
        // instances; any other element type would raise ArrayStoreException.
        System.arraycopy(obj, 0, xmlringitemelement, 0, obj.length);
        return xmlringitemelement;
    }

    public XmlRingListObject(PathKey pathkey) {
        super(pathkey);
    }
}
