/*
 * Widget of type "SIPLINESMENU" whose create builds a LineSettingsPage over a SettingsGroup and
 * wraps it in a ComponentAdapter; its editors are MenuItem instances.
 */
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

public final class SipLinesMenu extends Widget {
    protected String getTypeName() {
        return "SIPLINESMENU";
    }

    public Component create(Object data, String title, ComponentHandle handle, DataItem dataItem) {
        ItemAdapter itemAdapter = new ItemAdapter(handle.getApp(), dataItem);
        ComponentWrapper componentWrapper = new ComponentWrapper(itemAdapter);
        // The same Panel, built over an ItemAdapter inside a ComponentWrapper, goes to both the
        // page and the adapter. Data that is not a SettingsGroup throws ClassCastException at the
        // cast below.
        Panel panel = new Panel(componentWrapper);

        LineSettingsPage smlp = new LineSettingsPage(this.instanceId, (SettingsGroup) data, title, panel, dataItem);
        ComponentAdapter pair = new ComponentAdapter(smlp, panel, new ComponentController(this.instanceId), handle);
        return pair;
    }

    public ItemEditor createEditor(ValueProvider provider, DataItem dataItem) {
        return new MenuItem(this.instanceId, provider, dataItem);
    }
}
