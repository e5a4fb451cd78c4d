package cip.util;

/**
 * Escapes the XML markup characters of a text so that it can stand in an attribute value.
 */
public final class Escaper
{
   private Escaper() {}

   public static String escape(String text)
   {
      StringBuffer out = new StringBuffer(text.length());
      for (int i = 0; i < text.length(); i++)
      {
         char c = text.charAt(i);
         switch (c)
         {
            case '&': out.append("&amp;"); break;
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&apos;"); break;
            default: out.append(c);
         }
      }
      return out.toString();
   }
}
