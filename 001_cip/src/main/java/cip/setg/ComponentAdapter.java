/*
 * Concrete final subclass of Component that adds no behaviour and only passes its session context,
 * panel, controller and handle to the superclass constructor.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.go4.input.Panel;
import cip.go4.input.SessionContext;

final class ComponentAdapter extends Component
{
  public ComponentAdapter(SessionContext sessionContext, Panel panel, ComponentController controller, ComponentHandle handle)
  {
    super(sessionContext, panel, controller, handle);
  }
}
