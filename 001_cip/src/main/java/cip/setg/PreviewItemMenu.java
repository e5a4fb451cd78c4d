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
import cip.go4.input.Widget;

public class PreviewItemMenu extends Widget
{
    protected String getTypeName()
    {
        return "PREVIEW_ITEM - ";
    }


    /**
     * data must be a SettingsRef. Its pushItem and label feed the preview model.
     */
    public Component create(Object data, String parentId, ComponentHandle parent, DataItem item)
    {
        InputData idata = new InputData(parent.getApp(), item, 2);

        ComponentWrapper wrapper = new ComponentWrapper(idata);

        // A single LineDataB backs the view built from this wrapper.
        LineDataB menuData = new LineDataB(wrapper);

        PreviewModel menuD = new PreviewModel(((SettingsRef) data).pushItem, ((SettingsRef) data).label,
                item);

        PreviewView pview = new PreviewView(menuD, menuData, new ComponentController(instanceId), parent);

        return pview;
    }


    @Override
    public Editor createEditor(ValueProvider provider, DataItem dataItem)
    {
        return new MenuItem(instanceId, provider, dataItem);
    }

}
