/*
 * Writes a NativePortInfoProperty as a PortInformation XML element, using the shared static
 * statNames as tags and the stored value at each matching index as content.
 */
package cip.props;

import app.io.SafeFileWriter;
import ipphone.xml.TagListElement;

class NativePortInfoProperty$XmlWriter extends TagListElement {

  private static final String ROOT_TAG = "PortInformation";
    private final NativePortInfoProperty owner; 

  NativePortInfoProperty$XmlWriter(NativePortInfoProperty oo) {
      owner = oo;
  }

  protected  String[] getTagNames() {
    return NativePortInfoProperty.getStatNames();
  }

  protected  void writeItem(SafeFileWriter writer, int index) {
      writer.write(owner.getValue(index));
  }

  protected  void writeName(SafeFileWriter writer) {
    writer.write(ROOT_TAG);
  }
}
