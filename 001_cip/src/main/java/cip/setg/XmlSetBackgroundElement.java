/*
 * Element holding two string children, "image" and "icon", both declared with the same node
 * arguments and read back by name.
 */
package cip.setg;

import ipphone.xml.XmlElement;
import ipphone.xml.XmlNode;
import ipphone.xml.XmlParserContext;
import ipphone.xml.XmlStringNode;

public class XmlSetBackgroundElement extends XmlElement
{
  protected final XmlNode[] getXmlNodeMap()
  {
    return new XmlNode[]
      {
        new XmlStringNode(IMAGE_FILE_NAME, true, 1, 256),
        new XmlStringNode(ICON_FILE_NAME, true, 1, 256),
      };
  }

  public final String getImageFileName()
  {
    // The getters look up the same constants used in the node map, so a renamed element name must
    // change in only one place.
    return getStringElement(IMAGE_FILE_NAME);
  }

  public final String getIconFileName()
  {
    return getStringElement(ICON_FILE_NAME);
  }

  private static final String IMAGE_FILE_NAME = "image";
  private static final String ICON_FILE_NAME = "icon";

  public XmlSetBackgroundElement(XmlParserContext paramXmlParserContext)
  {
    super(paramXmlParserContext);
  }
}
