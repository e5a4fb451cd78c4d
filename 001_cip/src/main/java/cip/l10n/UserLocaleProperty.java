package cip.l10n;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

/**
 * Locale property for the user-selected locale. It also keeps two linked properties in step with
 * its own attribute reads and writes.
 */
public class UserLocaleProperty extends JarLocaleProperty
{
    public static final String USER_LOCALE          = "device.settings.config.localization.userlocale";
    private static final LocaleKey DEFAULT_LOCALE  = new LocaleKey("English_United_States", "Built-In");
    private String localePath;
    private ToneEntry[] localeItems = null;
    private DictionaryProperty[] dictionaries = null;
    private Property userProperty;
    private Property networkProperty;


    public UserLocaleProperty() {
        super("device.settings.config.localization.userlocale.name", "device.settings.config.localization.userlocale.version");
    }
    public void setUserProperty(Property property){userProperty = property;}
    public void setNetworkProperty(Property property){networkProperty = property;}
    final LocaleKey getServerLocale() {return DEFAULT_LOCALE;}

    /**
    * Find a string matching the given id.
    *
    * @param   id  the string Id.
    * @return     the matching string, or null if none was found.
     */
    public final String findString(Integer id) {
    // Dictionaries are searched in the order given by getLocaleItems, so the first dictionary
    // holding the id wins. A miss triggers one rebuild and one retry, and a second miss returns
    // null.
    String str;

        // If the dictionaries haven't been loaded yet, do it now
        if (dictionaries == null) {
            loadDictionaries();
        }
        // Now do the lookup
        for (int i = 0; i < dictionaries.length; i++) {
            if ((str = dictionaries[i].getEntry(id)) != null) {
                return str;
            }
        }
        // If that didn't work, reload the dictionaries and try again.
        dictionaries = null;
        loadDictionaries();
        for (int i = 0; i < dictionaries.length; i++) {
            if ((str = dictionaries[i].getEntry(id)) != null) {
                return str;
            }
        }
        return null;
    }


   /**
    * Get the items required to handle locales.
    * Returns an array of ToneEntry objects describing
    * the properties that handle this object's locales.
    *
    * @return The list of ToneEntries describing the items.
    */
    ToneEntry[] getLocaleItems() {
        // Built once and cached, so the factory results, including the font flag, are fixed at the
        // first call. The order here also sets the dictionary search order in findString.
        if (localeItems == null)  {
            Vector vector = new Vector();
            appendItems(vector, FontPropertyFactory.getFontItems());
            appendItems(vector, GenericLocalePropsFactory.getDefaultItems());
            appendItems(vector, SipLocalePropsFactory.getCallControlItems());
            appendItems(vector, IpcLocalePropsFactory.getTargetItems());
            localeItems = new ToneEntry[vector.size()];
            vector.copyInto(localeItems);
        }
        return localeItems;
    }


    String getRemoteFileName() {
        // For a current locale named French_France this gives "French_France/ipc-sip.jar".
        localePath = getLocale().language + "/" + IpcLocalePropsFactory.getProtocolName() + "-" + SipLocalePropsFactory.getProtocolName() + ".jar";
        return localePath;
    }


    private void loadDictionaries() {
        if (dictionaries == null) {
            Vector vector = new Vector();
            // localeItems is built through getLocaleItems when needed. Only items whose property
            // is a DictionaryProperty are kept, in item order.
            for (int i = 0; i < getLocaleItems().length; i++) {
                LocaleItemProperty entry = getLocaleItem(localeItems[i]);
                if (entry instanceof DictionaryProperty) {
                    vector.add(entry);
                }
            }
            dictionaries = new DictionaryProperty[vector.size()];
            vector.copyInto(dictionaries);
        }
    }


    private void appendItems(Vector vector, Object[] items) {
        for (int i = 0; i < items.length; i++) {
            vector.add(items[i]);
        }
    }

    public final void readAttributes(final DataInput input) throws IOException {
        super.readAttributes(input);
        // The linked properties are reverted after the base attributes are read, and each one is
        // skipped while it is unset.
        if(userProperty!=null){
           userProperty.revert();
        }
        if(networkProperty!=null){
           networkProperty.revert();
        }
    }
    public void writeAttributes(final DataOutput output) throws IOException {
        super.writeAttributes(output);
        // The linked properties are committed only after the base attributes have been written.
        if(userProperty!=null){
           userProperty.commit();
        }
        if(networkProperty!=null){
           networkProperty.commit();
        }
    }


}  // UserLocaleProperty
