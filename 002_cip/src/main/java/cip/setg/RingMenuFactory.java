/*
 * Builds the "RINGMENU" page. createItem wraps a new FeatureListModel in a ComponentWrapper and a
 * ViewHolder, then hands that one holder to both the RingListPage and the MenuStep that contains
 * it, so both refer to one view. A ComponentManager named after the menu is also attached.
 * createView supplies a TooltipComponent for the page's view.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.FeatureComponent;
import cip.comp.ChildRef;
import cip.comp.Component;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import cip.comp.ComponentManager;
import cip.comp.ComponentWrapper;
import app.ui.ComponentFactory;
import app.ui.FeatureListModel;
import app.ui.TooltipComponent;
import app.ui.ViewHolder;

/**
 * Creates the "RINGMENU" page. createItem expects obj to be an app.ui.Section; any other type fails the
 * cast with ClassCastException.
 */
public final class RingMenuFactory extends ComponentFactory
{

    protected String getMenuName()
    {
        return "RINGMENU";
    }

    public ChildRef createItem(Object obj, String s, ApplicationProxy applicationproxy, ComponentFeature componentfeature)
    {
        FeatureListModel listModel = new FeatureListModel(applicationproxy.getContext(), componentfeature);
        ComponentWrapper view = new ComponentWrapper(listModel);
        ViewHolder holder = new ViewHolder(view);
        return new MenuStep(new RingListPage(menuName, (app.ui.Section)obj, s, holder, componentfeature), holder, new ComponentManager(menuName), applicationproxy);
    }

    public FeatureComponent createView(ComponentContext2 componentcontext2, ComponentFeature componentfeature)
    {
        return new TooltipComponent(menuName, componentcontext2, componentfeature);
    }
}
