/*
 * Builds the help component graph for a request. A handler from the inherited createHandler is
 * wrapped into a HelpServiceAdapter, and a HelpDialog is hosted by that adapter. A controller is
 * added, and all of them are bundled with the container into a HelpSession. create, the factory
 * entry point, forwards to createInfoCommand.
 */
package app.help;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.comp.ComponentWrapper;
import cip.comp.DataItem;
import cip.comp.ValueProvider;
import cip.service.XsiServiceFactory;

/**
 * Provides implementation specific concrete objects for the help package.
 */

public final
class HelpFactory extends XsiServiceFactory {

    protected String getInfoName() {
        return "INFO";
    }

    public Component createInfoCommand( final Object          parameter,
                                        final String          name,
                                        final ComponentHandle container,
                                        final DataItem        store ) {

        // The container's value provider must be a ComponentContext2, as the cast below requires,
        // because createHandler takes that type.
        final ValueProvider values   = container.getValueProvider();

        final HelpServiceAdapter adapter    = new HelpServiceAdapter( new ComponentWrapper( createHandler( parameter,
                                                                                                          (cip.comp.ComponentContext2) values,
                                                                                                          store ) ) );
        // The adapter serves as the dialog's host, and the store is passed in as the dialog's
        // feature; the dialog and the controller share the name from getInfoName.
        final HelpDialog         dialog     = new HelpDialog( getInfoName(),
                                                              parameter,
                                                              adapter,
                                                              store);
        final ComponentController controller = new ComponentController( getInfoName() );

        return new HelpSession( dialog,
                                adapter,
                                controller,
                                container );

    }

    /** The factory call of the lazy help item (ComponentFactory.create) builds the help session. */
    public Component create( final Object          parameter,
                             final String          name,
                             final ComponentHandle container,
                             final DataItem        store ) {
        return createInfoCommand( parameter, name, container, store );
    }
}
