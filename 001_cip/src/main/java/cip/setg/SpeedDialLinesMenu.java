/*
 * Widget that builds a SipLinesEntryAlt page over an ItemAdapter inside a ComponentWrapper inside
 * a Panel, and gives that one Panel to both the page and its component.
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

/**
 * Reports the same type name as SipLinesMenu. create casts data to SettingsGroup and wraps it in
 * SipLinesEntryAlt inside CancelBgPreviewComponent.
 */
public final class SpeedDialLinesMenu extends Widget {
    protected String getTypeName() {
        return "SIPLINESMENU";
    }

    public Component create(Object data, String title, ComponentHandle handle, DataItem dataItem) {
        ItemAdapter itemAdapter = new ItemAdapter(handle.getApp(), dataItem);
        ComponentWrapper componentWrapper = new ComponentWrapper(itemAdapter);
        Panel panel = new Panel(componentWrapper);


        // The page and the CancelBgPreviewComponent share the same Panel and this widget's
        // instanceId, which also keys the ComponentController.
        return new CancelBgPreviewComponent(new SipLinesEntryAlt(this.instanceId, (SettingsGroup) data, title, panel, dataItem), panel, new ComponentController(this.instanceId), handle);
    }

    /**
     * Editors for this widget's items are MenuItem instances bound to its instanceId, the same as
     * in SipLinesMenu.
     */
    public ItemEditor createEditor(ValueProvider provider, DataItem dataItem) {
        return new MenuItem(this.instanceId, provider, dataItem);
    }
}
