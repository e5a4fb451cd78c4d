package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.go4.input.Panel;

/**
 * Component over a LockPasswordDialog (the password page). It adds nothing to the Component constructor.
 */
final class LoginScreen extends Component {
    public LoginScreen(LockPasswordDialog dataGroup, Panel panel, ComponentController controller, ComponentHandle handle) {
        super(dataGroup, panel, controller, handle);
    }
}
