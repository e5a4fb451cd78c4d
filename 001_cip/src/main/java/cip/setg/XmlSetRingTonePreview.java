/*
 * Document holding one "ringTone" string; getRingToneFile reads it and returns null if the lookup
 * fails.
 */
package cip.setg;

import ipphone.xml.XmlDocument;
import ipphone.xml.XmlNode;
import ipphone.xml.XmlParserContext;
import ipphone.xml.XmlStringNode;

public class XmlSetRingTonePreview extends XmlDocument
{
  protected final XmlNode[] getXmlNodeMap()
  {
    return new XmlNode[]
      {
        new XmlStringNode(RING_TONE_FILE_NAME, true, 1, 256, null),
      };
  }

  public final String getRingToneFile()
  {
    try
    {
      // An IllegalArgumentException from getStringElement is swallowed and null is returned, so
      // callers must check for null.
      return getStringElement(RING_TONE_FILE_NAME); } catch (IllegalArgumentException localIllegalArgumentException) {
    }
    return null;
  }

  private static final String RING_TONE_FILE_NAME = "ringTone";

  public XmlSetRingTonePreview(XmlParserContext paramXmlParserContext)
  {
    super(paramXmlParserContext);
  }
}
