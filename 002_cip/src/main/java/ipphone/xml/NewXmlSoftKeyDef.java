/*
 * An XML element for one soft key definition. Its node map declares a "keyID" labeled item, which
 * is read as a string attribute, and three integer elements, "eventID", "tag" and "helpID", which
 * are read as ints. The class and its getXmlNodeMap are not final, so a subclass can replace the
 * map, while the final getters keep reading these same names.
 */
package ipphone.xml;

public class NewXmlSoftKeyDef extends XmlElement
{
   private static final String KEYID        = "keyID";
   private static final String EVENTID      = "eventID";
   private static final String TAG          = "tag";
   private static final String HELPID       = "helpID";
//------------------------------------------------------------------------------

   protected BaseItem[] getXmlNodeMap()
   {
      // The last argument for HELPID is 0xFFFF, which is 65535, while EVENTID and TAG use
      // Integer.MAX_VALUE. Changing one entry does not affect the others.
      return( new BaseItem[]{
            new LabeledItem     ( NewXmlSoftKeyDef.KEYID                              ,true                         ,0        ,32)
            ,new XmlIntegerElement( NewXmlSoftKeyDef.EVENTID                	   ,true               ,0        ,Integer.MAX_VALUE)
            ,new XmlIntegerElement( NewXmlSoftKeyDef.TAG                       ,true                   ,0        ,Integer.MAX_VALUE)
            ,new XmlIntegerElement( NewXmlSoftKeyDef.HELPID                       ,true                   ,0        ,0xFFFF) } );
   }
   public final String getKeyId()
   {
      return( this.getStringAttribute( NewXmlSoftKeyDef.KEYID ) );
   }
   public final int getEventId()
   {
      return( this.getIntegerElement( NewXmlSoftKeyDef.EVENTID ) );
   }
   public final int getTag()
   {
      return( this.getIntegerElement( NewXmlSoftKeyDef.TAG ) );
   }
   public final int getHelpId()
   {
      return( this.getIntegerElement( NewXmlSoftKeyDef.HELPID ) );
   }
//------------------------------------------------------------------------------

   public NewXmlSoftKeyDef( PathKey context )
   {
      super( context );
   }
}
