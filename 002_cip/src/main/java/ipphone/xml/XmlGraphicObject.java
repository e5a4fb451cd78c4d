/*
 * A display object with an origin and at most one graphic item. The limits and validation match
 * the graphic menu object, but here they serve a plain display with soft keys and no menu items.
 * createGraphicItem validates the stored origin and the given size and depth, then creates the
 * item once. Later calls are ignored.
 */
package ipphone.xml;

public final class XmlGraphicObject extends XmlDisplayObject
{

   public final int originX;
   public final int originY;
   private GraphicItem graphicItem;
   private static final int minWidth = 1;
   private static final int maxWidth = 133;
   private static final int minHeight = 1;
   private static final int maxHeight =  65;
   private static final int minDepth = 1;
   private static final int maxDepth =  2;
   /**
    * The inclusive ranges are -1 to 133 for X and -1 to 65 for Y. Width, height and depth must be
    * at least 1, and depth at most 2.
    */
   private static final int minX = -1;
   private static final int maxX =  133;
   private static final int minY = -1;
   private static final int maxY =  65;
//------------------------------------------------------------------------------

   XmlGraphicObject( String primary, String secondary, final byte[] titleData, final byte[] promptData, final int originX, final int originY )
   {
      super( primary, secondary, titleData, promptData );

      this.originX = originX; this.originY = originY;
   }

   void createGraphicItem( int width, int height, int depth, final byte[] data ) throws XmlParseException
   {
     // An existing item makes this call do nothing, with no validation. A call that fails
     // validation leaves the item null, so a later call can still succeed.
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
    * Each check appends its own line to the message before any exception is thrown, so all
    * failures are reported together.
    */
   private final void validate(int width, int height, int depth) throws XmlParseException
   {
      String validationErrors = "";

      // For example, with originX 140 and originY 70, both lines are added: "(X:140, Outside Valid
      // Range:<-1,133>)" and "(Y:70, Outside Valid Range:<-1,65>)".
      if( this.originX < XmlGraphicObject.minX || this.originX > XmlGraphicObject.maxX ) validationErrors += "\n(X:" + this.originX + ", Outside Valid Range:" + "<" + XmlGraphicObject.minX + "," + XmlGraphicObject.maxX + ">" + ")";
      if( this.originY < XmlGraphicObject.minY || this.originY > XmlGraphicObject.maxY ) validationErrors += "\n(Y:" + this.originY + ", Outside Valid Range:" + "<" + XmlGraphicObject.minY + "," + XmlGraphicObject.maxY + ">" + ")";
      if( width < XmlGraphicObject.minWidth || width > XmlGraphicObject.maxWidth ) validationErrors += "\n(Width:" + width + ", Outside Valid Range:" + "<" + XmlGraphicObject.minWidth + "," + XmlGraphicObject.maxWidth + ">" + ")";
      if( height < XmlGraphicObject.minHeight || height > XmlGraphicObject.maxHeight ) validationErrors += "\n(Height:" + height + ", Outside Valid Range:" + "<" + XmlGraphicObject.minHeight + "," + XmlGraphicObject.maxHeight + ">" + ")";
      if( depth < XmlGraphicObject.minDepth || depth > XmlGraphicObject.maxDepth ) validationErrors += "\n(Depth:" + depth +  ", Outside Valid Range:" + "<" + XmlGraphicObject.minDepth + "," + XmlGraphicObject.maxDepth + ">" + ")";

      if( !validationErrors.equals( "" ) ) throw  new XmlParseException( "****XmlGraphicObject::validate--ERROR--" + validationErrors );
   }
}
