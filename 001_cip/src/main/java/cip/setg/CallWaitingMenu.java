/*
 * Widget with type name CALLWAITMENU that builds its settings screen on demand. create wraps a
 * list controller in a panel and binds a LineAutoAnswerModel to that panel and the settings group.
 * It returns a CancelBgPreviewComponent that joins model, panel and a controller for this
 * instance, while createEditor supplies the plain menu entry.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.comp.ComponentWrapper;
import cip.comp.DataItem;
import cip.comp.ItemEditor;
import cip.comp.ValueProvider;
import cip.go4.input.ListController;
import cip.go4.input.MenuItem;
import cip.go4.input.Panel;
import cip.go4.input.SettingsGroup;
import cip.go4.input.Widget;

public final class CallWaitingMenu extends Widget {

  protected String getTypeName() {
    return "CALLWAITMENU";
  }

  public Component create(Object configData, String keyGroupName,
    ComponentHandle handle, DataItem dataItem) {
    ListController componetController = new ListController(handle.getOwner(),
      dataItem);
    ComponentWrapper wrapperComponent = new ComponentWrapper(
      componetController);
    Panel panel = new Panel(wrapperComponent);
    // configData must be a SettingsGroup, or the cast throws.
    LineAutoAnswerModel model = new LineAutoAnswerModel(
      instanceId, (SettingsGroup) configData, keyGroupName, panel,
      dataItem);
    return new CancelBgPreviewComponent(model, panel, new ComponentController(instanceId), handle);
  }

  public ItemEditor createEditor(ValueProvider features, DataItem dataItem) {
    return new MenuItem(instanceId, features, dataItem);
  }
}
