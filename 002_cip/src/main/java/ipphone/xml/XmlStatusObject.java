/*
 * Status object built from a path and name plus a code, flags, raw text and its length, and
 * graphic dimensions with data. The text is converted once through convert, and a GraphicItem is
 * made from the width, height, depth and data.
 */
package ipphone.xml;

/**
 * <code>XmlStatusObject</code> encapsulates a status with its text and graphic item.
 * 
 */
public final class XmlStatusObject extends XmlObjectBase {
	
	// Fields
	public final int statusCode;
	public final int statusFlags;
	public final String statusText;
	public final int statusLength;
	private GraphicItem graphicItem;
	
	// Constructors
	XmlStatusObject(final String path, final String name, final int code, final int flags, final byte[] rawText, final int length,
			final int width, final int height, final int depth, final byte[] data) throws XmlParseException {
			super(path, name);
		statusCode = code;
		statusFlags = flags;
		// The stored text is the converted form of rawText, while statusLength keeps the length
		// argument as given.
		statusText = convert(rawText);
		statusLength = length;
		// Creates the graphic item from width, height, depth and data; getGraphicItem returns it
		// afterwards.
		if (graphicItem == null) {
			graphicItem = new GraphicItem(width, height, depth, data);
		}
	}
	
	// Accessors
	public GraphicItem getGraphicItem() { return graphicItem; }
}
