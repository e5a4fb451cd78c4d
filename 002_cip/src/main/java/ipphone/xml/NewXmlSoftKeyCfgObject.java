/*
 * Describes an XML document for soft key configuration. Its node map appends a "versionStamp"
 * labeled item and two reflectively built children, "typeSoftKey" and "softKeySets", to the
 * inherited map. The classes for the children are looked up by name once and cached statically.
 * The getters read the stamp as a string attribute, fetch each child by name and cast it, and
 * count occurrences of each child through a QName built from the local name.
 */
package ipphone.xml;

public final class NewXmlSoftKeyCfgObject extends XmlDocument
{
   private static final String VERSIONSTAMP  = "versionStamp";
   private static final String TYPESOFTKEY   = "typeSoftKey";
   private static final String SOFTKEYSETS   = "softKeySets";
//------------------------------------------------------------------------------

   protected final BaseItem[] getXmlNodeMap()
   {
      // concat places the inherited entries before the three added here.
      return ( BaseItem.concat( super.getXmlNodeMap(), new BaseItem[]{
         new LabeledItem( NewXmlSoftKeyCfgObject.VERSIONSTAMP, true, 0, 64 )
         ,new ReflectiveElementFactory(NewXmlSoftKeyCfgObject.TYPESOFTKEY
                 , typeSoftKeyElementClass == null ? (typeSoftKeyElementClass = classForName("ipphone.xml.XmlTypeSoftKeyElement") ) : typeSoftKeyElementClass, 1, 1 )
         ,new ReflectiveElementFactory(NewXmlSoftKeyCfgObject.SOFTKEYSETS
                 , softKeySetsElementClass == null ? (softKeySetsElementClass = classForName("ipphone.xml.XmlSoftKeySetsElement") ) : softKeySetsElementClass, 1, 1)
      } ) );
   }
   public final String getVersionStamp()
   {
      return( this.getStringAttribute( NewXmlSoftKeyCfgObject.VERSIONSTAMP ) );
   }
   /**
    * The QName is built from the local name alone, so this count covers only elements matched by
    * that plain name.
    */
   public int getTypeSoftKeyCount(){
      return countElements( new QName( NewXmlSoftKeyCfgObject.TYPESOFTKEY ) );
   }
   /**
    * Throws ClassCastException if the stored element is not an XmlTypeSoftKeyElement.
    */
   public final XmlTypeSoftKeyElement getTypeSoftKey(){
      return( (XmlTypeSoftKeyElement) this.getElement( NewXmlSoftKeyCfgObject.TYPESOFTKEY ) );
   }
   public final XmlSoftKeySetsElement getSoftKeySets(){
      return( (XmlSoftKeySetsElement) this.getElement( NewXmlSoftKeyCfgObject.SOFTKEYSETS ) );
   }
   public int getSoftKeySetsCount(){
      return countElements( new QName( NewXmlSoftKeyCfgObject.SOFTKEYSETS ) );
   }
//------------------------------------------------------------------------------

    public NewXmlSoftKeyCfgObject(PathKey context) {
        super(context);
    }

   /**
    * Has the same wrapping as the other document classes: a missing class becomes a
    * NoClassDefFoundError when the node map is first built.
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
    * Both caches stay null until the first getXmlNodeMap call fills them.
    */
   static Class softKeySetsElementClass;
   static Class typeSoftKeyElementClass;
}
