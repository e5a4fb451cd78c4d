/*
 * Describes a start-media document that adds one mediaStream child, built as an
 * XmlStartMediaStreamObject, to the parent's node map, and returns that child through
 * getMediaStream.
 */
package ipphone.xml;

public final class XmlStartMediaObject extends XmlDocument {

	private static final String MEDIA_STREAM = "mediaStream";
        static Class xmlStartMediaStreamObjectClass;


	protected final BaseItem[] getXmlNodeMap() {
            return BaseItem.concat(super.getXmlNodeMap(),
                                   new BaseItem[] { new ReflectiveElementFactory( MEDIA_STREAM, (xmlStartMediaStreamObjectClass == null? (xmlStartMediaStreamObjectClass=classForName("ipphone.xml.XmlStartMediaStreamObject")) : xmlStartMediaStreamObjectClass), 1, 1) }


                                   );
	}

	public final XmlStartMediaStreamObject getMediaStream() {
		// The cast relies on the mediaStream factory having produced an XmlStartMediaStreamObject;
		// any other type would throw ClassCastException here.
		return (XmlStartMediaStreamObject)getElement(MEDIA_STREAM);
	}

	public XmlStartMediaObject(PathKey pathKey) {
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
