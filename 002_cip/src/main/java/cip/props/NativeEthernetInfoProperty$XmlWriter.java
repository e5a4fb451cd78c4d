/*
 * Writes a NativeEthernetInfoProperty as an EthernetInformation XML element, using the owner's
 * statNames as tags and the stored value at each matching index as content.
 */
package cip.props;

import app.io.SafeFileWriter;
import ipphone.xml.TagListElement;

class NativeEthernetInfoProperty$XmlWriter extends TagListElement {

  private static final String ROOT_TAG = "EthernetInformation";
    private final NativeEthernetInfoProperty owner;

  NativeEthernetInfoProperty$XmlWriter(NativeEthernetInfoProperty oo) {
      owner = oo;
  }

  protected  String[] getTagNames() {
    return NativeEthernetInfoProperty.getStatNames(owner);
  }

  protected  void writeItem(SafeFileWriter writer, int index) {
      writer.write(owner.getValue(index));
  }

  protected  void writeName(SafeFileWriter writer) {
    writer.write(ROOT_TAG);
  }
}
