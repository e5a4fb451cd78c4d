/*
 * A menu object that carries an origin and a file name. Its menu items are Rectangle entries whose
 * labels are decoded from bytes through convert.
 */
package ipphone.xml;

public final class XmlGraphicFileMenuObject extends XmlMenuObject
{
   public final int originX;
   public final int originY;
   public final String fileName;
//------------------------------------------------------------------------------

   XmlGraphicFileMenuObject( String primary, String secondary, final byte[] titleData, final byte[] promptData, final int originX, final int originY, final String filename)
   {
      super( primary, secondary, titleData, promptData );

      this.originX = originX; this.originY = originY;
      this.fileName = filename;
   }

   final void initMenuItem( final int index, final byte[] data, final String secondary, final int originX, final int originY, final int port, final int secure )
   {
      // The label bytes are decoded with convert before the Rectangle is built. The index goes to
      // addMenuItem, and the other arguments are passed through unchanged.
      this.addMenuItem( new Rectangle( this.convert( data ), secondary, originX, originY, port,secure ), index );
   }
}
