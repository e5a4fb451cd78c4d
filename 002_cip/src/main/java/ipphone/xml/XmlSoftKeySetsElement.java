/*
 * Describes a document that adds repeated softKeySet children, each built as an XmlSoftKeySet, to
 * the parent's node map. The accessors return those children as a count, an iterator or one
 * element cast to XmlSoftKeySet.
 */
package ipphone.xml;

import java.util.Iterator;

public final class XmlSoftKeySetsElement extends XmlDocument {

	private static final String SOFTKEYSET = "softKeySet";
        /**
         * Stays null until the first getXmlNodeMap call resolves XmlSoftKeySet by name; later
         * calls reuse the stored class.
         */
        static Class xmlSoftKeySetClass;

	protected final BaseItem[] getXmlNodeMap() {
		return BaseItem.concat(super.getXmlNodeMap(),
            new BaseItem[] {
                new ReflectiveElementFactory(SOFTKEYSET, (xmlSoftKeySetClass == null? (xmlSoftKeySetClass=classForName("ipphone.xml.XmlSoftKeySet")) : xmlSoftKeySetClass), 1, 256)
            }
        );
	}

	public int getSoftKeySetsCount() {
		return countElements(new QName(SOFTKEYSET));
	}

	public Iterator getSoftKeySetIter() {
		return getElements(SOFTKEYSET).iterator();
	}

	public final XmlSoftKeySet getSoftKeySet() {
		return (XmlSoftKeySet)getElement(SOFTKEYSET);
	}

	public XmlSoftKeySetsElement(PathKey pathKey) {
		super(pathKey);
	}

        static Class classForName(String name) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException cnfe) {
                throw new NoClassDefFoundError(cnfe.getMessage());
            }
        }
}
