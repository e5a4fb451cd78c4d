/*
 * Holds the user and network locale values of a configuration as immutable public fields, which
 * the constructor sets once in its parameter order. localeId is the only numeric value.
 */
package ipphone.xml;

/**
 * Locale section of a parsed configuration (XmlConfigObject.setLocaleInfo hands the seven values
 * on in this order; cip.cfg.ConfigHandler reads the fields).
 */
public final class LocaleInfo
{
    public final String userLocaleName;
    public final String userLanguageCode;
    public final String userLocaleVersion;
    public final String userCharset;
    public final int localeId;
    public final String networkLocaleName;
    public final String networkLocaleVersion;

    /**
     * Each argument is stored as given, without checks or copies, so a null string reaches readers
     * of the field unchanged.
     */
    public LocaleInfo(String userLocaleName, String userLanguageCode, String userLocaleVersion,
                      String userCharset, int localeId, String networkLocaleName,
                      String networkLocaleVersion)
    {
        this.userLocaleName = userLocaleName;
        this.userLanguageCode = userLanguageCode;
        this.userLocaleVersion = userLocaleVersion;
        this.userCharset = userCharset;
        this.localeId = localeId;
        this.networkLocaleName = networkLocaleName;
        this.networkLocaleVersion = networkLocaleVersion;
    }
}
