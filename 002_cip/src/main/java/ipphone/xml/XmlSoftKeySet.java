/*
 * Describes a soft key set made of the parent's node map plus an id value and repeated softKey
 * children, each built as an XmlSoftKey. The accessors read those children back by the softKey
 * name as a count, an iterator or a single cast element.
 */
package ipphone.xml;

import java.util.Iterator;

public final class XmlSoftKeySet extends XmlDocument {

    private static final String ID = "id";
    private static final String SOFTKEY = "softKey";
    static Class xmlSoftKeyClass;

    protected final BaseItem[] getXmlNodeMap() {
        return BaseItem.concat(super.getXmlNodeMap(),new BaseItem[] {
                    new LabeledItem(ID, true, 0, 32),
                    new ReflectiveElementFactory(SOFTKEY, (xmlSoftKeyClass == null? (xmlSoftKeyClass=classForName("ipphone.xml.XmlSoftKey")) : xmlSoftKeyClass), 1, 16)
        });
    }

    public final String getId() {
        return getStringAttribute(ID);
    }

    public int getSoftKeyCount() {
        return countElements(new QName(SOFTKEY));
    }

    public Iterator getSoftKeyIter() {
        return getElements(SOFTKEY).iterator();
    }

    public final XmlSoftKey getSoftKey() {
        return (XmlSoftKey)getElement(SOFTKEY);
    }

    public XmlSoftKeySet(PathKey pathKey) {
        super(pathKey);
    }

        /**
         * Turns ClassNotFoundException into NoClassDefFoundError so that building the node map
         * declares no checked exception. The resolved class is kept in xmlSoftKeyClass after the
         * first use.
         */
        static Class classForName(String name) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException cnfe) {
                throw new NoClassDefFoundError(cnfe.getMessage());
            }
        }

}
