/*
 * An XML element that holds one integer. Its body is the value as decimal text, for example -5
 * becomes "-5", and its end writes the tag given at construction.
 */
package cip.mmgr;

import app.io.SafeFileWriter;
import ipphone.xml.XmlElement2;

class MediaManagerModel$IntegerElement extends XmlElement2 {
  private final String tag;
  
  private final int value;
  
  public MediaManagerModel$IntegerElement(MediaManagerModel model, String tag, int value) {
    this.tag = tag;
    this.value = value;
  }
  
  protected void writeBody(SafeFileWriter writer) {
    writer.writeSafe(Integer.toString(this.value));
  }
  
  protected void writeEnd(SafeFileWriter writer) {
    writer.writeSafe(this.tag);
  }
}
