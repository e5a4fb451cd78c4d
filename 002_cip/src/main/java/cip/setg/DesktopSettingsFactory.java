/*
 * Builds the parts of a settings item of type DESKTOP. createItem reads an ItemDescriptor2 from
 * its data argument and assembles a view, a component and a list menu, then joins them with a
 * ComponentManager in a DesktopItemScreen. createController supplies a TooltipComponent for the
 * same type name.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.FeatureComponent;
import cip.comp.ChildRef;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentManager;
import cip.comp.ComponentContext2;
import cip.comp.ComponentWrapper;
import app.ui.ComponentStore;
import app.ui.ItemFactory;
import app.ui.TooltipComponent;

public final class DesktopSettingsFactory extends ItemFactory {
    protected String getTypeName() {
        return "DESKTOP";
    }

    /**
     * The data must be an ItemDescriptor2, or each cast throws ClassCastException. Its visible
     * flag goes to the component, and its name and value go to the list menu.
     */
    public ChildRef createItem(
        Object data, String name, ApplicationProxy proxy,
        ComponentFeature feature) {
        ComponentWrapper view = new ComponentWrapper(new ComponentStore(
                    proxy.getContext(), feature, 2));
        DesktopComponent component = new DesktopComponent(view,
                ((ItemDescriptor2) data).visible);
        DesktopListMenu browser = new DesktopListMenu(typeName,
                ((ItemDescriptor2) data).name, ((ItemDescriptor2) data).value,
                component, name, feature);

        return new DesktopItemScreen(browser, component,
            new ComponentManager(typeName), proxy);
    }

    public FeatureComponent createController(
        ComponentContext2 registry, ComponentFeature feature) {
        return new TooltipComponent(typeName, registry, feature);
    }
}
