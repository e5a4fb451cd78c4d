/*
 * XML document type that adds a "Ring" element mapping to the node map inherited from XmlDocument
 * and returns the parsed Ring elements as a typed array of XmlRingItemElement.
 */
package cip.setg;

import ipphone.xml.XmlDocument;
import ipphone.xml.XmlElementNode;
import ipphone.xml.XmlNode;
import ipphone.xml.XmlParserContext;

public final class XmlRingListObject extends XmlDocument
{
  protected final XmlNode[] getXmlNodeMap()
  {
    // The inherited nodes come first and the Ring node is appended, so this type extends rather
    // than replaces its parent's mapping.
    return XmlNode.concat(super.getXmlNodeMap(), new XmlNode[]
      {
        new XmlElementNode(RING_ITEM, ringItemElementClass == null ? (ringItemElementClass = classForName("cip.setg.XmlRingItemElement")) : ringItemElementClass, 1, 50),
      });
  }

  public final XmlRingItemElement[] getRingItems()
  {
    Object[] objs = getElements(RING_ITEM).toArray();
    XmlRingItemElement[] result = new XmlRingItemElement[objs.length];
    // System.arraycopy checks each element against the target type and throws ArrayStoreException
    // if one is not an XmlRingItemElement; no Ring elements gives a zero-length array.
    System.arraycopy(objs, 0, result, 0, objs.length);
    return result;
  }

  private static final String RING_ITEM = "Ring";

  static Class ringItemElementClass;

  public XmlRingListObject(XmlParserContext paramXmlParserContext)
  {
    super(paramXmlParserContext);
  }

  /**
   * Same wrapper as in SettingsMenuBuilder: ClassNotFoundException becomes NoClassDefFoundError
   * carrying only the message.
   */
  static Class classForName(String paramString)
  {
    try
    {
      return Class.forName(paramString); } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
}
