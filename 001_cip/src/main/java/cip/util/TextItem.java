/*
 * Holds one string fixed at construction; toString returns that same string, so a null text gives
 * a null toString result.
 */
package cip.util;

public class TextItem extends BaseValue
{
   private String text;

//----------------------------------------------------------------------------
   public TextItem( String value )
   {
      this.text = value;
   }

//----------------------------------------------------------------------------
   public final String getText()
   {
      return this.text;
   }

//----------------------------------------------------------------------------
   public String toString()
   {
      return this.text;
   }
}
