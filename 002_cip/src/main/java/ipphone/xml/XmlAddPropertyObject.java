/*
 * An XML document that holds repeated "property" children. A LabeledElementFactory creates each
 * child as a NewXmlPropertyObject, whose class is found by name once and cached statically.
 * Callers can count the children through a QName or walk them through an iterator.
 */
package ipphone.xml;

import java.util.Iterator;

public final class XmlAddPropertyObject extends XmlDocument
{
   private static final String PROPERTY     = "property";
//------------------------------------------------------------------------------

   protected final BaseItem[] getXmlNodeMap()
   {
      return( new BaseItem[]{
            new LabeledElementFactory( XmlAddPropertyObject.PROPERTY
                    , newXmlPropertyObjectClass == null ? (newXmlPropertyObjectClass=classForName("ipphone.xml.NewXmlPropertyObject")) : newXmlPropertyObjectClass
                    ,0,128,1,256 ) } );
   }
   public int getPropertyCount()
   {
      return countElements( new QName( XmlAddPropertyObject.PROPERTY ) );
   }
   /**
    * Returns a raw Iterator, so callers must cast each item. The items are the elements registered
    * under the "property" name.
    */
   public final Iterator getAddPropIter()
   {
      return( this.getElements( XmlAddPropertyObject.PROPERTY ).iterator() );
   }
//------------------------------------------------------------------------------

    public XmlAddPropertyObject(PathKey context) {
        super(context);
    }

   /**
    * Turns a missing class into an unchecked NoClassDefFoundError, so the node map method needs no
    * throws clause.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static Class newXmlPropertyObjectClass;
}
