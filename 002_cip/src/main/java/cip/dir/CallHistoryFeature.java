/*
 * Supplies the call-history list screen. createDataSource returns a TooltipComponent for the
 * feature name. create wraps a new ItemListScreen in a ComponentWrapper and a ViewWrapper, and
 * builds a CallHistoryListView on it from the opening item and the data. It returns that view
 * inside a CallHistoryStep with a new ComponentManager.
 */
package cip.dir;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.Component;
import cip.comp.FeatureComponent;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import cip.comp.ComponentManager;
import cip.comp.ComponentWrapper;
import app.ui.BaseFeature;
import app.ui.TooltipComponent;
import app.ui.ViewWrapper;
import cip.service.ItemListScreen;

public final class CallHistoryFeature extends BaseFeature {
  protected String getFeatureName() { return "CALLHISTORY"; }

  public FeatureComponent createDataSource(ComponentContext2 context, ComponentFeature feature) {
    return new TooltipComponent(featureName, context, feature);
  }

  /**
   * data must be a String, and other types fail the cast.
   */
  public ChildRef create(Object data, String openingItem, ApplicationProxy context, ComponentFeature feature) {
    ItemListScreen screen = new ItemListScreen(context.getContext(), feature);
    ComponentWrapper view = new ComponentWrapper(screen);
    ViewWrapper viewWrapper = new ViewWrapper(view);

    CallHistoryListView listView = new CallHistoryListView(featureName, null, openingItem, viewWrapper, (String)data, feature);
    CallHistoryStep step = new CallHistoryStep(listView, viewWrapper, new ComponentManager(featureName), context);

    return step;
  }
}
