package cip.l10n;

import cip.props.PropertyException;
import cip.system.SystemManager;

import java.util.Enumeration;

/**
 * The phone's strings, looked up by id in the dictionary properties that the locales install
 * (device.localization.dictionary.*). LocalizationManager loads it once the locale properties are
 * in place and unloads it on shutdown.
 */
public class MessageCatalog
{
    private static final String DICTIONARIES = "device.localization.dictionary*";

    private static boolean loaded;

    /**
     * The code never says which catalog string holds a formatter's pattern; such a formatter
     * reads this id, which no dictionary holds, and gives empty text.
     */
    public static final int UNKNOWN_ID = -1;

    public static final Localizer BUSY_LINE_TITLE = new Localizer(UNKNOWN_ID);
    public static final Localizer CALLBACK_LABEL = new Localizer(UNKNOWN_ID);
    public static final Localizer CALLING_FORMAT = new Localizer(UNKNOWN_ID);
    public static final Localizer CALLING_PARTY_LABEL = new Localizer(UNKNOWN_ID);
    public static final Localizer CALL_COUNT = new Localizer(UNKNOWN_ID);
    public static final Localizer CALL_LABEL = new Localizer(UNKNOWN_ID);
    public static final Localizer CALL_STATUS = new Localizer(UNKNOWN_ID);
    public static final Localizer CONNECTED_FORMAT = new Localizer(UNKNOWN_ID);
    public static final Localizer CONNECTED_TITLE = new Localizer(UNKNOWN_ID);
    public static final Localizer DELAY_TEXT = new Localizer(UNKNOWN_ID);
    public static final Localizer FROM_LABEL = new Localizer(UNKNOWN_ID);
    public static final Localizer INBOUND_FORMAT = new Localizer(UNKNOWN_ID);
    public static final Localizer INBOUND_PARTY = new Localizer(UNKNOWN_ID);
    public static final Localizer INCOMING_CALL = new Localizer(UNKNOWN_ID);
    public static final Localizer JITTER_TEXT = new Localizer(UNKNOWN_ID);
    public static final Localizer LINE_NAME = new Localizer(UNKNOWN_ID);
    public static final Localizer OUTBOUND_FORMAT = new Localizer(UNKNOWN_ID);
    public static final Localizer OUTBOUND_PARTY = new Localizer(UNKNOWN_ID);
    public static final Localizer OUTGOING_CALL = new Localizer(UNKNOWN_ID);
    public static final Localizer PRIMARY_FORMAT = new Localizer(UNKNOWN_ID);
    public static final Localizer REMOTE_PARTY_LABEL = new Localizer(UNKNOWN_ID);
    public static final Localizer SECONDARY_FORMAT = new Localizer(UNKNOWN_ID);
    public static final Localizer callerFormat = new Localizer(UNKNOWN_ID);
    public static final Localizer countFormat = new Localizer(UNKNOWN_ID);
    public static final Localizer dateFormat = new Localizer(UNKNOWN_ID);
    public static final Localizer hostFormat = new Localizer(UNKNOWN_ID);
    public static final Localizer labelFormat = new Localizer(UNKNOWN_ID);
    public static final Localizer labelFormatter = new Localizer(UNKNOWN_ID);
    public static final Localizer missedFormat = new Localizer(UNKNOWN_ID);
    public static final Localizer numberFormat = new Localizer(UNKNOWN_ID);
    public static final Localizer numberFormatter = new Localizer(UNKNOWN_ID);
    public static final Localizer pairFormat = new Localizer(UNKNOWN_ID);
    public static final Localizer placedFormat = new Localizer(UNKNOWN_ID);
    public static final Localizer sizeFormatter = new Localizer(UNKNOWN_ID);
    public static final Localizer unitFormat = new Localizer(UNKNOWN_ID);
    public static final StringTable httpErrors = new StringTable(UNKNOWN_ID);
    public static final StringTable parseErrors = new StringTable(UNKNOWN_ID);
    public static final StringTable streamLabels = new StringTable(UNKNOWN_ID);

    MessageCatalog()
    {
    }

    public static void load()
    {
        loaded = true;
    }

    public static void unload()
    {
        loaded = false;
    }

    /**
     * The first dictionary holding the id gives the string; an id that none holds, or a lookup
     * while the catalog is not loaded, gives an empty string.
     */
    public static String getString(int id)
    {
        Integer key = new Integer(id);
        try
        {
            Enumeration e = loaded ? SystemManager.getPropertyManager().getProperties(DICTIONARIES) : null;
            while (e != null && e.hasMoreElements())
            {
                String s = ((DictionaryProperty)e.nextElement()).getEntry(key);
                if (s != null)
                {
                    return s;
                }
            }
        }
        catch (PropertyException noDictionary)
        {
        }
        return "";
    }

    /* The same lookup under the names the callers use. */

    public static String get(int id)
    {
        return getString(id);
    }

    public static String getMessage(int id)
    {
        return getString(id);
    }

    public static String getText(int id)
    {
        return getString(id);
    }

    public static String getPhrase(int id)
    {
        return getString(id);
    }
}
