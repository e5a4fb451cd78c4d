package app.help;

import cip.comp.ComponentSource;
import cip.service.ServiceBase;

/**
 * Help-specific service type; it adds nothing to ServiceBase.
 */
public class HelpServiceAdapter extends ServiceBase {

    public HelpServiceAdapter( final ComponentSource source ) {
        super( source );
    }

}
