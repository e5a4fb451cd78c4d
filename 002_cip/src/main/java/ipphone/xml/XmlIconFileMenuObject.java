/*
 * A menu object whose icons are XmlIconEntry records holding an index and a URI. The icons are
 * kept in a Vector at caller-chosen positions. Its menu items are XmlNamedInt entries with labels
 * decoded from bytes, and the constructor sets the inherited focusIndex.
 */
package ipphone.xml;

import java.util.Vector;

public final class XmlIconFileMenuObject extends XmlMenuObject
{
   private final Vector iconItems = new Vector();
//------------------------------------------------------------------------------

   XmlIconFileMenuObject( String primary, String secondary, final byte[] titleData, final byte[] promptData, final byte focusIndex )
   {
      super( primary, secondary, titleData, promptData );

      this.focusIndex = focusIndex;
   }

   void initIconItem( int position, int index, String uri )
   {
      // insertElementAt shifts later entries up by one. A position greater than the current size
      // throws ArrayIndexOutOfBoundsException, so positions must arrive in order such as 0, 1, 2.
      // Reusing position 0 pushes the earlier entry to 1.
      this.iconItems.insertElementAt( new XmlIconEntry( this, index, uri ), position );
   }

   void initMenuItem( final int index, final byte[] data, final String primary, final int secondary )
   {
      this.addMenuItem( new XmlNamedInt( this.convert( data ), primary, secondary ), index );
   }

   public XmlIconEntry getIconItem( int index )
   {
      XmlIconEntry gen = null;
      // Returns null for a negative index or one at or past the size.
      if( index >= 0 && index <= ( this.iconItems.size() - 1 ) ) gen = (XmlIconEntry) this.iconItems.elementAt( index );
      return( gen );
   }

   public int getIconItemCount()
   {
      return( this.iconItems.size() );
   }
}
