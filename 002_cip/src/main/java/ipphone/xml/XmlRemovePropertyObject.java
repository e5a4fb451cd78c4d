/*
 * Declares a document made only of property children, each built as a NewXmlPropertyObject through
 * a LabeledElementFactory, and reads them back by that name as a count or an iterator.
 */
package ipphone.xml;

import java.util.Iterator;

public final class XmlRemovePropertyObject extends XmlDocument {

	private static final String PROPERTY = "property";
        static Class newXmlPropertyObjectClass;

	protected final BaseItem[] getXmlNodeMap() {
		// This map does not concat super.getXmlNodeMap(), so the property entry is the only one
		// declared. The class is resolved on the first call and kept in the static field.
		return new BaseItem[] {
                    new LabeledElementFactory(PROPERTY, (newXmlPropertyObjectClass == null? (newXmlPropertyObjectClass=classForName("ipphone.xml.NewXmlPropertyObject")) : newXmlPropertyObjectClass), 0, 128, 1, 256)
		};


	}

	public int getPropertyCount() {
		return countElements(new QName(PROPERTY));
	}

	public final Iterator getRemovePropIter() {
		return getElements(PROPERTY).iterator();
	}

	public XmlRemovePropertyObject (PathKey pathKey) {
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
