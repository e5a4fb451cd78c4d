/*
 * Document holding one "image" string; getImageFile reads it and reports failure as null.
 */
package cip.setg;

import ipphone.xml.XmlDocument;
import ipphone.xml.XmlNode;
import ipphone.xml.XmlParserContext;
import ipphone.xml.XmlStringNode;

public class XmlSetBackgroundPreview extends XmlDocument
{
  protected final XmlNode[] getXmlNodeMap()
  {
    return new XmlNode[]
      {
        new XmlStringNode(IMAGE_FILE_NAME, true, 1, 256, null),
      };
  }

  public final String getImageFile()
  {
    try
    {
      // An IllegalArgumentException from getStringElement is swallowed and null is returned, so
      // callers must check for null.
      return getStringElement(IMAGE_FILE_NAME); } catch (IllegalArgumentException localIllegalArgumentException) {
    }
    return null;
  }

  private static final String IMAGE_FILE_NAME = "image";

  public XmlSetBackgroundPreview(XmlParserContext paramXmlParserContext)
  {
    super(paramXmlParserContext);
  }
}
