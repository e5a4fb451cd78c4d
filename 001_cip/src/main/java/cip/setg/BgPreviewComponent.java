package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.go4.input.Panel;

/**
 * Has no behaviour of its own; all arguments go unchanged to Component.
 */
final class BgPreviewComponent extends Component
{
    /**
     * Constructor.
     * 
     * @param context context
     * @param spec spec
     * @param controller controller
     * @param model model
     */
    public BgPreviewComponent(StatusLogPage context, Panel spec, ComponentController controller, ComponentHandle model)
    {
        super(context, spec, controller, model);
    }
}
