/*
 * The base for XML documents. It adds a character encoding used to decode byte arrays into
 * strings, and an equals that compares only XML names. setEncoding must run before either convert
 * method, because convert reads the stored encoding name.
 */
package ipphone.xml;

import java.io.UnsupportedEncodingException;

public class XmlDocument extends XmlElement
{
   private String characterEncoding;
//------------------------------------------------------------------------------

   public XmlDocument( PathKey context )
   {
      super( context );
   }
   public XmlDocument( PathKey context, XmlValueBase source )
   {
      super( context, source );
   }

   /**
    * Any XmlElement with the same XML name counts as equal, whatever its content or its concrete
    * class.
    */
   public final boolean equals( Object supposedly )
   {
      if( supposedly instanceof XmlElement )
      {
         final XmlElement xe = (XmlElement) supposedly;
         return( this.getXmlName().equals( xe.getXmlName() ) );
      }
      return( false );
   }
//------------------------------------------------------------------------------

   final String convert( byte[] bytes )
   {
      // Decodes the whole array; a null array throws NullPointerException.
      return this.convert(bytes,0,bytes.length);
   }
   final String convert( byte[] bytes, int offset, int length )
   {
      try
      {
         // If setEncoding has not set an encoding yet, the charset name is null and this
         // constructor throws NullPointerException. An invalid offset or length throws
         // IndexOutOfBoundsException.
         return( new String( bytes, offset, length, this.characterEncoding ) );
      }
      catch( UnsupportedEncodingException e )
      {
         // An unknown encoding name returns a fixed marker string instead of throwing, so callers
         // get text either way.
         return( "ENC-ERR?" );
      }
   }
   final void setEncoding( String characterEncoding )
   {
      this.characterEncoding = characterEncoding;
   }
   public final String getEncoding()
   {
      return( this.characterEncoding );
   }
}
