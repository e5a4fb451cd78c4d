/*
 * Describes a list element whose children are ImageItem elements, each built as an XmlImageItem.
 * getXmlNodeMap adds one reflective factory for ImageItem to the parent's node map. The accessors
 * then read those children back by the same name, as a typed array, a count or an iterator.
 */
package ipphone.xml;

import cip.xsi.XmlDisplayableObject;

import java.util.Iterator;

public final class XmlImageListObject extends XmlDisplayableObject {

    private static final String IMAGE_ITEM = "ImageItem";
    /**
     * Stays null until getXmlNodeMap first resolves XmlImageItem through classForName. After that
     * the stored class is reused instead of being looked up again.
     */
    static Class xmlImageItemClass;

    protected final BaseItem[] getXmlNodeMap() {
        return BaseItem.concat(super.getXmlNodeMap(),
                               new BaseItem[] {
                                               new ReflectiveElementFactory(
                                                                            IMAGE_ITEM,
                                                                            (xmlImageItemClass ==
                                                                             null) ? (xmlImageItemClass =
                                                                                                         classForName(
                                                                                                                      "ipphone.xml.XmlImageItem")) : xmlImageItemClass,
                                                                            1,
                                                                            50)
                                                                            }

                                                                            );
    }

    public final XmlImageItem[] getMenuItems() {
        // Copies the elements into an XmlImageItem array. System.arraycopy throws
        // ArrayStoreException if any stored element is not an XmlImageItem.
        java.lang.Object array[] = getElements(IMAGE_ITEM).toArray();
        XmlImageItem items[] = new XmlImageItem[array.length];
        System.arraycopy(array, 0, items, 0, array.length);
        return items;
    }

    public int getImageItemCount() {
        return countElements(new QName(IMAGE_ITEM));
    }

    public final java.util.Iterator getImageItemIter() {
        return getElements(IMAGE_ITEM).iterator();
    }

    public XmlImageListObject(PathKey pathKey) {
        super(pathKey);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked Error, so getXmlNodeMap does
     * not have to declare ClassNotFoundException.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
