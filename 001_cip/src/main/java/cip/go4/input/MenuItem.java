package cip.go4.input;

import cip.app.Feature;
import cip.comp.ValueSource;

/**
 * The editor of a menu page's entry (MenuFactory.createEditor): a ComponentItem bound to the
 * factory's instance id. Text fields (MaskedInputField) build on it.
 */
public class MenuItem extends ComponentItem {

  public MenuItem(String id, ValueSource source, Feature feature) {
    super(id, source, feature);
  }
}
