package cip.props;

import cip.net.io.LineFileWriter;
import ipphone.xml.TagListElement;

/**
 * Writes an EthernetInformation root with each stat name as a tag. Each tag holds the value at the
 * same index.
 */
class NativeEthernetInfoProperty$1 extends TagListElement {

  private static final String ROOT_TAG = "EthernetInformation";
    private final NativeEthernetInfoProperty owner;

  NativeEthernetInfoProperty$1(NativeEthernetInfoProperty oo) {
      owner = oo;
  }

  protected  String[] getTagNames() {
    return NativeEthernetInfoProperty.getStatNames(owner);
  }

  protected  void writeItem(LineFileWriter writer, int index) {
      writer.write(owner.getValue(index));
  }

  protected  void writeRootTag(LineFileWriter writer) {
    writer.write(ROOT_TAG);
  }
}
