/*
 * Builds the screen for one edit sub-menu. create wraps the data item in InputData, a
 * ComponentWrapper and a Panel. It then builds a LockableFeature from the MenuRef config, passing
 * its menu group and keepOpen flag, and returns an EditMenuView. createEditor returns a MenuItem
 * keyed by instanceId.
 */
package cip.setg;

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
import cip.go4.input.Widget;

/**
 * Loaded by name as "cip.setg.EditMenu" from LineSettingsPage.
 */
public final class EditMenu extends Widget
{


    protected String getTypeName()
    {
        return "EDITMENU";
    }


    public Component create(Object config, String parentId, ComponentHandle parent, DataItem dataItem)
    {
        InputData data = new InputData(parent.getApp(), dataItem);

        ComponentWrapper wrapper = new ComponentWrapper(data);

        Panel panel = new Panel(wrapper);

        // config must be a MenuRef, such as the one LineSettingsPage builds with keepOpen false;
        // any other object makes the cast throw ClassCastException.
        LockableFeature feature =
            new LockableFeature(instanceId, ((MenuRef) config).menu, parentId, panel, dataItem,
                                ((MenuRef) config).keepOpen);

        return new EditMenuView(feature, panel, new ComponentController(instanceId), parent);
    }


    public Editor createEditor(ValueProvider provider, DataItem dataItem)
    {
        return new MenuItem(instanceId, provider, dataItem);
    }
}
