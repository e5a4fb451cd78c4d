package app;

import cip.app.Feature;

/**
 * A feature whose onIndexChanged does nothing, so gaining or losing a softkey slot has no side
 * effect.
 */
public class PlainFeature extends Feature
{

   /**
    * <code>PlainFeature</code>
    *
    * @param caption a <code>String</code> object
    * @param availability a <code>boolean</code>
    * @param helpIndex an <code>int</code>
    * @param data an <code>Object</code>
    */
   public PlainFeature(final String caption, final boolean availability, final int helpIndex, final Object data)
   {
      super(caption, availability, helpIndex, data);
   }

   /**
    * <code>onIndexChanged</code>
    *
    * @param index an <code>int</code>
    */
   protected void onIndexChanged(final int index)
   {
   }

   /**
    * Invoking it does nothing either.
    */
   protected void onInvoke(final int reason)
   {
   }

}
