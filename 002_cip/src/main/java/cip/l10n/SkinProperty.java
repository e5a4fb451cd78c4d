/*
 * Holds the skin settings: font definitions keyed by integer id, font references keyed by UI
 * component name, and a text alignment. They are filled either by loadFile, which parses a skin
 * XML file into NewXmlSkinObject and copies its font items and references, or by readAttributes,
 * which restores what writeAttributes serialized. Both paths call setPropertyChanged after a
 * complete update, and clearState empties both tables along with the parent state.
 */
package cip.l10n;

import cip.net.io.FilePaths;
import cip.logger.LogLevel;
import cip.props.PropertyFormatException;
import ipphone.xml.ItemAdapterFactory;
import ipphone.xml.SimpleReflectiveFactory;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlDocumentParser2;
import ipphone.xml.XmlParseException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class SkinProperty extends LocaleItemProperty
{
	 private static final String DEFAULT_FILE = "target-skin.xml";    
    private static final String XML_DIR = "/resources/xml/";
    public static final String SKIN_PROPERTY_KEY = "device.localization.skin";
    /**
     * Maps an Integer id to a LocaleRecord; a second record with the same id replaces the first.
     */
    private final Hashtable fontDefinitions = new Hashtable();
    /**
     * Maps a UI component name to a ScreenElement; a duplicate name replaces the earlier
     * reference.
     */
    private final Hashtable fontReferences = new Hashtable();
    private TextAlignment alignment;
    /**
     * Cached NewXmlSkinObject class, filled the first time loadFile needs it.
     */
    static Class newXmlSkinObjectClass;
  
    public SkinProperty()
    {
        // Stays LEFT until a file or stream sets it, and LEFT is also the fallback for any
        // alignment text that is not recognized.
        alignment = TextAlignment.LEFT;
    }

    protected final void clearState()
    {
        super.clearState();
        fontDefinitions.clear();
        fontReferences.clear();
    }

    private void setAlignmentFromString(String configAlignment)
    {
        if(LocaleLog.isLoggable(LogLevel.DEBUG))
            LocaleLog.logger.debug(getClass().getName(), "?", (new StringBuffer()).append("setAlignment(").append(configAlignment).append(")").toString());
        // Matching ignores case against the enum's toString, so "center" gives CENTER and
        // "justify" gives LEFT; a null argument throws NullPointerException here.
        if(configAlignment.equalsIgnoreCase(TextAlignment.CENTER.toString()))
            alignment = TextAlignment.CENTER;
        else
        if(configAlignment.equalsIgnoreCase(TextAlignment.RIGHT.toString()))
            alignment = TextAlignment.RIGHT;
        else
            alignment = TextAlignment.LEFT;
    }

    private void addFontDefinition2(LocaleRecord definition)
    {
        // The id is boxed as an Integer key, so getFontDefinition must be given an Integer of the
        // same value to find the record.
        fontDefinitions.put(new Integer(LocaleRecord.idOf(definition)), definition);
        if(LocaleLog.isLoggable(LogLevel.DEBUG))
            LocalizationLog.traceLogger.logTrace(getClass().getName(), "?", (new StringBuffer()).append("addFontDefinition(").append(LocaleRecord.idOf(definition)).append(",").append(LocaleRecord.positionOf(definition)).append(",").append(LocaleRecord.rawValuesOf(definition)).append(",").append(LocaleRecord.widthOf(definition)).append(",").append(LocaleRecord.heightOf(definition)).append(")").toString());
    }

    private void addFontReference2(ScreenElement fontReference)
    {
        if(LocaleLog.isLoggable(LogLevel.DEBUG))
            LocalizationLog.traceLogger.logTrace(getClass().getName(), "?", (new StringBuffer()).append("addFontReference(").append(fontReference.value).append(",").append(fontReference.index).append(")").toString());
        // Keyed by value, which loadFile fills from the UI component name, so getFontReference
        // looks references up by that name.
        fontReferences.put(fontReference.value, fontReference);
    }

    public final TextAlignment getAlignment()
    {
        return alignment;
    }

    public final ScreenElement getFontReference(String uiComponent)
    {
        return(ScreenElement)fontReferences.get(uiComponent);
    }

    public final LocaleRecord getFontDefinition(Integer ordinalId)
    {
        return(LocaleRecord)fontDefinitions.get(ordinalId);
    }

    /**
     * Reads in the exact order writeAttributes writes: parent attributes, a definition count and
     * that many records, a reference count and that many elements, then the alignment string.
     */
    public void readAttributes(DataInput dataInput)
    {
        try
        {
            super.readAttributes(dataInput);
            // Both tables are cleared first so that the stream replaces the current state instead
            // of merging into it.
            fontDefinitions.clear();        
            fontReferences.clear();
            if(LocaleLog.isLoggable(LogLevel.DEBUG))
                LocaleLog.logger.debug(getClass().getName(), "?", "Read in the Skin property");
            int defCount = dataInput.readInt();
            for(int i = 0; i < defCount; i++)
                addFontDefinition2(new LocaleRecord(dataInput));

            int refCount = dataInput.readInt();
            for(int i = 0; i < refCount; i++)
                addFontReference2(new ScreenElement(dataInput));

            setAlignmentFromString(dataInput.readUTF());
            setPropertyChanged();
        }
        catch(Throwable thrown)
        {
            // Any failure, including a checked IOException, leaves through rethrow unchanged;
            // entries added before the failure stay in the tables.
            throw rethrow(thrown);
        }
    }

    public void writeAttributes(DataOutput dataOutput)
    {
        try
        {
            super.writeAttributes(dataOutput);
            if(LocaleLog.isLoggable(LogLevel.DEBUG))
                LocaleLog.logger.debug(getClass().getName(), "?", "Write out the Skin property");
            // Each count is written before its entries so the reader knows how many to consume;
            // the Hashtable enumeration order does not matter because entries are looked up by key
            // after reading.
            dataOutput.writeInt(fontDefinitions.size());
            for(Enumeration e = fontDefinitions.elements(); e.hasMoreElements();)
            {
                LocaleRecord fontItem = (LocaleRecord)e.nextElement();
                if(LocaleLog.isLoggable(LogLevel.DEBUG))
                    LocaleLog.logger.debug(getClass().getName(), "?", (new StringBuffer()).append("Write:  FontItem: ").append(fontItem).toString());
                fontItem.writeTo(dataOutput);
            }

            dataOutput.writeInt(fontReferences.size());
            for(Enumeration e = fontReferences.elements(); e.hasMoreElements();)
            {
                ScreenElement fontRef = (ScreenElement)e.nextElement();
                if(LocaleLog.isLoggable(LogLevel.DEBUG))
                    LocaleLog.logger.debug(getClass().getName(), "?", (new StringBuffer()).append("Write:  FontRef: ").append(fontRef).toString());
                fontRef.writeTo(dataOutput);
            }

            // Alignment goes last and is read back through setAlignmentFromString.
            dataOutput.writeUTF(alignment.toString());
        }
        catch(Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns false when the whole skin was applied, and true when the file is missing, fails to
     * parse, yields a document of another class, has no font items, or contains a null reference.
     */
    boolean loadFile(String configFileName)
    {
        FileInputStream inputStream = null;
        XmlDocument document = null;
        if(LocaleLog.isLoggable(LogLevel.DEBUG))
        	LocaleLog.logger.debug(getClass().getName(), "?", (new StringBuffer()).append("Parsing ").append(configFileName).append(" skin").toString());
        XmlDocumentParser2 simpleparser = ItemAdapterFactory.adapt(new SimpleReflectiveFactory("skin", newXmlSkinObjectClass == null ? (newXmlSkinObjectClass = loadClass("cip.l10n.NewXmlSkinObject")) : newXmlSkinObjectClass));
        try
        {
            // The path is resolved through FilePaths before opening; the stream is closed here on
            // success and in the parse-error handler, while a missing file leaves it null with
            // nothing to close.
            inputStream = new FileInputStream(FilePaths.resolvePath(configFileName));
            document = simpleparser.parse(inputStream, true);
            simpleparser.reset();
            closeStream(inputStream);
        }
        catch(FileNotFoundException nf)
        {
            if(LocaleLog.isLoggable(LogLevel.WARNING))
                LocaleLog.logger.warn(getClass().getName(), "?", "File not found");
        }
        catch(XmlParseException pe)
        {
            closeStream(inputStream);
            if(LocaleLog.isLoggable(LogLevel.WARNING))
                LocaleLog.logger.warn(getClass().getName(), "?", "Error parsing Skin file");
        }
        // No document when the file is missing or could not be parsed
        Class documentClass = document == null ? null : document.getClass();
        // Identity comparison with the loaded class; a null document gives a null class, which
        // never equals a Class, so the else branch returns true.
        if(documentClass == (newXmlSkinObjectClass == null ? (newXmlSkinObjectClass = loadClass("cip.l10n.NewXmlSkinObject")) : newXmlSkinObjectClass))
        {
            NewXmlSkinObject xmlSkinObj = (NewXmlSkinObject)document;
            Iterator skinItr = xmlSkinObj.getFontItemIter();
            // With zero items the method returns before any table is touched, so the previous
            // definitions, references and alignment stay in effect.
            if(xmlSkinObj.getFontItemCount() < 1)
            {
                if(LocaleLog.isLoggable(LogLevel.WARNING))
                    LocaleLog.logger.warn(getClass().getName(), "?", "Error parsing Skin: zero fontItems");
                return true;
            }
            // Only the definitions are cleared; references from an earlier load remain unless a
            // new reference uses the same UI component name.
            fontDefinitions.clear();
            while(skinItr.hasNext())
            {
                NewXmlFontItem xmlFontItem = (NewXmlFontItem)skinItr.next();
                LocaleRecord skinFontItem = new LocaleRecord(xmlFontItem.getFontIndex(), xmlFontItem.getSize(), xmlFontItem.getStyle(), xmlFontItem.getTabWidth(), xmlFontItem.getTabTolerance());
                addFontDefinition2(skinFontItem);
            }
            skinItr = xmlSkinObj.getFontRefIter();
            while(skinItr.hasNext()) 
            {
                NewXmlFontReference xmlFontReference = (NewXmlFontReference)skinItr.next();
                // By this point definitions are already replaced and earlier references added.
                // TextAlignment is not updated and setPropertyChanged is not called.
                if(xmlFontReference == null)
                {
                    if(LocaleLog.isLoggable(LogLevel.WARNING))
                        LocaleLog.logger.warn(getClass().getName(), "?", (new StringBuffer()).append("Error parsing Skin: ").append("invalid FontReference fontIndex=").append("").toString());
                    return true;
                }
                addFontReference2(new ScreenElement(xmlFontReference.getUIComponent(), xmlFontReference.getFontIndex()));
            }
            setAlignmentFromString(xmlSkinObj.getAlignment());
            setPropertyChanged();
        } else {
        	return true;
        }
        return false;
        
     }
    
     /**
      * Close failures are logged, not thrown, so loadFile goes on to examine the document that was
      * already parsed.
      */
     private void closeStream(InputStream inputStream){
    	 try
    	 {
    		 inputStream.close();
    	 }
    	 catch(IOException io)
    	 {
    		 if(LocaleLog.isLoggable(LogLevel.SEVERE))
    			 LocaleLog.logger.error(getClass().getName(), "?", "Font File Close exception!");
    	 }
     }
     
    public int getClassVersion()
    {
        // Packs the parent version into the upper 16 bits and 126 into the lower bits; for
        // example, a parent version of 3 gives (3 << 16) + 126 = 196734.
        return(super.getClassVersion() << 16) + 126;
    }
    
    public void fromString(String s)
    {
    	// Skin data comes only from a file or a serialized stream, so text input is rejected with
    	// PropertyFormatException.
    	throw new PropertyFormatException("fromString not supported");
    }
    
    protected String getFileName()
    {
        return DEFAULT_FILE;
    }

    protected String getResourceDir()
    {
        return XML_DIR;
    }
    
    static Class loadClass(String s)
    {
        try
        {
            // A Class.forName failure becomes NoClassDefFoundError, an unchecked error, so callers
            // need no catch.
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased at run time, so the original Throwable is thrown as is; callers
        // write throw rethrow(...) so the compiler treats their catch block as ending there.
        throw (T)thrown;
    }
}
