/*
 * Describes an XML document whose node map extends the inherited map with two child elements,
 * "add" and "remove". Each child is built by a ReflectiveElementFactory from a class looked up by
 * name on first use and then cached in a static field. The typed getters fetch each child by the
 * same element name and cast it to the add or remove property class.
 */
package ipphone.xml;

public final class NewXmlPropertyManifestObject extends XmlDocument
{
   private static final String ADD_STRUCTS = "add";
   private static final String REMOVE_STRUCTS = "remove";
//------------------------------------------------------------------------------

   protected final BaseItem[] getXmlNodeMap()
   {
      // The ternaries assign each cached Class only while it is still null, so Class.forName runs
      // once per class and later calls reuse the stored value.
      return ( BaseItem.concat( super.getXmlNodeMap(), new BaseItem[]{
            new ReflectiveElementFactory( NewXmlPropertyManifestObject.ADD_STRUCTS
               ,addPropertyObjectClass == null ? addPropertyObjectClass = classForName( "ipphone.xml.XmlAddPropertyObject" ) : addPropertyObjectClass
               ,0, 1 )
            ,new ReflectiveElementFactory( NewXmlPropertyManifestObject.REMOVE_STRUCTS
               ,removePropertyObjectClass == null ? removePropertyObjectClass =  classForName( "ipphone.xml.XmlRemovePropertyObject" ) : removePropertyObjectClass
               ,0, 1 ) } ) );
   }

   public final XmlAddPropertyObject getAddStruct()
   {
      return( (XmlAddPropertyObject) this.getElement( NewXmlPropertyManifestObject.ADD_STRUCTS ) );
   }
   public final XmlRemovePropertyObject getRemoveStruct()
   {
      return( (XmlRemovePropertyObject) this.getElement( NewXmlPropertyManifestObject.REMOVE_STRUCTS ) );
   }

//------------------------------------------------------------------------------
   public NewXmlPropertyManifestObject( PathKey context )
   {
      super( context );
   }

   /**
    * Turns a ClassNotFoundException into a NoClassDefFoundError, which is unchecked, so
    * getXmlNodeMap needs no throws clause.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Shared by all instances and null until getXmlNodeMap first runs.
    */
   static Class addPropertyObjectClass;
   static Class removePropertyObjectClass;
}
