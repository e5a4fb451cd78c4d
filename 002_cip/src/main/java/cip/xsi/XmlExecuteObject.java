/*
 * Holds an execute document made of ExecuteItem elements, and once parsing finishes it rejects the
 * document when more than one item URL starts with http: or https:.
 */
package cip.xsi;

import ipphone.xml.XmlDocument;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.QName;
import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlParseException;

public final class XmlExecuteObject extends XmlDocument {

  private static final String EXECUTE_ITEM = "ExecuteItem";
  // the 2nd ExecuteItem found that is http or https ends further processing
  private final int MAX_EXTERNAL_URLS = 1;

  public final BaseItem[] getXmlNodeMap() {
    return new BaseItem[] { 
      new ReflectiveElementFactory(EXECUTE_ITEM, cip.xsi.XmlExecuteItemElement.class, 1, 3)
    };
  }
  
  public int getExecuteItemCount() { 
    return countElements(new QName(EXECUTE_ITEM));
  }
  
  public final XmlExecuteItemElement[] getExecuteItems() {
    Object[] objectArray = getElements(EXECUTE_ITEM).toArray();
    XmlExecuteItemElement[] typedValues = new XmlExecuteItemElement[objectArray.length];
    System.arraycopy(objectArray, 0, typedValues, 0, objectArray.length);
    return typedValues;
  } 

  public XmlExecuteObject(PathKey pathKey) {
    super(pathKey);
  }

  protected final void onParseComplete() throws XmlParseException {
    XmlExecuteItemElement[] thefItems = getExecuteItems();
    int numberOfUrls = 0;
    // The initial empty value is replaced on every pass of the loop.
    String url = new String();

    for (int i = 0; i < thefItems.length; i++) {
      url = thefItems[i].getUrl();
      if ((url.startsWith("http:") || (url.startsWith("https:")))) {
        numberOfUrls += 1;
        if (numberOfUrls > MAX_EXTERNAL_URLS) {
          throw new XmlParseException("Too many URLs in Execute Object");
        }
      }
    }
  }

}
