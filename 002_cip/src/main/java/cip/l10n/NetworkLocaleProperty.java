package cip.l10n;

/**
 * The network locale: the tones of the country the phone works in. Like the user locale it is
 * named by a name and a version and fetched as a locale JAR (<name>/tones.jar), whose items are
 * the tone properties.
 */
public class NetworkLocaleProperty extends JarLocaleProperty
{
    public static final String NETWORK_LOCALE = "device.settings.config.localization.networklocale";

    public NetworkLocaleProperty() {
        super(NETWORK_LOCALE + ".name", NETWORK_LOCALE + ".version");
    }

    ToneEntry[] getLocaleItems() {
        return ToneBundle.getTones();
    }

    String getRemoteFileName() {
        return getLocale().language + "/tones.jar";
    }

    /**
     * No network locale is built in; until one is fetched the tone items use their defaults.
     */
    LocaleKey getServerLocale() {
        return LocaleKey.UNASSIGNED;
    }
}
