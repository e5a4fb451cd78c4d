/*
 * Factory for "VALUEITEM" that supplies only views. createItem always returns null, so no child
 * item is ever built. createView returns a ListItemPanel created with the menu name, context and
 * feature.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.FeatureComponent;
import cip.comp.ChildRef;
import cip.comp.Component;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import app.ui.ComponentFactory;
import app.ui.ListItemPanel;

public final class ValueItemFactory extends ComponentFactory
{

    protected String getMenuName()
    {
        return "VALUEITEM";
    }

    public ChildRef createItem(Object obj, String s, ApplicationProxy applicationproxy, ComponentFeature componentfeature)
    {
        return null;
    }

    public FeatureComponent createView(ComponentContext2 componentcontext2, ComponentFeature componentfeature)
    {
        return new ListItemPanel(menuName, componentcontext2, componentfeature);
    }
}
