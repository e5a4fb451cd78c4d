/*
 * Supplies the sidecar font by reading the glyph XML file FONT_FILE_NAME, parsed through a
 * SimpleReflectiveFactory named Glyphs that builds NewXmlGlyphObject. isValid accepts the font
 * only when primaryFontFile exists with non-zero length and the glyph file parses to exactly that
 * class. loadGlyphs parses the same file and copies each Glyph's id, w, h and b into four
 * caller-owned parallel arrays, each of which must hold MAX_GLYPHS entries, and pads the tail. The
 * NewXmlGlyphObject class is loaded lazily into glyphObjectClass and shared by both methods.
 */
package cip.sidecar;

import cip.net.io.FilePaths;
import cip.l10n.FontProperty;
import cip.logger.LogLevel;
import ipphone.xml.ItemAdapterFactory;
import ipphone.xml.SimpleReflectiveFactory;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlDocumentParser2;
import ipphone.xml.XmlParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * Font management class for the sidecar font resource.
 */
public final class SidecarFontProperty extends FontProperty {

    public static final String FONT_PROPERTY_KEY = "device.localization.sidecar.font";
    private static final String FONT_DIRECTORY = "/resources/fonts/";
    private static final String FONT_FILE_NAME =  "sc-font.xml";    
    /**
     * Cached NewXmlGlyphObject class, set on first use by whichever of isValid or loadGlyphs runs
     * first.
     */
    static Class glyphObjectClass;
    

    protected boolean isValid(String primaryFontFile) {

        boolean isValid = false;

        String fileName = FilePaths.resolve(primaryFontFile);

        File file  = new File(fileName);


        // The existence and length check applies to primaryFontFile, while the stream opened below
        // reads FONT_FILE_NAME.
        if (file.exists() && (file.length()>0)) {

                SimpleReflectiveFactory fontObjectFactory = new SimpleReflectiveFactory(
                                                "Glyphs", 
                                                glyphObjectClass==null ? (glyphObjectClass = classForName(
                                                                            "cip.sidecar.NewXmlGlyphObject"))
                                                                            :(glyphObjectClass));


                XmlDocumentParser2 parser = ItemAdapterFactory.adapt(fontObjectFactory);

                InputStream in = null;

                try {

                    in = new FileInputStream(FilePaths.resolve(FONT_FILE_NAME));
                    XmlDocument font = parser.parse(in, true);

                    // The exact class is compared, so a null result or any other document type
                    // leaves isValid false.
                    if ((font != null) && (font.getClass() == (glyphObjectClass==null ? (glyphObjectClass = classForName(
                                                                            "cip.sidecar.NewXmlGlyphObject"))
                                                                            :(glyphObjectClass)))) {

                        isValid = true;
                    }

                    // Reset and close run on the success path, and the stream is also closed on a
                    // parse error; when the file is not found, in is still null, so there is
                    // nothing to close.
                    parser.reset();                    
                    closeStream(in);                        
                }
                catch (XmlParseException xpe) {
                  closeStream(in);
                }
                catch (FileNotFoundException e) {
					// isValid stays false and is reported below
                }
            }

        // Every failure (missing, empty, unparsable or wrong class) ends here and is logged once.
        if (!isValid) {
          if (log.isLoggable(LogLevel.INFO)) {
	          log.eventLoggerInterface.warning(
                this.getClass().getName(), "?",
	             "Sidecar Font File is missing or bad!");
          }
        }            

        return isValid;
  }        
      
  protected String getFileName() {
        return FONT_FILE_NAME;
  }

  protected String getResourceDir() {
        return FONT_DIRECTORY; 
  }     
    
    
  protected boolean loadGlyphs(String[] indices, int[] widthArray, int[] heightArray, String[] chunkArray) {

            // All four arrays must be exactly MAX_GLYPHS long; any other length logs a mismatch
            // and returns false without touching them.
            if ((indices.length == NewXmlGlyphObject.MAX_GLYPHS) &&
                    (widthArray.length == NewXmlGlyphObject.MAX_GLYPHS) &&
                          (heightArray.length == NewXmlGlyphObject.MAX_GLYPHS) &&
                                (chunkArray.length == NewXmlGlyphObject.MAX_GLYPHS)) {

                File file  = new File(FilePaths.resolve(FONT_FILE_NAME));
                XmlDocument glyphs = null;

                // A missing or empty font file logs an error and returns false, leaving the arrays
                // unchanged.
                if (file.exists() && (file.length()>0)) {

                    XmlDocumentParser2 parser = ItemAdapterFactory.adapt(new SimpleReflectiveFactory(
                                                "Glyphs", glyphObjectClass == null ? (glyphObjectClass = classForName("cip.sidecar.NewXmlGlyphObject")):(glyphObjectClass)));

                    InputStream in = null;

                    try {

                        in = new FileInputStream(FilePaths.resolve(FONT_FILE_NAME));

                        // A null parse result closes the stream and fails before any array is
                        // written.
                        if ((glyphs=parser.parse(in, true))==null) {                               
                            closeStream(in);
                            return false;
                        }

                        if (glyphs.getClass() == (glyphObjectClass == null ? (glyphObjectClass = classForName("cip.sidecar.NewXmlGlyphObject")):(glyphObjectClass))) {

                            Iterator glyphIterator = ((NewXmlGlyphObject)glyphs).getGlyphItemIter();
                            NewXmlGlyphElement element = null;
                            int i = 0;


                            // Elements are copied in iterator order into slots 0, 1, 2 and onward;
                            // new String gives each slot its own string object.
                            while (glyphIterator.hasNext()) {
                                element = (NewXmlGlyphElement)glyphIterator.next();                        
                                indices[i] = new String(element.getID());
                                widthArray[i] = element.getW();
                                heightArray[i] =  element.getH();
                                chunkArray[i] = new String(element.get());
                                i++;
                            }
                            // pad remainder of arrays with empty strings for sidecar
                            for (; i < NewXmlGlyphObject.MAX_GLYPHS; i++) {
                                // For example, with 200 glyphs, slots 0 to 199 hold data and slots
                                // 200 to 255 get empty strings and zero sizes, so every slot is
                                // defined for the sidecar.
                                indices[i] = "";
                                widthArray[i] = 0;
                                heightArray[i] = 0;
                                chunkArray[i] = "";
                            }
                        } else {
                            // A document of any other class is rejected after resetting the parser
                            // and closing the stream.
                            parser.reset();
                            closeStream(in);
                            return false;
                        }
                        parser.reset();            
                        closeStream(in);                        
                    }
                    catch (XmlParseException xpe) {
                      // A parse error closes the stream and fails before any array is written.
                      closeStream(in);
                      return false;
                    }
                    catch (FileNotFoundException e) {
                       // The file vanished between the existence check and the open; in is still
                       // null, so nothing is closed.
                       if (log.isLoggable(LogLevel.INFO)) {
                        log.eventLoggerInterface.error(
                          this.getClass().getName(), "?",
                            "Sidecar Font File not Found exception!");
                       }
                       return false;
                    }

                    if (log.isLoggable(LogLevel.INFO)) {
                        log.eventLoggerInterface.info(
                              this.getClass().getName(), "?",
	      	                  "Glyphs File successfully passed to sidecar !");
                    }
                    return true;	
                }

                if (log.isLoggable(LogLevel.INFO)) {
	                log.eventLoggerInterface.error(
                        this.getClass().getName(), "?",
	                    "Sidecar Font File is missing or bad!");
                }
                return false;
            }  
        
        if (log.isLoggable(LogLevel.INFO)) {
        log.eventLoggerInterface.error(
        this.getClass().getName(), "?",
	        "Max Glyphs size mismatch");
        }
           return false;
    }
    
    /**
     * Close failures are logged, not rethrown, so callers go on to return their own result.
     */
    private void closeStream(InputStream in) {
        try {
            in.close();
        }
        catch (IOException e) {
            if (log.isLoggable(LogLevel.INFO)) {
              log.eventLoggerInterface.error(
                    this.getClass().getName(), "?",
	         	      "Font File Close exception!");
            }            
        }         
    }
    
    
    /**
     * Converts a missing class into the unchecked NoClassDefFoundError, in the same way as
     * NewXmlGlyphObject.classForName.
     */
    static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
    }
   
}
