package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.go4.input.Panel;

/**
 * The component built by EditMenu; it only passes its parts to Component.
 */
final class EditMenuView extends Component
{


    public EditMenuView(LockableFeature feature, Panel panel, ComponentController controller, ComponentHandle handle)
    {
        super(feature, panel, controller, handle);
    }
}
