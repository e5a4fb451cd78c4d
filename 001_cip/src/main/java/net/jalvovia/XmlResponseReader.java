/*
 * Loads an XML document from a scratchpad file into the document field inherited from
 * DocumentContext, using a parser built with the XSI object types. Parse errors and a missing file
 * are logged and leave the document null.
 */
package net.jalvovia;

import app.io.PathResolver;
import cip.logger.LogLevel;
import cip.push.DocumentContext;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlParseException;
import ipphone.xml.XmlDocumentParser;
import cip.xsi.XsiObjectTypes;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * This class is used to hold XML based information
 */
 final class XmlResponseReader extends DocumentContext {
    /**
     * Load the XML document
     */
    public XmlResponseReader( String aFileName ) {
   	    super();
        // The scratchpad prefix is added here, then resolvePath maps the prefixed name to a real
        // path.
        document = loadDocument( PathResolver.SCRATCHPAD_PREFIX + aFileName );
    }
    
    /**
     * Load the XML file
     */
    private XmlDocument loadDocument( String aFileName ) {
   XmlDocument theDocument = null;
   XmlDocumentParser xmlReader;
   InputStream xmlFileStream = null;

try {
   xmlReader = new XmlDocumentParser( XsiObjectTypes.objectTypes );
   xmlFileStream = new FileInputStream( PathResolver.resolvePath( aFileName ) );

   if ( xmlFileStream != null ) {
   theDocument = xmlReader.parse( xmlFileStream, true );

   // The stream is closed after a successful parse; if parse throws, the XmlParseException handler
   // closes it.
   closeStream( xmlFileStream );
   }

   return theDocument;

}
   catch ( XmlParseException xpe ) {
    if ( HttpLogger.isLoggable( LogLevel.ERROR_LEVEL ) ) {
         HttpLogger.traceLogger.logError( getClass().getName(), "?", "XML not initialized!" );
    }
    closeStream( xmlFileStream );
}
   catch ( FileNotFoundException fnfe ) {
// Nothing is closed on this path, since a FileInputStream that fails to open leaves no stream to
// close.
if ( HttpLogger.isLoggable( LogLevel.ERROR_LEVEL ) ) {
    HttpLogger.traceLogger.logError( getClass().getName(), "?", fnfe.getMessage() );
    }
   }
// returns null if an exception occurs in the try block
return theDocument;
    }
    
    /**
     * Close the XML data stream
     */
    private void closeStream( InputStream aStream ) {
        // A close failure is only logged, so the caller goes on with whatever document was parsed.
        try { 
            aStream.close();
        }
        catch ( java.io.IOException ioe ) {
            if ( HttpLogger.isLoggable( LogLevel.CRIT_LEVEL ) ) {
                HttpLogger.traceLogger.logError( getClass().getName(), "?", "Xml Response File Close exception!" );
            }            
        }
    }
 }
