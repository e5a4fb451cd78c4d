/*
 * Passes its session context, panel, controller and handle straight to Component, adding no
 * behaviour.
 */
package cip.go4.input;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;

final class Go4ComponentProxy extends Component {
	public Go4ComponentProxy(SessionContext ctx, Panel panel,
			ComponentController controller, ComponentHandle handle) {
		super(ctx, panel, controller, handle);
	}
}
