/*
 * Stream element of a stop-media request with one optional id attribute. getId returns an empty
 * string when the attribute lookup throws IllegalArgumentException.
 */
package ipphone.xml;

/**
 * <code>XmlStopMediaStreamObject</code> encapsulates the media stream element
 * of a stop media request.
 *
 */
public final class XmlStopMediaStreamObject extends XmlElement {

	private final static String ID = "id";

	protected final BaseItem[] getXmlNodeMap() {
		// Declares id as optional, with numeric arguments 0 and 256 and an empty default.
		return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[] {
				new LabeledItem(ID, false, 0, 256, ""),
		});
	}

	public final String getId() {
		try {
			return getStringAttribute(ID);
		} catch(IllegalArgumentException e) {
			return "";
		}
	}

	public XmlStopMediaStreamObject(final PathKey id) {
		super(id);
	}
}
