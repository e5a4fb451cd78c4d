/*
 * Keeps four ints and a private copy of an XML byte array, and parses that copy into the inherited
 * document using XmlObjectRegistry's element table.
 */
package cip.sccp;

import cip.logger.LogLevel;
import cip.push.DocumentContext;
import ipphone.xml.XmlDocumentParser;
import ipphone.xml.XmlParseException;
import cip.xsi.XmlObjectRegistry;

import java.io.ByteArrayInputStream;

class XmlMessageBase extends DocumentContext {
  protected final int first;
  protected final int second;
  protected final int third;
  protected final int fourth;

  private byte[] data;

  XmlMessageBase(int first, int second, int third, int fourth, boolean isCompact) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  final void setData(byte[] data) {
    // Copied so that later changes to the caller's array do not reach parse().
    this.data = new byte[data.length];
    System.arraycopy(data, 0, this.data, 0, data.length);
  }

  final void parse() {

    // Cleared first, so a parse error leaves document null; setData must have run, since a null
    // array fails in ByteArrayInputStream.
    super.document = null;
    Object element1 = null;

    try {
      XmlDocumentParser reverseXmlDocumentParser = new XmlDocumentParser(XmlObjectRegistry.elementTable);
      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      if (bais != null) {

        super.document = reverseXmlDocumentParser.parse(bais, true);
      }
    } catch (XmlParseException xmlparseexception) {
      if (SccpLog.isEnabled(LogLevel.ERROR))
         SccpLog.logger.error(getClass().getName(), "?", "XML not initialized!");
    }
  }
}
