package cip.go4.input;

import cip.app.Feature;
import cip.comp.ValueSource;

/**
 * The editor of a whole menu's entry (cip.g3.menuapp): a plain ComponentItem.
 */
public class ListItem extends ComponentItem {

  public ListItem(String id, ValueSource source, Feature feature) {
    super(id, source, feature);
  }
}
