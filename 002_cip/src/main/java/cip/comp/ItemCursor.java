package cip.comp;

/**
 * An area of the screen and the content drawn in it; the renderer splits it into equal slots.
 */
public class ItemCursor
{
   public final Object bounds;
   public final Object content;

   public ItemCursor(Object bounds, Object content)
   {
      this.bounds = bounds;
      this.content = content;
   }
}
