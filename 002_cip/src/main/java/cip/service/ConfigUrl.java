/*
 * Builds a Url whose address is read from a string property named by the caller. If that address
 * is not empty, it then appends the device locale and host name as query parameters.
 */
package cip.service;

import cip.props.StringProperty;
import cip.system.SystemManager;

public class ConfigUrl
    extends Url
{
    private final static String NAME_PARAM = "name";
    private final static String LOCALE_PARAM = "locale";
    public ConfigUrl(final String urlPropery)
    {
        super(((StringProperty)SystemManager.getPropertyManager().getProperty(
                                            urlPropery)).getValue());
        // The empty check runs after super has built the base address, so a blank configured URL
        // gets no parameters.
        if(!isEmpty())
        {
            final String hostName = ((StringProperty)SystemManager.getPropertyManager().getProperty(
                                            "device.settings.network.hostname")).getValue();
            final String locale = ((StringProperty)SystemManager.getPropertyManager().getProperty(
                    "device.settings.config.localization.userlocale.name")).getValue();
            addParam(LOCALE_PARAM, locale, false);
            addParam(NAME_PARAM, hostName, false);
        }
    }
    
    public final boolean isEmpty()
    {
    	return buildUrl().equals("");
    }
}
