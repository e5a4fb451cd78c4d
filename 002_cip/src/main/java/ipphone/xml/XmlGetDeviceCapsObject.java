/*
 * Overrides the node map with an empty array and does not concatenate the inherited map, so the
 * document declares no attributes or child elements of its own.
 */
package ipphone.xml;

public class XmlGetDeviceCapsObject extends XmlDocument
{
//------------------------------------------------------------------------------

   protected final BaseItem[] getXmlNodeMap()
   {
      return( new BaseItem[]{
      } );
   }
//------------------------------------------------------------------------------

   public XmlGetDeviceCapsObject( PathKey context )
   {
      super( context );
   }
}
