/*
 * Builds the "RING" menu entries. createItem creates a FeatureListModel, wraps it in a
 * ComponentWrapper and a ViewHolder, and builds a RingSettingItem from the RingLineTarget's index,
 * line id and file name. It returns that item inside a RingMenuItem with a ComponentManager named
 * after the menu. createView supplies a FeatureEventReceiver as the view.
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
import app.ui.ViewHolder;

public final class RingFactory2 extends ComponentFactory
{

    protected String getMenuName()
    {
        return "RING";
    }

    /**
     * Accepts every object, including objects that createItem's cast rejects.
     */
    public boolean accepts(Object obj)
    {
        return true;
    }

    public ChildRef createItem(Object obj, String s, ApplicationProxy applicationproxy, ComponentFeature componentfeature)
    {
        FeatureListModel listModel = new FeatureListModel(applicationproxy.getContext(), componentfeature);
        ComponentWrapper view = new ComponentWrapper(listModel);
        ViewHolder holder = new ViewHolder(view);
        // obj must be a RingLineTarget, or the cast throws ClassCastException. The same holder is
        // shared by the setting item and the returned RingMenuItem.
        RingSettingItem ringsettingitem = new RingSettingItem(((RingLineTarget)obj).index, ((RingLineTarget)obj).lineId, menuName, ((RingLineTarget)obj).fileName, holder, s, componentfeature);
        return new RingMenuItem(ringsettingitem, holder, new ComponentManager(menuName), applicationproxy);
    }

    public FeatureComponent createView(ComponentContext2 componentcontext2, ComponentFeature componentfeature)
    {
        return new FeatureEventReceiver(menuName, componentcontext2, componentfeature);
    }
}
