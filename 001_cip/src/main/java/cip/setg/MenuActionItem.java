package cip.setg;

import cip.app.Feature;
import cip.comp.ValueSource;
import cip.go4.input.MenuItem;

public class MenuActionItem extends MenuItem
{
  MenuActionItem(String title, ValueSource appendix, Feature action)
  {
    super(title, appendix, action);
  }

  /**
   * Soft key presses on this item do nothing.
   */
  protected void onSoftKey(Feature paramFeature)
  {
  }

  public void onSelect()
  {
    // No item state is passed; the row's action feature acts on its own.
    getFeature().invoke();
  }
}
