/*
 * Maps one execute item with a URL attribute and a numeric Priority attribute, read back through
 * typed getters.
 */
package cip.xsi;

import ipphone.xml.XmlElement;
import ipphone.xml.NumericItem;
import ipphone.xml.BaseItem;
import ipphone.xml.LabeledItem;
import ipphone.xml.PathKey;

public final class XmlExecuteItemElement extends XmlElement {

  private static final String PRIORITY = "Priority";
  private static final String URL = "URL";

  protected final BaseItem[] getXmlNodeMap() {
    return new BaseItem[] { 
      new LabeledItem(URL, true, 1, 256),
      new NumericItem(PRIORITY, false, 0, 65535, 0)
    };
  }

  /**
   * Neither getter catches lookup exceptions, so failures reach the caller, unlike the getters in
   * the displayable objects.
   */
  public final int getPriority() {
    return getIntegerAttribute(PRIORITY);
  }
  
  public final String getUrl() {
    return getStringAttribute(URL);
  }

  public XmlExecuteItemElement(PathKey pathKey) {
    super(pathKey);
  }
  
}
