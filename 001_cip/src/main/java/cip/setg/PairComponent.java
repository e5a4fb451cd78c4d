package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;

/**
 * Component over a screen and a LineDataB. It adds nothing to the Component constructor.
 */
final class PairComponent extends Component {
    public PairComponent(BaseSettingScreen screen, LineDataB ldb, ComponentController controller, ComponentHandle handle) {
        super(screen, ldb, controller, handle);
    }
}
