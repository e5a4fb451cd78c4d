/*
 * Package-built record of a glyph's name, label, and byte-sized width and height; the parent
 * argument is not stored.
 */
package ipphone.xml;

public class XmlGlyphEntry {

	/**
	 * The text argument becomes name and the name argument becomes label.
	 */
	XmlGlyphEntry(XmlGlyphObject parent, String text, byte x, byte y, String name) {
		label = name;
		width = x;
		height = y;
		this.name = text;
	}
	
	String name;
	String label;
	byte	width;
	byte height;
}
