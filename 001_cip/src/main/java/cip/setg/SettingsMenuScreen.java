package cip.setg;

import cip.comp.ChildRef;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.comp.ComponentWrapper;
import cip.comp.DataItem;
import cip.comp.Editor;
import cip.comp.ValueProvider;
import cip.go4.input.InputData;
import cip.go4.input.MenuItem;
import cip.go4.input.Panel;
import cip.go4.input.SessionContext;
import cip.go4.input.SettingsGroup;
import cip.go4.input.Widget;

/**
 * The page of the settings application's root menu: the list of the groups of the SettingsGroup
 * it is handed (user preferences, device configuration, model information, status, security),
 * each row opening its group. Select and close use the help ids of the group links (1015, 1016).
 */
public final class SettingsMenuScreen extends Widget {

  protected String getTypeName() {
    return "SETTINGSMENU";
  }

  public Component create(Object data, String title, ComponentHandle handle, DataItem item) {
    InputData menuData = new InputData(handle.getContext(), item);
    ComponentWrapper model = new ComponentWrapper(menuData);
    Panel panel = new Panel(model);

    SessionContext context = new SessionContext(instanceId, (SettingsGroup) data, title, panel,
                                                item, 1015, 1016);
    return new ChildRef(context, panel, new ComponentController(instanceId), handle);
  }

  public Editor createEditor(ValueProvider provider, DataItem item) {
    return new MenuItem(instanceId, provider, item);
  }
}
