/*
 * Widget registered under the type name "CtlMenu" that builds a CTL entry component from a
 * SettingsGroup, with ComponentItem as its editor.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.comp.ComponentWrapper;
import cip.comp.DataItem;
import cip.comp.ItemEditor;
import cip.comp.ValueProvider;
import cip.go4.input.ComponentItem;
import cip.go4.input.ItemAdapter;
import cip.go4.input.SettingsGroup;
import cip.go4.input.Widget;

public final class CtlMenu extends Widget {
    protected String getTypeName() {
        return "CtlMenu";
    }

    public boolean matches(Object data) {
        // Returns true for every object, so this widget never declines data, although create still
        // needs a SettingsGroup.
        return true;
    }

    public Component create(Object data, String title, ComponentHandle handle, DataItem dataItem) {
        ItemAdapter itemAdapter = new ItemAdapter(handle.getApp(), dataItem);
        ComponentWrapper componentWrapper = new ComponentWrapper(itemAdapter);

        // One LineDataB over an ItemAdapter inside a ComponentWrapper is shared by the CtlEntry
        // and the CtlWrapper; data that is not a SettingsGroup throws ClassCastException at the
        // cast.
        LineDataB db = new LineDataB(componentWrapper);
        return new CtlWrapper(new CtlEntry(this.instanceId, (SettingsGroup) data, title, dataItem, db), db, new ComponentController(this.instanceId), handle);
    }

    public ItemEditor createEditor(ValueProvider provider, DataItem dataItem) {
        return new ComponentItem(this.instanceId, provider, dataItem);
    }
}
