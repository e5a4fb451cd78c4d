package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.go4.input.Panel;

/**
 * Component over a screen and a Panel. It adds nothing to the Component constructor.
 */
final class PairComponent extends Component {
    public PairComponent(PropertySettingItem screen, Panel ldb, ComponentController controller, ComponentHandle handle) {
        super(screen, ldb, controller, handle);
    }
}
