/*
 * ComponentItem that asks host to send its display state when selected, and switches host's
 * feature event reception on while the item has focus and off when focus leaves.
 */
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
    host.sendDisplayState();
  }

  public void onFocusGained() {
    host.receiveFeatureEvents(true);
  }

  public void onFocusLost() {
    host.receiveFeatureEvents(false);
  }
}
