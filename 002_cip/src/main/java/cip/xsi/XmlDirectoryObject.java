/*
 * A displayable document that adds DirectoryEntry elements, which the factory builds as
 * XmlDirectoryItemElement, to the inherited node map, and offers a count and a typed array of
 * those entries.
 */
package cip.xsi;

import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;

public final class XmlDirectoryObject extends XmlDisplayableObject {
  
  private static final String  DIRECTORY_ENTRY = "DirectoryEntry";
  
  protected final BaseItem[] getXmlNodeMap() {
    return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[] {
      new ReflectiveElementFactory(DIRECTORY_ENTRY, cip.xsi.XmlDirectoryItemElement.class, 0, 32)
    });
  }

  public final int getDirectoryCount() {
    return getElements(DIRECTORY_ENTRY).size();
  }
  
  /**
   * Makes a typed copy, and arraycopy throws ArrayStoreException if an entry is not an
   * XmlDirectoryItemElement.
   */
  public final XmlDirectoryItemElement[] getDirectoryItems() {
    Object[] objectArray = getElements(DIRECTORY_ENTRY).toArray();
    XmlDirectoryItemElement[] typedValues = new XmlDirectoryItemElement[objectArray.length];
    System.arraycopy(objectArray, 0, typedValues, 0, objectArray.length);
    return typedValues;
  } 
  
  public XmlDirectoryObject(PathKey pathKey) {
    super(pathKey);
  }

}
