/*
 * Holds localized strings keyed by integer index, filled from an XML file with a phrases root in
 * loadFile or from a stream in readAttributes, and written out by writeAttributes. Lookups through
 * getEntry read entries, while every load writes through putEntry into pendingEntries.
 * snapshotEntries must run before the first putEntry of a load, since pendingEntries starts null,
 * and discardSnapshot undoes it after a failed load.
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

/**
 * This class is base class for all dictionary properties.
 */
public abstract class DictionaryProperty extends LocaleItemProperty {

    /**
     * Table that getEntry reads, mapping Integer index to String phrase.
     */
    private final Hashtable entries = new Hashtable();
    /**
     * Table loads write into: null before any load, the same object as entries after the first
     * snapshot, or a clone of entries once a later snapshot is taken.
     */
    private Hashtable pendingEntries = null;

    protected final void clearState() {
        super.clearState();
        entries.clear();

        if (pendingEntries != null) {
            pendingEntries.clear();
        }
    }

    private void putEntry(int key, String value) {
        // Writes into pendingEntries, so a snapshotEntries call must come first; a repeated index
        // replaces the earlier text.
        pendingEntries.put(new Integer(key), value);
        if (Platform.isLoggable(LogLevel.DEBUG)) {
            Platform.logger.debug(this.getClass().getName(), "?", "SetValue(" + key + "," + value + ")");
        }
    }

    final String getEntry(Integer integer) {
        return (String)entries.get(integer);
    }

    public void readAttributes(DataInput in) {
        // Taken first so the entries read below have a table to go into.
        snapshotEntries();

        try {
            super.readAttributes(in);

            if (Platform.isLoggable(LogLevel.INFO)) {
                Platform.logger.info(this.getClass().getName(),
                    "?",
                    "Read in the Localized dictionary");
            }

            // Layout after the locale: an int count, then that many pairs of int index and UTF
            // text, as writeAttributes produces them.
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                putEntry(in.readInt(), in.readUTF());
            }

            // mark as changed, 'cause it was
            setPropertyChanged();
        } catch (IOException ioe) {
            // A failed read drops a pending table that only aliases entries, then passes the
            // IOException on unchecked.
            discardSnapshot();
            throw rethrow(ioe);
        }
    }

    public void writeAttributes(DataOutput out) {
        try {
            super.writeAttributes(out);
            if (Platform.isLoggable(LogLevel.INFO)) {
                Platform.logger.info(this.getClass().getName(), "?", "Write out the Localized dictionary");
            }

            // Same layout readAttributes expects: the size of pendingEntries, then each index
            // followed by its text.
            out.writeInt(pendingEntries.size());
            Enumeration keys = pendingEntries.keys();
            Enumeration elements = pendingEntries.elements();
            int count = 0;
            while ( keys.hasMoreElements() && elements.hasMoreElements()) {
                Integer key = (Integer)keys.nextElement();
                String element = (String)elements.nextElement();
                if (Platform.isLoggable(LogLevel.DEBUG)) {
                    Platform.logger.debug(this.getClass().getName(), "?", "Write: " + key + " Element: " + element);
                }
                out.writeInt(key.intValue());
                out.writeUTF(element);
                count++;
            }
        } catch (IOException ioe) {
            throw rethrow(ioe);
        }
    }

    /*
     * Parses the XML dictionary at the given path into this property.
     * @return true if the dictionary is NOT loaded, e.g., parsing and loading
     * of XML file failed
     */
    boolean loadFile(final String pathToDictionary) {
        snapshotEntries();
        if (Platform.isLoggable(LogLevel.INFO)) {
            Platform.logger.info(this.getClass().getName(),
                "?",
                "Parsing " + pathToDictionary + " dictionary");
        }

        XmlDocument dictionary =null;

        // Parser that builds a NewXmlPhrasesObject for a root element named phrases.
        XmlDocumentParser2 xmlParser =
            ItemAdapterFactory.adapt(
                new SimpleReflectiveFactory("phrases", NewXmlPhrasesObject.class));

        FileInputStream fis = null;
        try {
        fis = new FileInputStream(FilePaths.resolvePath(pathToDictionary));
        dictionary = xmlParser.parse(fis, true);

        // Only a phrases document counts as loaded; any other document class is closed below and
        // reported as failure.
        if (dictionary.getClass() == NewXmlPhrasesObject.class) {
            for (Iterator iPhrase = ((NewXmlPhrasesObject)dictionary).getPhraseIter(); iPhrase.hasNext();) {
                NewXmlPhraseElement phrase = (NewXmlPhraseElement)iPhrase.next();
                putEntry(phrase.getIndex(), phrase.getText());
            }

            // make sure the property gets written to file
            setPropertyChanged();

            xmlParser.reset(); //resets the parser so it's ready for another parse
            closeStream(fis);

            return false;
        }
        closeStream(fis);
        } catch (XmlParseException e) {
            closeStream(fis);
            if (Platform.isLoggable(LogLevel.WARNING)) {
                Platform.logger.warning(this.getClass().getName(), "?", "Error parsing " + pathToDictionary + " dictionary");
            }
        }
        catch (FileNotFoundException fnfe) {
            // The stream never opened, so there is nothing to close.
            if (Platform.isLoggable(LogLevel.INFO)) {
            Platform.logger.info(this.getClass().getName(), "?", "Could not find " + pathToDictionary + " dictionary");
        }
        }

        // Every failure ends here: missing file, parse error or wrong document class.
        discardSnapshot();
        return true;
    }
    /**
     * Closes a stream, logging a close failure at ERROR level instead of passing it on.
     */
    private void closeStream(InputStream inStream) {
            try {
            inStream.close();
        } catch (IOException e) {
                if (Platform.isLoggable(LogLevel.ERROR)) {
                Platform.logger.error(this.getClass().getName(), "?", "Font File Close exception!");
            }
        }
    }

     /*
      * Internal method to prepare the pending table before entries are loaded.
      */
    private void snapshotEntries() {
        // First call shares entries, a call while shared switches to a copy, and an existing
        // separate copy is kept.
        if (pendingEntries == null) {
            // no snapshot yet, share main table
            pendingEntries = entries;
        } else if (pendingEntries == entries) {
            // make an additional snapshot
            pendingEntries = (Hashtable)entries.clone();
        }
    }

    /*
     * Internal method to discard the snapshot taken just prior to loading.
     */
    private void discardSnapshot() {
        // Only the shared case is undone; a separate copy stays in pendingEntries.
        if (pendingEntries == entries) {
            pendingEntries = null;
        }
    }

    /*
     * @see cip.props.Property#getClassVersion()
     */
    public int getClassVersion() {
        // Base version goes in the upper 16 bits, 0x7E in the lower; with the base's 3 this is
        // 196608 + 126 = 196734.
        return (super.getClassVersion() << 16) + 0x7E;
    }

    public void fromString(String str) {
        throw new PropertyFormatException("fromString not supported");
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape undeclared; the return type only lets
        // callers write throw rethrow(e).
        throw (T) thrown;
    }
}
