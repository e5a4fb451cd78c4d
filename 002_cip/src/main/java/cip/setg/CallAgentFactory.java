/*
 * Item factory for the "CALLAGENT" type. It accepts every node and builds each list item as a
 * CcmListEntry inside a SettingsPanel over an empty ComponentWrapper. It builds views as
 * ListItemPanels.
 */
package cip.setg;

import app.ui.ItemFactory;
import cip.comp.FeatureComponent;
import app.ui.ListItemPanel;
import cip.comp.ChildRef;
import cip.comp.ApplicationProxy;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import cip.comp.ComponentManager;
import cip.comp.ComponentWrapper;
import cip.comp.Component;

public final class CallAgentFactory extends ItemFactory
{      
protected String getTypeName()
{        return "CALLAGENT";
}
public boolean accepts(Object node)
{
    return true;
}
public ChildRef createItem(Object node,String label,ApplicationProxy proxy,ComponentFeature feat)
{
        ComponentWrapper view = new ComponentWrapper();
        // The node is cast to Integer, so a node of any other type throws ClassCastException here,
        // even though accepts let it through.
        CcmListEntry entry = new CcmListEntry(typeName, (Integer)node, label,feat);
        return new SettingsItem(entry,new SettingsPanel(view),new ComponentManager(typeName),proxy);
}

public FeatureComponent createView(ComponentContext2 ctxt,ComponentFeature f)
{
        return new ListItemPanel(typeName, ctxt, f);
}
      
}
