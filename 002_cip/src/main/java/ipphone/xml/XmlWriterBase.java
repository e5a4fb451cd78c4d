package ipphone.xml;

import cip.net.io.LineFileWriter;

public abstract class XmlWriterBase extends TaggedXmlWriter {
	protected abstract void writeContent(final LineFileWriter writer, int options);

	/**
	 * Writes the start tag, content and end tag with options 0. writeBody writes content only.
	 */
	public void toXml(LineFileWriter writer) { writeElement(writer, 0); }
	public void writeBody(LineFileWriter writer) { writeContent(writer, 0); }

	public void writeElement(LineFileWriter writer, int options) {
		this.writeStartTag(writer);
		this.writeContent(writer, options);
		this.writeEndTag(writer);
	}
}
