/*
 * XML document whose only mapped element is "background", parsed as an XmlSetBackgroundElement and
 * read back through getBackground.
 */
package cip.setg;

import ipphone.xml.XmlDocument;
import ipphone.xml.XmlElementNode;
import ipphone.xml.XmlNode;
import ipphone.xml.XmlParserContext;

public class XmlSetBackground extends XmlDocument
{
  protected final XmlNode[] getXmlNodeMap()
  {
    // Returns a new array without the inherited nodes, so only the background node is mapped,
    // unlike XmlRingListObject, which concatenates onto the parent's map.
    return new XmlNode[]
      {
        new XmlElementNode(BACKGROUND, backgroundElementClass == null ? (backgroundElementClass = classForName("cip.setg.XmlSetBackgroundElement")) : backgroundElementClass, 1, 1),
      };
  }

  public final XmlSetBackgroundElement getBackground()
  {
    Object[] objs = getElements(BACKGROUND).toArray();
    XmlSetBackgroundElement[] result = new XmlSetBackgroundElement[objs.length];
    System.arraycopy(objs, 0, result, 0, objs.length);
    // Only the first background element is returned; if none was parsed, result is empty and
    // indexing it throws ArrayIndexOutOfBoundsException.
    return result[0];
  }

  private static final String BACKGROUND = "background";

  static Class backgroundElementClass;

  public XmlSetBackground(XmlParserContext paramXmlParserContext)
  {
    super(paramXmlParserContext);
  }

  /**
   * Converts ClassNotFoundException into NoClassDefFoundError, keeping only its message.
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
