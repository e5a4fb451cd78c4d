/*
 * Builds the BUSYLINE component for a menu entry. createComponent wraps an InputData view, made
 * from the proxy's context and the feature, in a NotifyingModel, then builds a BusyLineScreen from
 * the MenuEntry's label, target and enabled flag. It returns the screen and model together in a
 * ChildRef with a new ComponentManager. createView separately returns a TooltipComponent for the
 * inherited typeId.
 */
package cip.service;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.Component;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import cip.comp.ComponentManager;
import cip.comp.ComponentView;
import app.ui.ComponentFactory;
import cip.go4.input.InputData;
import app.ui.TooltipComponent;

public final class BusyLineComponentFactory extends ComponentFactory {


    protected String getTypeName() {
        return "BUSYLINE";
    }

    /**
     * Returns false for every argument, so this factory never reports support for a context
     * object.
     */
    public boolean isSupported(Object contextSpecific) {
        return false;
    }

    /**
     * contextSpecific must be a MenuEntry, or the casts below throw ClassCastException. Its
     * label, target and enabled values are passed to the component.
     */
    public  ChildRef createComponent(
            Object contextSpecific,
            String compId,
            ApplicationProxy ctx,
            ComponentFeature feature) {

        ComponentContext2 context;
        context = ctx.getContext();

        InputData view =
                new InputData(
                        context,
                        feature);

        // The same model instance goes to both the screen and the ChildRef, so they share one
        // wrapped view.
        NotifyingModel model = new NotifyingModel(new cip.comp.ComponentWrapper(view));

        BusyLineScreen blc = new BusyLineScreen(typeId, model,
                compId, feature, ((MenuEntry)contextSpecific).label, ((MenuEntry)contextSpecific).target, ((MenuEntry)contextSpecific).enabled);

        return new ChildRef(blc, model,
                new ComponentManager(typeId),
                ctx);
    }

    public cip.comp.FeatureComponent createView(
            ComponentContext2 context,
            ComponentFeature feature) {
        return new TooltipComponent(typeId, context, feature);
    }
}
