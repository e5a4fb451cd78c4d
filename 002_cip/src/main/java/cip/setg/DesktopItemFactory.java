/*
 * Item factory for the DESKTOPITEM menu that supplies only a view: createView builds a
 * LabelledItemComponent for the given context and feature, while createItem never produces a child
 * reference.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.FeatureComponent;
import cip.comp.ChildRef;
import cip.comp.Component;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import app.ui.ItemFactory;
import app.ui.LabelledItemComponent;

/**
 * generic desktop item factory
 */
public final class DesktopItemFactory extends ItemFactory {
    
    protected String getMenuName() {
        return "DESKTOPITEM";
    }

    public ChildRef createItem(
        Object data, String name, 
            ApplicationProxy applicationProxy,
                ComponentFeature feature) {
        // Returns null for every argument combination, so callers receive no ChildRef from this
        // factory.
        return null;          
    }

    public FeatureComponent createView(ComponentContext2 context, ComponentFeature feature) {
        return new LabelledItemComponent(resourceName, context, feature);
    }
}
