package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.go4.input.Panel;

/**
 * Component over a SettingsNode. It adds nothing to the Component constructor.
 */
final class GenericMenuComponent extends Component {
    public GenericMenuComponent(SettingsNode prefs, Panel panel, ComponentController controller, ComponentHandle handle) {
        super(prefs, panel, controller, handle);
    }
}
