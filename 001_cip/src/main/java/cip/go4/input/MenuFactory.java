/*
 * A Widget whose type name is MENU and which makes menu screens and MenuItem editors. create
 * builds MenuData from the listener's context and the item, wraps it in a ComponentWrapper and a
 * Panel, and passes the panel, the group fields of the serial data and the item to a
 * SessionContext. The Screen it returns joins these with a ComponentController named by
 * instanceId. serialId must be a GroupLink, or the casts throw.
 */
package cip.go4.input;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.comp.ComponentWrapper;
import cip.comp.DataItem;
import cip.comp.Editor;
import cip.comp.ValueProvider;

public final class MenuFactory extends Widget {

  protected String getTypeName() {
    return "MENU";
  }

  public Component create(Object serialId, String layerName, ComponentHandle listener, DataItem item){
    MenuData data = new MenuData(listener.getContext(), item);
    ComponentWrapper model = new ComponentWrapper(data);
    Panel panel = new Panel(model);

    SessionContext context = new SessionContext(instanceId,
                                                ((GroupLink)serialId).groupId,
                                                layerName,
                                                panel,
                                                item,
                                                ((GroupLink)serialId).label,
                                                ((GroupLink)serialId).items);
    ComponentController controller = new ComponentController(instanceId);
    return new Screen(context, panel, controller, listener);
  }
  
  public Editor createEditor(ValueProvider component, DataItem item) {
    return new MenuItem(instanceId, component, item);
  }
  
  
}
