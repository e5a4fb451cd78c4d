/*
 * Describes an XML document whose selectList children are built reflectively as
 * XmlSelectListElement objects. It does this by adding that one entry to the node map inherited
 * from XmlDocument. getSelectList returns a single such element by name, while getSelectListIter
 * walks every element stored under the same key.
 */
package cip.l10n;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlDocument;

import java.util.Iterator;

public final class XmlSelectListsObject extends XmlDocument {
   public final XmlSelectListElement getSelectList() {
      return (XmlSelectListElement)getElement("selectList");
   }

   private static final String SELECT_LIST = "selectList";
   static Class xmlSelectListElementClass;

   public Iterator getSelectListIter() {
      return getElements(SELECT_LIST).iterator();
   }

   /**
    * Concatenating with the superclass map keeps inherited node types recognised. The element
    * class is resolved by name once and then cached in the static field.
    */
   protected final BaseItem[] getXmlNodeMap() {
      return BaseItem.concat(super.getXmlNodeMap(),
                             new BaseItem[] {
                             new ReflectiveElementFactory(
              SELECT_LIST,
              xmlSelectListElementClass == null ?
              (xmlSelectListElementClass = classForName("cip.l10n.XmlSelectListElement")) :
              xmlSelectListElementClass, 0, 4)
      });
   }

   public XmlSelectListsObject(PathKey path) {
      super(path);
   }

   /**
    * Converts a missing class into an unchecked error carrying only the message.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
