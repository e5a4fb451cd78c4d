/*
 * Maps one directory entry with Name and Telephone child elements, each read back as a string.
 */
package cip.xsi;

import ipphone.xml.XmlElement;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;

public final class XmlDirectoryItemElement extends XmlElement {

  private static final String  NAME  = "Name";
  private static final String  TELEPHONE = "Telephone";

  protected final BaseItem[] getXmlNodeMap() {
    return new BaseItem[] {
      new XmlBoundedNode(NAME, false, 0, 64,""),
      new XmlBoundedNode(TELEPHONE, false, 0, 32,"")
    };
  }
  
  /**
   * Both getters turn an IllegalArgumentException from the lookup into an empty string, so a
   * caller cannot tell a rejected lookup from an empty value.
   */
  public final String getName()  { 
    try {
      return getStringElement(NAME);
    } catch (IllegalArgumentException e) {
      return "";
    }  
  }
  public final String getTelephone() { 
    try {
      return getStringElement(TELEPHONE);
    } catch (IllegalArgumentException e) {
      return "";
    }  
  }

  public XmlDirectoryItemElement(PathKey pathKey) {
    super(pathKey);
  }

}
