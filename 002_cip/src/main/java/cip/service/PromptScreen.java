package cip.service;

import cip.app.Feature;
import cip.comp.ComponentContext;
import app.ui.TooltipComponent;

/**
 * A tooltip component whose close does nothing and whose submit asks its host view to perform
 * action 2097163, with itself as the source.
 */
class PromptScreen extends TooltipComponent {

  public PromptScreen(String title, ComponentContext context, Feature feature) {
    super(title, context, feature);
  }

  public void onClose() {
  }

  public void onSubmit() {
    ((cip.comp.ComponentView) host).performAction(2097163, this, null);
  }
}
