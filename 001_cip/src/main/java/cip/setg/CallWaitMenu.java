/*
 * Builds the call waiting settings screen as a widget. create wraps the parent's application and
 * the data item in InputData, a ComponentWrapper and a Panel. It then builds a CallWaitPrefsPage
 * from the config, which must be a SettingsGroup, and returns a CallWaitMenuView that joins page,
 * panel and a controller keyed by instanceId. createEditor returns a MenuItem for the same
 * instanceId.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.comp.DataItem;
import cip.comp.Editor;
import cip.comp.ValueProvider;
import cip.go4.input.InputData;
import cip.go4.input.MenuItem;
import cip.go4.input.Panel;
import cip.go4.input.SettingsGroup;
import cip.go4.input.Widget;
import cip.comp.ComponentWrapper;

public final class CallWaitMenu extends Widget
{


    protected String getTypeName()
    {
        return "CALLWAITMENU";
    }


    public Component create(Object config, String parentId, ComponentHandle parent, DataItem dataItem)
    {
        InputData data = new InputData(parent.getApp(), dataItem);

        ComponentWrapper wrapper = new ComponentWrapper(data);

        Panel panel = new Panel(wrapper);

        CallWaitPrefsPage page =
            new CallWaitPrefsPage(instanceId, (SettingsGroup) config, parentId, panel, dataItem);

        return new CallWaitMenuView(page, panel, new ComponentController(instanceId), parent);
    }


    public Editor createEditor(ValueProvider provider, DataItem dataItem)
    {
        return new MenuItem(instanceId, provider, dataItem);
    }
}
