/*
 * Widget type "APPMENU_ITEM" for single entries of the applications menu; its editor is a MenuItem
 * built from the widget's instanceId, the data binding and the settings.
 */
package cip.g3.menuapp;

import cip.comp.Component;
import cip.comp.ComponentHandle;
import cip.comp.DataItem;
import cip.comp.Editor;
import cip.comp.ValueProvider;
import cip.go4.input.Widget;

public class AppMenuItemFactory extends Widget
{
    protected String getTypeName()
    {
        return "APPMENU_ITEM";
    }

    @Override
    public Component create(Object model, String id, ComponentHandle handle, DataItem settings)
    {
        return null;
    }

    @Override
    public Editor createEditor(ValueProvider dataBinding, DataItem settings)
    {
        return new MenuItem(instanceId, dataBinding, settings);
    }
}
