package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.FeatureComponent;
import cip.comp.ChildRef;
import cip.comp.Component;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import cip.comp.ComponentManager;
import cip.comp.ComponentWrapper;
import app.ui.ItemFactory;
import app.ui.StatusWindow;
import app.ui.TooltipComponent;

/**
 * Factory for generic status items.
 */
public final class StatusItemFactory extends ItemFactory {
    
    protected String getMenuName() {
        return "STATUS";
    }

    /**
     * data must be a SettingDefinition, whose label becomes the status item's label; any other type
     * fails the cast. The StatusWindow is wrapped in a SettingsPanel and handed to the returned
     * BackgroundStep.
     */
    public ChildRef createItem(
        Object data, String name, 
            ApplicationProxy applicationProxy,
                ComponentFeature feature) {
                    
        StatusWindow comp = new StatusWindow(applicationProxy.getContext(), feature);
        ComponentWrapper winView = new ComponentWrapper(comp);
          
        StatusMessageItem statusItem = new StatusMessageItem(resourceName,
            ((SettingDefinition)data).label, name, feature);
        
        return new BackgroundStep(statusItem, 
            new SettingsPanel(winView),
                new ComponentManager(resourceName), applicationProxy);
    }

    public FeatureComponent createView(ComponentContext2 context, ComponentFeature feature) {
        return new TooltipComponent(resourceName, context, feature);
    }
}
