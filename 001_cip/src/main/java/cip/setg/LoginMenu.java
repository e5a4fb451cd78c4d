/*
 * Widget of type Login that builds a password-entry screen. create wraps a form controller in a
 * panel and attaches a LockPasswordDialog to that panel and the key group. It returns a
 * LoginScreen joining dialog, panel and a controller for this instance, and createEditor gives the
 * ordinary menu entry.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.comp.ComponentWrapper;
import cip.comp.DataItem;
import cip.comp.ItemEditor;
import cip.comp.ValueProvider;
import cip.go4.input.FormController;
import cip.go4.input.MenuItem;
import cip.go4.input.Panel;
import cip.go4.input.Widget;

public final class LoginMenu extends Widget {

  protected String getTypeName() {
    return "Login";
  }

  public Component create(Object configData, String keyGroupName,
    ComponentHandle handle, DataItem dataItem) {
    FormController componetController = new FormController(handle.getOwner(),
      dataItem);
    ComponentWrapper wrapperComponent = new ComponentWrapper(
      componetController);
    Panel panel = new Panel(wrapperComponent);
    LockPasswordDialog dg = new LockPasswordDialog(instanceId, panel,
        keyGroupName, dataItem);
    return new LoginScreen(dg, panel, new ComponentController(instanceId), handle);
  }

  public ItemEditor createEditor(ValueProvider features, DataItem dataItem) {
    return new MenuItem(instanceId, features, dataItem);
  }
}
