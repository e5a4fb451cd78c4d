/*
 * Document for a stop-media request. Its node map adds one mediaStream child, created reflectively
 * as XmlStopMediaStreamObject with both bound arguments set to 1. getMediaStream returns that
 * child cast to its type.
 */
package ipphone.xml;

public final class XmlStopMediaObject extends XmlDocument {

	private static final String MEDIA_STREAM = "mediaStream";

	protected final BaseItem[] getXmlNodeMap() {
		// The class is loaded by name on the first call and cached in the static field for later
		// calls.
		return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[] {
				new ReflectiveElementFactory(MEDIA_STREAM, mediaStreamClass==null ? ( mediaStreamClass = classForName("ipphone.xml.XmlStopMediaStreamObject")) : mediaStreamClass, 1, 1)
		});
	}

	public final XmlStopMediaStreamObject getMediaStream() {
		return (XmlStopMediaStreamObject) getElement(MEDIA_STREAM);
	}

	public XmlStopMediaObject(final PathKey id) {
		super(id);
	}

//
// Class Fields
//

static Class mediaStreamClass;

//
// Class Methods
//

static Class classForName(String name) {
	// A missing class is rethrown as NoClassDefFoundError, an Error, so callers need not handle a
	// checked exception.
	try {
		return Class.forName(name);
	}
	catch(ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
}
}
