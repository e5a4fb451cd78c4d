/*
 * Builds the trust list screen as a widget whose matches method returns true for every object.
 * create still casts config to SettingsGroup. It wraps the data item in InputData and a
 * ComponentWrapper and passes a LineDataB over that wrapper to a SecurityStatusMenu. It returns a
 * TrustListView joining them, and createEditor returns a MenuItem keyed by instanceId.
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
import cip.go4.input.SettingsGroup;
import cip.go4.input.Widget;

public final class TrustListMenu extends Widget
{


    protected String getTypeName()
    {
        return "TrustListMenu";
    }


    public boolean matches(Object data)
    {
        return true;
    }


    public Component create(Object config, String parentId, ComponentHandle parent, DataItem dataItem)
    {
        InputData data = new InputData(parent.getApp(), dataItem);

        ComponentWrapper wrapper = new ComponentWrapper(data);

        LineDataB menuData = new LineDataB(wrapper);

        SecurityStatusMenu menuD = new SecurityStatusMenu(instanceId, (SettingsGroup) config,
                parentId, dataItem, menuData);

        return new TrustListView(menuD, menuData, new ComponentController(instanceId),
                parent);
    }


    public Editor createEditor(ValueProvider provider, DataItem dataItem)
    {
        return new MenuItem(instanceId, provider, dataItem);
    }
}
