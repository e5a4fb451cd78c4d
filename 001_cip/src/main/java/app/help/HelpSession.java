/*
 * Bundles one help dialog with its adapter, controller and container handle as a ChildRef and adds
 * no behaviour of its own. HelpFactory creates it for each help request.
 */
package app.help;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;

/**
 *Help session
 */

  final
  class HelpSession extends cip.comp.ChildRef {

    public HelpSession( final HelpDialog    dialog,
                        final HelpServiceAdapter service,
                        final ComponentController controller,
                        final ComponentHandle     context ) {

        super( dialog,
               service,
               controller,
               context );

    }

}
