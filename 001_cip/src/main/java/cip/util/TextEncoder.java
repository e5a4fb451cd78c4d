package cip.util;

/**
 * Encodes text for the phone's XML: every character outside 7-bit ASCII becomes a numeric
 * character reference, so encoding twice gives the same result.
 */
public final class TextEncoder
{
   private TextEncoder() {}

   public static String encode(String text)
   {
      StringBuffer out = new StringBuffer(text.length());
      for (int i = 0; i < text.length(); i++)
      {
         char c = text.charAt(i);
         if (c > 0x7f)
         {
            out.append("&#").append((int) c).append(';');
         }
         else
         {
            out.append(c);
         }
      }
      return out.toString();
   }
}
