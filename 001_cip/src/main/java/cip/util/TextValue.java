/*
 * Stores a String as the value of a ValueHolder, with getText casting whatever fetchValue returns
 * back to String.
 */
package cip.util;

// value holder whose value is a String
public final class TextValue extends ValueHolder
{
//----------------------------------------------------------------------------
   public TextValue()
   {
      // The no-argument form starts with an empty string rather than null.
      this( "" );
   }

//----------------------------------------------------------------------------
   public TextValue( String text )
   {
      super.storeValue( text );
   }

//----------------------------------------------------------------------------
   public void setText( String text )
   {
      super.storeValue( text );
   }

//----------------------------------------------------------------------------
   public String getText()
   {
      return ( String )super.fetchValue();
   }
}
