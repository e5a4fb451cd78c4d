/*
 * Supplies the call-history details screen. createDataSource returns a TooltipComponent for the
 * feature name. create builds an ItemListScreen wrapped in a ViewWrapper and hands it to a
 * CallHistoryDetailsView fed from the entry's record and index. It returns that view inside a
 * CallHistoryDetailsStep with a new ComponentManager.
 */
package cip.dir;

import cip.comp.ApplicationProxy;
import cip.comp.Component;
import cip.comp.FeatureComponent;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import cip.comp.ChildRef;
import cip.comp.ComponentManager;
import cip.comp.ComponentWrapper;
import app.ui.BaseFeature;
import app.ui.TooltipComponent;
import app.ui.ViewWrapper;
import cip.service.ItemListScreen;

public final class CallHistoryDetailsFeature extends BaseFeature {
    protected String getFeatureName() {
        return "CALLHISTORYDETAILS";
    }

    public FeatureComponent createDataSource(ComponentContext2 context, ComponentFeature feature) {
        return new TooltipComponent(featureName, context, feature);
    }

    /**
     * data must be a CallHistoryEntry, and any other object fails the cast with
     * ClassCastException. The entry's index becomes the view's record type, which selects titles
     * or numbers for the list items.
     */
    public ChildRef create(Object data, String openingItem, ApplicationProxy context, ComponentFeature feature) {
        ComponentContext2 context2 = context.getContext();
        ItemListScreen screen = new ItemListScreen(context2, feature);
        ViewWrapper viewWrapper = new ViewWrapper(new ComponentWrapper(screen));

        CallHistoryDetailsView view = new CallHistoryDetailsView(featureName, viewWrapper, openingItem, feature, ((CallHistoryEntry)data).record, ((CallHistoryEntry)data).index);
        ChildRef step = new CallHistoryDetailsStep(view, viewWrapper, new ComponentManager(featureName), context);

        return step;
    }

    /**
     * Returns false for every argument.
     */
    public boolean isEnabled(Object o) {
        return false;
    }
}
