/*
 * Collects glyph entries in the order they are added. Each entry keeps a reference back to this
 * object, and getGlyphs copies them into a new array on each call.
 */
package ipphone.xml;

import java.util.Vector;

public class XmlGlyphObject extends XmlObjectBase
{
   private Vector glyphs = new Vector();
   
   public void addGlyphItem( String languageCode, byte glyphWidth, byte glyphHeight, String glyphData )
   {
      // The entry receives this object as its owner along with the language code, the glyph size
      // and the data.
      XmlGlyphEntry newItem = new XmlGlyphEntry( this, languageCode, glyphWidth, glyphHeight, glyphData );
      glyphs.add( newItem );
   }

   public XmlGlyphEntry[] getGlyphs()
   {
      // The array is a fresh copy, so changing it does not affect the stored Vector.
      XmlGlyphEntry[] results = new XmlGlyphEntry[glyphs.size()];
      for( int i = 0; i < glyphs.size(); i++ )
      {
         results[i] = (XmlGlyphEntry) glyphs.elementAt( i );
      }
      return results;
   }
}
