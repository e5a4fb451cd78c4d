/*
 * Splits a string into tokens at any of the given delimiter characters, once, in the constructor,
 * and then hands the tokens out in order through Enumeration. A run of adjacent delimiters counts
 * as one break, so "a,,b" gives a and b. With includeEmpty set, each maximal run of delimiters,
 * including a leading or trailing run, is also added as its own token, so "a,,b" gives a, ",," and
 * b.
 */
package cip.util;

import java.util.Enumeration;
import java.util.Vector;

public class Tokenizer implements Enumeration
{
   private int tokenIndex = 0;
   private Vector tokens;

//---------------------------------------------------------------------------
   public Tokenizer( String source,
                     String delimiters,
                     boolean includeEmpty )
   {
      tokenize( source, delimiters, includeEmpty );
   }

//---------------------------------------------------------------------------
   public Tokenizer( String source, String delimiters )
   {
      tokenize( source, delimiters, false );
   }

//---------------------------------------------------------------------------
   private void tokenize( String source,
                          String delimiters,
                          boolean includeEmpty )
   {
      // start marks where the current token began and end where the current delimiter run began,
      // with -1 meaning not yet seen; comparing the two tells which kind of run is open.
      int start = -1;
      int end = -1;

      tokens = new Vector();

      for( int i = 0; i < source.length(); i++ )
         if( delimiters.indexOf( source.charAt( i ) ) != -1 )
         {
            if( end <= start )
            {
               end = i;

               if( start != -1 )
                  tokens.addElement( source.substring( start, end ) );
            }
         }
         else
         {
            if( start <= end )
            {
               start = i;

               if( includeEmpty && end != -1 )
                  tokens.addElement( source.substring( end, start ) );
            }
         }

      // An empty source yields no tokens; a source made only of delimiters yields none, or the
      // whole source as one token when includeEmpty is set.
      if( end < start )
         tokens.addElement( source.substring( start ) );
      else if( includeEmpty & start < end )
         tokens.addElement( source.substring( end ) );
   }

//---------------------------------------------------------------------------
   public int countTokens()
   {
      return tokens.size();
   }

//---------------------------------------------------------------------------
   public boolean hasMoreElements()
   {
      return tokenIndex < countTokens();
   }

//---------------------------------------------------------------------------
   public Object nextElement()
   {
      // Calling past the last token throws ArrayIndexOutOfBoundsException from Vector.elementAt.
      return tokens.elementAt( tokenIndex++ );
   }

//---------------------------------------------------------------------------
   public Object nextToken()
   {
      return nextElement();
   }
}
