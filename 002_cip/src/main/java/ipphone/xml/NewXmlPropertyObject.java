/*
 * An XML element that maps a "name" and a "type" labeled item and a "replace" boolean, and reads
 * them back through the attribute getters. It also keeps the XmlValueBase it was built from, so
 * getProperty can render that value as text.
 */
package ipphone.xml;

public final class NewXmlPropertyObject extends XmlElement
{
   private static final String NAME        = "name";
   private static final String TYPE        = "type";
   private static final String REPLACE     = "replace";
    XmlValueBase property;
//------------------------------------------------------------------------------

   protected final BaseItem[] getXmlNodeMap()
   {
      return ( new BaseItem[]{
            new LabeledItem       ( NewXmlPropertyObject.NAME,true,0, 64)
            ,new LabeledItem      ( NewXmlPropertyObject.TYPE,true,0, 64)
            ,new XmlBooleanDescriptor( NewXmlPropertyObject.REPLACE, true )
      } );
   }

   public final String getName()
   {
      return( this.getStringAttribute( NewXmlPropertyObject.NAME ) );
   }
   public final String getType()
   {
      return( this.getStringAttribute( NewXmlPropertyObject.TYPE ) );
   }
   public final boolean getReplace()
   {
      return( this.getBooleanAttribute( NewXmlPropertyObject.REPLACE ) );
   }
   /**
    * Returns the value's toString text, or an empty string when getValue throws
    * IllegalArgumentException. Other exceptions propagate, and a null property raises
    * NullPointerException.
    */
   public final String getProperty(){
      try
      {
         return  property.getValue().toString();
      }catch (IllegalArgumentException ex){
         return "";
      }
   }
//------------------------------------------------------------------------------

    public NewXmlPropertyObject(PathKey context, XmlValueBase property) {
        super(context,property);
        // The source is passed to super and also kept here, so getProperty can reach its value
        // directly.
        this.property = property;
    }
}
