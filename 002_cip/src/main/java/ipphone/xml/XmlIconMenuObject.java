/*
 * A menu object whose icons are XmlIcon values built from a family id, an icon id, a size and raw
 * data. The icons are kept in a Vector at caller-chosen positions. Its menu items are XmlNamedInt
 * entries with labels decoded through convert.
 */
package ipphone.xml;

import java.util.Vector;

public final class XmlIconMenuObject extends XmlMenuObject
{
   private final Vector iconItems = new Vector();
//------------------------------------------------------------------------------

   XmlIconMenuObject( String primary, String secondary, final byte[] titleData, final byte[] promptData )
   {
      super( primary, secondary, titleData, promptData );
   }

   void initIconItem( int position, int familyId, int iconId, int width, int height, byte[] iconData ) throws XmlParseException
   {
      // Any XmlParseException can only come from the XmlIcon constructor. insertElementAt requires
      // the position to be between 0 and the current size, and it shifts later icons up.
      this.iconItems.insertElementAt( new XmlIcon( familyId, iconId, width, height, iconData  ), position );
   }

   void initMenuItem( final int index, final byte[] data, final String primary, final int secondary )
   {
      this.addMenuItem( new XmlNamedInt( this.convert( data ), primary, secondary ), index );
   }

   public XmlIcon getIconItem( int index )
   {
      XmlIcon gen = null;
      // Returns null for an index outside 0 to size - 1 instead of throwing.
      if( index >= 0 && index <= ( this.iconItems.size() - 1 ) ) gen = (XmlIcon) this.iconItems.elementAt( index );
      return( gen );
   }

   public int getIconItemCount()
   {
      return( this.iconItems.size() );
   }
}
