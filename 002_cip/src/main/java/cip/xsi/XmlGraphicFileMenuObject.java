/*
 * Extends the displayable document with a URL element, LocationX and LocationY integers, and
 * MenuItem elements built as XmlTouchMenuItemElement, with getters that read them back.
 */
package cip.xsi;

import ipphone.xml.XmlIntegerElement;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;

public final class XmlGraphicFileMenuObject extends XmlDisplayableObject {
  
  private static final String LOCATION_X = "LocationX";
  private static final String LOCATION_Y = "LocationY";
  private static final String URL = "URL";
  private static final String MENU_ITEM = "MenuItem";
  
  protected final BaseItem[] getXmlNodeMap() {
    return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[] {
        new XmlBoundedNode(URL, true, 1, 256),
        new XmlIntegerElement(LOCATION_X, false, -1, 297, 0),
        new XmlIntegerElement(LOCATION_Y, false, -1, 167, 0),
        new ReflectiveElementFactory(MENU_ITEM, cip.xsi.XmlTouchMenuItemElement.class, 0, 32)
      });
  }

  /**
   * The position getters return 0 when the lookup throws IllegalArgumentException, so a rejected
   * lookup and a stored 0 look the same.
   */
  public final int getLocationX() {
    try {
      return getIntegerElement(LOCATION_X);
    } catch (IllegalArgumentException e) {
      return 0;
    }
  }
  
  public final int getLocationY() {
    try {
      return getIntegerElement(LOCATION_Y);
    } catch (IllegalArgumentException e) {
      return 0;
    }
  }

  /**
   * Unlike the position getters, this lets any exception from the lookup reach the caller.
   */
  public final String getUrl() {
    return getStringElement(URL);
  }

  public final int getMenuItemCount() {
    return getElements(MENU_ITEM).size();
  }

  /**
   * Copies into a typed array, and an entry that is not an XmlTouchMenuItemElement would make
   * arraycopy throw ArrayStoreException.
   */
  public final XmlTouchMenuItemElement[] getMenuItems() {
    Object[] objectArray = getElements(MENU_ITEM).toArray();
    XmlTouchMenuItemElement[] typedValues = new XmlTouchMenuItemElement[objectArray.length];
    System.arraycopy(objectArray, 0, typedValues, 0, objectArray.length);
    return typedValues;
  }
  
  public XmlGraphicFileMenuObject(PathKey pathKey) {
    super(pathKey);
  }

}
