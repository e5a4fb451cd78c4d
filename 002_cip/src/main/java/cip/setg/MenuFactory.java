/*
 * Item factory for the "MENU" type. createItem reads the node as a Section and builds a
 * VendorRestrictionMenu page over a MenuComponent, whose ComponentWrapper holds a MenuModel on the
 * proxy's context. The page and the list are then bound into a HandlerScreen. Views are
 * TooltipComponents.
 */
package cip.setg;

import app.ui.ItemFactory;
import cip.comp.FeatureComponent;
import app.ui.MenuComponent;
import app.ui.MenuModel;
import app.ui.Section;
import app.ui.TooltipComponent;
import cip.comp.ChildRef;
import cip.comp.ComponentProxy;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import cip.comp.ComponentManager;
import cip.comp.ComponentWrapper;
import cip.comp.Component;

public final class MenuFactory extends ItemFactory
{
    protected String getTypeName()
    {        return "MENU";
    }
    public ChildRef createItem(Object o,String label,ComponentProxy proxy,ComponentFeature feat)
    {
            MenuModel model = new MenuModel(proxy.getContext(),feat);
            ComponentWrapper view = new ComponentWrapper(model);
            MenuComponent list = new MenuComponent(view);
            // Nodes that are not a Section throw ClassCastException here.
            VendorRestrictionMenu page = new VendorRestrictionMenu(typeName, (Section)o, label, list,feat);
            HandlerScreen panel = new HandlerScreen(page,list,new ComponentManager(typeName),proxy);
            return panel;
    }
    public FeatureComponent createView(ComponentContext2 ctxt,ComponentFeature f)
    {
        return new TooltipComponent(typeName, ctxt, f);
    }
}
