/*
 * Stores named select lists of keypad strings, read from an XML file with a selectLists root or
 * from a stream, and written back by writeAttributes. setList is the one path that stores a list:
 * it skips a list equal to the stored one, otherwise copies it and moves its name to the end of
 * listNames. Storing the list named Alpha also rebuilds charToIndex and hands it to the notifier
 * and KeyEvent. getItemFor turns a key event into a list index.
 */
package cip.l10n;

import cip.app.KeyEvent;
import cip.net.io.FilePaths;
import cip.logger.LogLevel;
import cip.props.PropertyFormatException;
import cip.text.KateKey;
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
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public final class KateProperty extends LocaleItemProperty {
    public static final String PROPERTY_KEY = "device.localization.kate";
    public static final KateKey ALPHA       = new KateKey("Alpha");
    public static final KateKey EQUATION    = new KateKey("Equation");
    public static final KateKey UPPER       = new KateKey("Upper");
    public static final KateKey LOWER       = new KateKey("Lower");
    public static final KateKey NUMERIC     = new KateKey("Numeric");
    public static final KateKey TELEPHONE   = new KateKey("Telephone");
    public static final KateKey UNDEFINED   = new KateKey("Undefined");
    /** The input mode of a field that names none, as TextFlags also takes it. */
    public static final cip.util.TextItem defaultTextItem = UNDEFINED;
    /**
     * One entry per keypad key: indexes 0 to 9 for the digits, 10 for star and 11 for hash.
     */
    public static final int LIST_SIZE       = 12;
    private static final String DEFAULT_FILE_NAME = "gen-kate.utf8.xml";
    private static final String RESOURCE_DIR = "/resources/xml/";

    private Hashtable listsByName = new Hashtable();
    /**
     * List names in the order they were last stored, which fixes the order writeAttributes uses.
     */
    private Vector listNames = new Vector();
    /**
     * Character to the digit key, as a String, that produces it in the Alpha list.
     */
    private Hashtable charToIndex=new Hashtable();

    /**
     * Leaves charToIndex as it is, so the multitap map survives until the next Alpha list is
     * stored.
     */
    public void clearLists() {
        listsByName.clear();
        listNames.removeAllElements();
    }

    /**
     * Element-wise comparison that treats two nulls as equal; arrays of different length never
     * match.
     */
    private boolean sameItems(String[] iItems, String[] jItems) {
        if (iItems.length != jItems.length) {
            return false;
        }
        for (int i = 0; i < iItems.length; i++) {
            if (iItems[i] == null ? jItems[i] != null : !iItems[i].equals(jItems[i])) {
                return false;
            }
        }
        return true;
    }

   public void setList(String selectListName, String[] listItems) {
        //if the list exists already
        if (listsByName.containsKey(selectListName)) {
            String[] iItems = (String[])listsByName.get(selectListName);
            //do nothing when the list for the name is the same
            if (sameItems(iItems, listItems)) {
                return;
            } else {
                listsByName.remove(selectListName);
                listNames.removeElement(selectListName);
            }
        }

        // The copy matters because readAttributes reuses one buffer for every list; storing that
        // buffer would make all lists share its last contents.
        String[] iListItems = new String[listItems.length];
        System.arraycopy(listItems, 0, iListItems, 0, iListItems.length);
        listsByName.put(selectListName, iListItems);
        listNames.addElement(selectListName);
       //if the changed list is Alpha, it is for multitap
       if ("Alpha".equals(selectListName)) {
          charToIndex.clear();
          // Only indexes 2 to 9 feed the map, skipping blank or null entries; "abc" at index 2
          // maps a, b and c to "2". A character under two keys keeps the higher one, since later
          // puts overwrite.
          for(int i=2; i<iListItems.length&&i<10; i++) {
             String itemStr=iListItems[i];
             if (itemStr==null||itemStr.trim().length()<=0)
                continue;
             char[] itemChars=itemStr.toCharArray();
             for(int ci=0; ci<itemChars.length; ci++) {
             charToIndex.put(String.valueOf(itemChars[ci]),String.valueOf(i));
             }
          }
         // An Alpha list with no usable characters leaves the map empty and sends nothing.
         if (charToIndex.size()>0) {
            cip.notify.TranslationKeyNotifier.sendKeysAndValues(charToIndex);
            cip.app.KeyEvent.setCustomKeys(charToIndex);
         }
      }

       setPropertyChanged();
    }

    public String[] getListNames() {
        // Copies the names into a new array in listNames order.
        String[] listNames = new String[this.listNames.size()];
        for (int i = 0; i < this.listNames.size(); i++) {
            listNames[i] = (String)this.listNames.elementAt(i);
        }
        return listNames;
    }

    public String[] getList(String selectListName) {
        return (String[])listsByName.get(selectListName);
    }

    public String getItem(String selectListName, int listIndex) {
        // selectListName must name a stored list; an index at or past its length gives an empty
        // string.
        String[] listItems = (String[])listsByName.get(selectListName);
        return (listIndex < listItems.length) ? listItems[listIndex] : "";
    }

    public String getItemFor(String selectListName, KeyEvent key) {
        int code;
        if (key.equals(KeyEvent.KEY_0)) {
            code = 0;
        } else if (key.equals(KeyEvent.KEY_1)) {
            code = 1;
        } else if (key.equals(KeyEvent.KEY_2)) {
            code = 2;
        } else if (key.equals(KeyEvent.KEY_3)) {
            code = 3;
        } else if (key.equals(KeyEvent.KEY_4)) {
            code = 4;
        } else if (key.equals(KeyEvent.KEY_5)) {
            code = 5;
        } else if (key.equals(KeyEvent.KEY_6)) {
            code = 6;
        } else if (key.equals(KeyEvent.KEY_7)) {
            code = 7;
        } else if (key.equals(KeyEvent.KEY_8)) {
            code = 8;
        } else if (key.equals(KeyEvent.KEY_9)) {
            code = 9;
        } else if (key.equals(KeyEvent.KEY_STAR)) {
            code = 10;
        } else if (key.equals(KeyEvent.KEY_HASH)) {
            code = 11;
        } else {
            // LIST_SIZE is past the end of a twelve-entry list, so getItem returns an empty
            // string.
            code = LIST_SIZE;
        }
        return getItem(selectListName, code);
    }

    public void readAttributes(DataInput in) {
        try {
            super.readAttributes(in);

            // make sure we clear old set before we set new one
            clearLists();
            // Layout: an int list count, then per list its UTF name, an int item count and that
            // many UTF items.
            int numberOfLists = in.readInt();
            String[] listItems = new String[LIST_SIZE];
            for (int i=0, numberOfListItems=0; i < numberOfLists; i++) {
                String selectListName = in.readUTF();
                numberOfListItems = in.readInt();
                // Clears the shared buffer so a short list is padded with nulls instead of keeping
                // the previous list's items; every list read back has LIST_SIZE entries.
                Arrays.fill(listItems, null);
                for (int j = 0; j < numberOfListItems; j++) {
                    String item = in.readUTF();
                    // Items past LIST_SIZE are still read so the stream stays aligned for the next
                    // list, but are dropped.
                    if (j < listItems.length) {
                        listItems[j] = item;
                    }
                }
                setList(selectListName, listItems);
            }
        } catch (IOException ioe) {
            throw rethrow(ioe);
        }
    }

    public void writeAttributes(DataOutput out) {
        try {
            super.writeAttributes(out);
            int numberOfLists = listNames.size();
            String[] selectListNames = getListNames();
            out.writeInt(numberOfLists);
            for (int i = 0; i < numberOfLists; i++) {
                out.writeUTF(selectListNames[i]);
                String[] listItems = getList(selectListNames[i]);
                out.writeInt(listItems.length);
                for (int j = 0; j < listItems.length; j++) {
                    // writeUTF cannot take null, so nulls become empty strings in the stored array
                    // itself and read back as "".
                    if (listItems[j] == null) {
                        listItems[j] = "";
                    }
                    out.writeUTF(listItems[j]);
                }
            }
        } catch (IOException ioe) {
            throw rethrow(ioe);
        }
    }

    protected String getFileName() {
        return DEFAULT_FILE_NAME;
    }

    protected String getResourceDir() {
        return RESOURCE_DIR;
    }

    boolean loadFile(final String localFilePath) {
        XmlDocument xmlDoc = null;
        FileInputStream is = null;

        try {
            XmlDocumentParser2 xmlParser =
                ItemAdapterFactory.adapt(
                    new SimpleReflectiveFactory(
                        "selectLists", XmlSelectListsObject.class));
            is = new FileInputStream(FilePaths.resolvePath(localFilePath));
            xmlDoc = xmlParser.parse(is, true);
            xmlParser.reset(); //resets the parser so it's ready for another parse

            closeStream(is);
        } catch (FileNotFoundException fnfe) {
            // No stream was opened; xmlDoc stays null, so the method reports failure.
            if (Platform.isLoggable(LogLevel.INFO)) {
                Platform.logger.info(
                    this.getClass().getName(),
                    "?",
                    "Could not find " + localFilePath + "tones");
            }
        } catch (XmlParseException xpe) {
            closeStream(is);
            if (Platform.isLoggable(LogLevel.WARNING)) {
                Platform.logger.warning(this.getClass().getName(), "?", "Error parsing " + localFilePath);
            }
        }

        // Only a parsed selectLists document is applied; a missing file, parse error or other
        // document class falls through to return true.
        if (xmlDoc != null && xmlDoc.getClass() == XmlSelectListsObject.class) {
            for (Iterator iter = ((XmlSelectListsObject)xmlDoc)
                .getSelectListIter(); iter.hasNext();) {
                XmlSelectListElement slElt = (XmlSelectListElement)iter.next();
                // Length comes from the element's own count, not LIST_SIZE; each item lands at its
                // index attribute and out-of-range indexes are ignored.
                String[] listItems = new String[slElt.getKateListCount()];
                for (Iterator iterItems = slElt.getListIter();
                    iterItems.hasNext();
            ) { //drop into each list and write
                    //the text for each text element into
                    //the text array ...
                    XmlListElement extractedItem = (XmlListElement)iterItems.next();
                    int itemIndex = extractedItem.getATT_I();
                    if (itemIndex >= 0 && itemIndex < listItems.length) {
                        listItems[itemIndex] = extractedItem.getATT_L();
                    }
                }
                // The element's type becomes the list name, so a type of Alpha rebuilds the
                // multitap map.
                setList(slElt.getType(), listItems);
            }

            //make sure the property gets written to file
            setPropertyChanged();

            return false;
        }

        return true;
    }

    /**
     * Closes a stream and logs a close failure at ERROR level.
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

    public void fromString(String str) {
        throw new PropertyFormatException("fromString not supported");
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape undeclared; callers write throw
        // rethrow(e).
        throw (T) thrown;
    }

}
