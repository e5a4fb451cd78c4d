package cip.setg;

import cip.comp.ChildRef;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.go4.input.Panel;

/**
 * Component over a LockPasswordDialog (the password page), a ChildRef as the settings content
 * holder takes its page. It adds nothing to the Component constructor.
 */
final class LoginScreen extends ChildRef {
    public LoginScreen(LockPasswordDialog dataGroup, Panel panel, ComponentController controller, ComponentHandle handle) {
        super(dataGroup, panel, controller, handle);
    }
}
