/*
 * Renders an XML error document whose Number attribute is always -1, because errorCode is a final
 * constant and the node map is empty.
 */
package cip.xsi;

import ipphone.xml.XmlDocument;
import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;

public final class VY_XmlErrorObject extends XmlDocument {
  
  public final int errorCode = -1;

  protected final BaseItem[] getXmlNodeMap() {
    return new BaseItem[0];
  }

  public String xmlToString() {
    return "<CiscoIPPhoneError Number=\"" + errorCode + "\"></CiscoIPPhoneError>";
  }
  
  public VY_XmlErrorObject(PathKey pathKey) {
    super(pathKey);
  }
  
}
