package cip.setg;

import cip.app.Feature;
import cip.comp.ValueSource;
import cip.go4.input.ComponentItem;

class FeatureToggleItem
  extends ComponentItem
{
  public FeatureToggleItem(String paramString, ValueSource paramValueSource, Feature paramFeature)
  {
    super(paramString, paramValueSource, paramFeature);
  }

  public void onSelect()
  {
    FeatureController.handleSelection();
  }

  /**
   * Feature events are on only while this item has focus. The two focus callbacks must stay
   * paired.
   */
  public void onFocusGained() {
    FeatureController.receiveFeatureEvents(true);
  }

  public void onFocusLost() {
    FeatureController.receiveFeatureEvents(false);
  }
}
