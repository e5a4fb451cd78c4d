package cip.dir;

import cip.comp.ChildRef;
import cip.comp.Component;
import cip.comp.ComponentHandle;
import cip.comp.ComponentManager;
import cip.comp.ComponentWrapper;
import cip.comp.DataItem;
import cip.comp.Editor;
import cip.comp.ValueProvider;
import cip.go4.input.HostComponent;
import cip.go4.input.MenuItem;
import cip.go4.input.Panel;
import cip.go4.input.Widget;

/**
 * Creates the page of the directories entry: the directory menu of the entry's section, filled
 * from the entry's URL, shown on a panel over a host list (the same shape as the messages page).
 * The directories application loads this class by name.
 */
public final class DirectoryMenuFactory extends Widget {

    protected String getTypeName() {
        return "MENU";
    }

    /**
     * initFrom must be a DirectoryEntryHolder, or the cast throws.
     */
    public Component create(Object initFrom, String layoutId, ComponentHandle key, DataItem data) {
        HostComponent hostComponent = new HostComponent(key.getValueProvider(), data);
        Panel panel = new Panel(new ComponentWrapper(hostComponent));
        DirectoryEntryHolder entry = (DirectoryEntryHolder) initFrom;
        DirMenuModel menu = new DirMenuModel(instanceId, entry.url, entry.model, panel, data);
        return new ChildRef(menu, panel, new ComponentManager(instanceId), key);
    }

    /**
     * The editor is a MenuItem sharing this widget's instanceId.
     */
    public Editor createEditor(ValueProvider from, DataItem data) {
        return new MenuItem(instanceId, from, data);
    }
}
