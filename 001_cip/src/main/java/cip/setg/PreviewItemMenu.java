/*
 * Builds a component from a SettingsRef config. create wraps the data item in InputData, which
 * also gets the argument 2, then in a ComponentWrapper and a Panel. It builds a PersonalizationApp
 * from the config's pushItem and label and returns a ChildRef joining it with the panel and a
 * controller keyed by instanceId. createEditor returns a MenuItem.
 */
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
import cip.go4.input.Widget;

public class PreviewItemMenu extends Widget
{
    protected String getTypeName()
    {
        return "PREVIEW_ITEM - ";
    }


    public Component create(Object data, String parentId, ComponentHandle parent, DataItem item)
    {
        InputData idata = new InputData(parent.getApp(), item, 2);

        ComponentWrapper wrapper = new ComponentWrapper(idata);

        // A single Panel backs the view built from this wrapper.
        Panel menuData = new Panel(wrapper);

        // data must be a SettingsRef; any other object makes the cast throw ClassCastException.
        PersonalizationApp menuD = new PersonalizationApp(((SettingsRef) data).pushItem, ((SettingsRef) data).label,
                item);

        ChildRef pview = new ChildRef(menuD, menuData, new ComponentController(instanceId), parent);

        return pview;
    }


    @Override
    public Editor createEditor(ValueProvider provider, DataItem dataItem)
    {
        return new MenuItem(instanceId, provider, dataItem);
    }

}
