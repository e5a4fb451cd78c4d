/*
 * Writer base that puts a subclass's content between start and end tags. toXml writes the whole
 * element and writeBody only the content, both with options 0.
 */
package ipphone.xml;

import app.io.SafeFileWriter;

public abstract class XmlWriterBase extends TaggedXmlWriter {
	protected abstract void writeContent(final SafeFileWriter writer, int options);

	public void toXml(SafeFileWriter writer) { writeElement(writer, 0); }
	public void writeBody(SafeFileWriter writer) { writeContent(writer, 0); }

	public void writeElement(SafeFileWriter writer, int options) {
		// Order matters: start tag, then content with the given options, then end tag.
		this.writeStartTag(writer);
		this.writeContent(writer, options);
		this.writeEndTag(writer);
	}
}
