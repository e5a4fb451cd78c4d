/*
 * Exposes an element's Image and URL values as strings. Each getter reads its attribute by name
 * from the node map and returns an empty string if that lookup throws IllegalArgumentException.
 */
package ipphone.xml;

public class XmlImageItem extends XmlElement {

	private static final String IMAGE = "Image";

	protected BaseItem[] getXmlNodeMap() {
		return new BaseItem[] {
			new LabeledItem(IMAGE, false, 0, 257, ""),
			new LabeledItem(URL, false, 0, 257, "")
		};
	}

	public final String getImage() {
		try {
			return getStringAttribute(IMAGE);
		}
		catch(IllegalArgumentException e) {
			return "";
		}
	}

	public final String getUrl() {
		try {
			return getStringAttribute(URL);
		}
		catch(IllegalArgumentException e) {
			return "";
		}
	}

	public XmlImageItem(PathKey pathKey) {
		super(pathKey);
	}
    private static final String URL = "URL";
}
