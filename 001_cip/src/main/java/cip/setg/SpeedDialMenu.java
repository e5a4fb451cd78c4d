package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.comp.ComponentWrapper;
import cip.comp.DataItem;
import cip.comp.ItemEditor;
import cip.comp.ValueProvider;
import cip.go4.input.ItemAdapter;
import cip.go4.input.MenuItem;
import cip.go4.input.Panel;
import cip.go4.input.SettingsGroup;
import cip.go4.input.Widget;

/**
 * Widget for the speed dial page of one SIP line (an entry of SipLinesEntryAlt): create casts data
 * to the line's SettingsGroup and builds a SpeedDialSettingsScreen in a CmComponent, as SipLinesMenu builds
 * the line settings page.
 */
public final class SpeedDialMenu extends Widget {
    protected String getTypeName() {
        return "SPEEDDIALMENU";
    }

    public Component create(Object data, String title, ComponentHandle handle, DataItem dataItem) {
        ItemAdapter itemAdapter = new ItemAdapter(handle.getApp(), dataItem);
        ComponentWrapper componentWrapper = new ComponentWrapper(itemAdapter);
        Panel panel = new Panel(componentWrapper);

        return new CmComponent(new SpeedDialSettingsScreen(this.instanceId, (SettingsGroup) data, title, panel, dataItem),
            panel, new ComponentController(this.instanceId), handle);
    }

    public ItemEditor createEditor(ValueProvider provider, DataItem dataItem) {
        return new MenuItem(this.instanceId, provider, dataItem);
    }
}
