/*
 * A display object with a title and a prompt decoded from bytes through convert, plus up to 16
 * soft keys. initSoftkey stores each soft key at its position in a Vector. getSoftKeys copies the
 * list into an array sized to the highest position set.
 */
package ipphone.xml;

import java.util.Vector;

public class XmlDisplayObject extends XmlObjectBase
{
   private static final int maxSoftKeys = 16;
   public final String title;
   public final String prompt;
   /**
    * Starts at -1. A subclass such as the icon-file menu sets it from its constructor.
    */
   public byte focusIndex = -1;
   private final Vector softKeyList = new Vector( XmlDisplayObject.maxSoftKeys );
//------------------------------------------------------------------------------

   XmlDisplayObject()
   {
      // The package-private no-arg constructor leaves the title and prompt as empty strings.
      this.prompt = "";
      this.title = "";
   }
   XmlDisplayObject( String primary, String secondary, final byte[] titleData, final byte[] promptData )
   {
      super( primary, secondary );

      this.title = this.convert( titleData );
      this.prompt = this.convert( promptData );
   }

   // index is 1-based; out-of-range indices are ignored
   final void initSoftkey(final int softKeyId, final byte[] labelData, final String primary, final String secondary, final short index)
   {

      if (index > XmlDisplayObject.maxSoftKeys || index < 1) {
         return;
      }

      // setSize pads with nulls. For example, setting index 3 first gives a size of 3 with slots 0
      // and 1 still null.
      if (index > this.softKeyList.size()) {
         this.softKeyList.setSize(index);
      }

      this.softKeyList.setElementAt(new XmlTriple(this.convert(labelData), primary, secondary), index - 1);
   }
   
   public final XmlTriple[] getSoftKeys()
   {
      // The snapshot keeps any null gaps left by initSoftkey, so callers must skip null entries.
      final XmlTriple[] gen = new XmlTriple[this.softKeyList.size()];

      for (int i = 0; i < gen.length; ++i) {
         gen[i] = (XmlTriple)this.softKeyList.elementAt(i);
      }

      return gen;
   }

}
