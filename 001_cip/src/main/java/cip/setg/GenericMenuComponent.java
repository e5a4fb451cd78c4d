package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.go4.input.Panel;
import cip.go4.input.SessionContext;

/**
 * Component over a SessionContext. It adds nothing to the Component constructor.
 */
final class GenericMenuComponent extends Component {
    public GenericMenuComponent(SessionContext prefs, Panel panel, ComponentController controller, ComponentHandle handle) {
        super(prefs, panel, controller, handle);
    }
}
