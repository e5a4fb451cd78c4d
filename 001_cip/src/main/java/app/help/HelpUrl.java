package app.help;

import cip.service.ConfigUrl;

/**
 * HTTP URL request parameters for specific element help.
 *
 */

final class HelpUrl extends ConfigUrl {

    private static final String ID_PARAM = "id";

    HelpUrl( final int id ) {

        super( "device.settings.config.informationurl" );

        // The id is sent as its decimal string, for example 42 becomes "42".
        addParam( ID_PARAM,
                  Integer.toString( id ),
                  false );

    }

}
