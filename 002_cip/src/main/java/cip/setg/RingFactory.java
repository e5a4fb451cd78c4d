/*
 * Item factory for the "RING" type. Its views are ActionStatusItem components built from the
 * context and the feature.
 */
package cip.setg;

import app.ui.ItemFactory;
import cip.comp.FeatureComponent;
import cip.comp.ChildRef;
import cip.comp.ComponentProxy;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import cip.comp.Component;

public final class RingFactory extends ItemFactory
{

protected String getTypeName()
{
        return "RING";
}
public ChildRef createItem(Object o,String label,ComponentProxy proxy,ComponentFeature feat)
{
   return null;
}

public FeatureComponent createView(ComponentContext2 ctxt,ComponentFeature f)
{
        return new ActionStatusItem(typeName, ctxt, f);
}


}
