/*
 * A menu object with an origin and at most one graphic item. createGraphicItem builds the item
 * after construction and first checks the stored origin and the given width, height and depth
 * against fixed inclusive ranges. It gathers every violation into one XmlParseException. Once an
 * item exists, later calls do nothing.
 */
package ipphone.xml;

public final class XmlGraphicMenuObject extends XmlMenuObject
{
   private GraphicItem graphicItem;
   public final int originX;
   public final int originY;
   private static final int minWidth = 1;
   private static final int maxWidth = 133;
   private static final int minHeight = 1;
   private static final int maxHeight =  65;
   private static final int minDepth = 1;
   private static final int maxDepth =  2;
   /**
    * The origin ranges are inclusive: X runs from -1 to 133 and Y from -1 to 65, so -1 passes and
    * -2 fails.
    */
   private static final int minX = -1;
   private static final int maxX =  133;
   private static final int minY = -1;
   private static final int maxY =  65;
//------------------------------------------------------------------------------

   XmlGraphicMenuObject( String primary, String secondary, final byte[] titleData, final byte[] promptData, final int originX, final int originY )
   {
      super( primary, secondary, titleData, promptData );

      this.originX = originX; this.originY = originY;
   }

   void createGraphicItem( int width, int height, int depth, final byte[] data ) throws XmlParseException
   {
      // When an item already exists, the call returns without validating or throwing, so the first
      // successful call wins. A call that fails validation leaves the item null, so a corrected
      // call can still succeed.
      if(this.graphicItem == null)
      {
         this.validate(width, height, depth);

         this.graphicItem = new GraphicItem(width, height, depth, data);
      }
   }

   public GraphicItem getGraphicItem()
   {
      return( this.graphicItem );
   }

   /**
    * Runs every check before throwing, so the exception lists all violations at once.
    */
   private final void validate(int width, int height, int depth) throws XmlParseException
   {
      String validationErrors = "";

      // The origin is checked here rather than in the constructor, so a bad origin fails only when
      // a graphic item is created.
      if( this.originX < XmlGraphicMenuObject.minX || this.originX > XmlGraphicMenuObject.maxX ) validationErrors += "\n(X:" + this.originX + ", Outside Valid Range:" + "<" + XmlGraphicMenuObject.minX + "," + XmlGraphicMenuObject.maxX + ">" + ")";
      if( this.originY < XmlGraphicMenuObject.minY || this.originY > XmlGraphicMenuObject.maxY ) validationErrors += "\n(Y:" + this.originY + ", Outside Valid Range:" + "<" + XmlGraphicMenuObject.minY + "," + XmlGraphicMenuObject.maxY + ">" + ")";
      if( width < XmlGraphicMenuObject.minWidth || width > XmlGraphicMenuObject.maxWidth ) validationErrors += "\n(Width:" + width + ", Outside Valid Range:" + "<" + XmlGraphicMenuObject.minWidth + "," + XmlGraphicMenuObject.maxWidth + ">" + ")";
      if( height < XmlGraphicMenuObject.minHeight || height > XmlGraphicMenuObject.maxHeight ) validationErrors += "\n(Height:" + height + ", Outside Valid Range:" + "<" + XmlGraphicMenuObject.minHeight + "," + XmlGraphicMenuObject.maxHeight + ">" + ")";
      if( depth < XmlGraphicMenuObject.minDepth || depth > XmlGraphicMenuObject.maxDepth ) validationErrors += "\n(Depth:" + depth +  ", Outside Valid Range:" + "<" + XmlGraphicMenuObject.minDepth + "," + XmlGraphicMenuObject.maxDepth + ">" + ")";
                                  
      // For example, width 0 with depth 3 gives one exception whose message has two lines:
      // "(Width:0, Outside Valid Range:<1,133>)" and "(Depth:3, Outside Valid Range:<1,2>)".
      if( !validationErrors.equals( "" ) ) throw  new XmlParseException( "****XmlGraphicMenuObject::validate--ERROR--" + validationErrors );
   }
}
