/*
 * Package-private final component that only passes its context, Panel view, controller and client
 * handle on to Component.
 */
package cip.go4.input;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;

final class Screen extends Component {

    public Screen(SessionContext context, Panel view, ComponentController control, ComponentHandle client) {
        super(context, view, control, client);
    }

}
