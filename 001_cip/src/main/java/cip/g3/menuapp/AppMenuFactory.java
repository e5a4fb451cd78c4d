/*
 * Builds the applications menu page on demand. The handle's application and the settings become
 * component data, then a wrapper and a panel. That panel goes to a MenuComponent, and everything
 * is returned bound to a fresh controller in a MenuComponentWrapper.
 */
package cip.g3.menuapp;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.comp.ComponentWrapper;
import cip.comp.DataItem;
import cip.comp.Editor;
import cip.comp.ValueProvider;
import cip.go4.input.ComponentData;
import cip.go4.input.ListItem;
import cip.go4.input.Panel;
import cip.go4.input.SettingsGroup;
import cip.go4.input.Widget;

public class AppMenuFactory extends Widget
{
    public Component create(Object model, String id, ComponentHandle handle, DataItem settings)
    {
        // prepare model objects
        final ComponentData data = new ComponentData(handle.getApp(), settings);
        final ComponentWrapper layout = new ComponentWrapper(data);
        final Panel panel = new Panel(layout);
        // The widget's instanceId serves as page name, settings group name and controller name.
        MenuComponent presentation = new MenuComponent(instanceId, new SettingsGroup(instanceId), id, panel, settings);

		return new MenuComponentWrapper(presentation, panel, new ComponentController(instanceId), handle);
    }

    protected String getTypeName()
    {
        return "APPMENU";
    }

    public Editor createEditor(ValueProvider dataBinding, DataItem settings)
    {
        // The editor is a plain ListItem; entries get their own editor from AppMenuItemFactory.
        return new ListItem(instanceId, dataBinding, settings); 
    }
}
