/*
 * Component over a SpeedDialSettingsScreen and a Panel; it passes every argument unchanged to the
 * Component constructor.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.go4.input.Panel;

final class CmComponent extends Component {
    public CmComponent(SpeedDialSettingsScreen screen, Panel panel, ComponentController controller, ComponentHandle handle) {
        super(screen, panel, controller, handle);
    }
}
