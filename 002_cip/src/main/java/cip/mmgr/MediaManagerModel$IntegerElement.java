package cip.mmgr;

import cip.net.io.LineFileWriter;
import ipphone.xml.TaggedXmlWriter;

/**
 * Writes an XML element containing only an integer tag body.
 *
 */
class MediaManagerModel$IntegerElement extends TaggedXmlWriter {
  private final int value;
  private final String tag;

  public MediaManagerModel$IntegerElement(MediaManagerModel model, String tag, int value) {
    this.tag = tag;
    this.value = value;
  }

  protected void writeBody(LineFileWriter writer) {
    writer.writeInt(value);
  }

  protected void writeName(LineFileWriter writer) {
    writer.writeString(tag);
  }
}
