/*
 * A NotifyingModel around a control that adds nothing; HelpFactory uses it as the help dialog's
 * host.
 */
package app.help;

import cip.comp.Control;
import cip.service.NotifyingModel;

public class HelpServiceAdapter extends NotifyingModel {

    public HelpServiceAdapter( final Control source ) {
        super( source );
    }

}
