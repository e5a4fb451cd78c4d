package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.go4.input.Panel;

/**
 * Component over a CallWaitPrefsPage. It adds nothing to the Component constructor.
 */
final class CallWaitMenuView extends Component {
    public CallWaitMenuView(CallWaitPrefsPage page, Panel panel, ComponentController controller, ComponentHandle handle) {
        super(page, panel, controller, handle);
    }
}
