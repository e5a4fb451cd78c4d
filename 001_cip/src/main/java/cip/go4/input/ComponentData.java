package cip.go4.input;

import cip.app.Feature;
import cip.comp.ValueProvider;

/**
 * The page display under the name the menu pages (cip.g3.menuapp) uses (see InputData).
 */
public class ComponentData extends InputData {

  public ComponentData(ValueProvider source, Feature feature) {
    super(source, feature);
  }
}
