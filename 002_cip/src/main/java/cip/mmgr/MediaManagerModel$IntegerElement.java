/*
 * Writes one XML element whose tag name is supplied at construction and whose body is the decimal
 * text of a single int.
 */
package cip.mmgr;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

/**
 * Writes an XML element containing only an integer tag body.
 *
 */
class MediaManagerModel$IntegerElement extends TaggedXmlWriter {
  private final int value;
  private final String tag;

  /**
   * The model argument is not stored.
   */
  public MediaManagerModel$IntegerElement(MediaManagerModel model, String tag, int value) {
    this.tag = tag;
    this.value = value;
  }

  protected void writeBody(SafeFileWriter writer) {
    writer.writeSafe(String.valueOf(value));
  }

  protected void writeName(SafeFileWriter writer) {
    writer.writeString(tag);
  }
}
