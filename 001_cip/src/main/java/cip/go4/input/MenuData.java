package cip.go4.input;

import cip.app.Feature;
import cip.comp.ValueProvider;

/**
 * The list display under the name MenuFactory uses (see InputData).
 */
class MenuData extends InputData {

  MenuData(ValueProvider source, Feature feature) {
    super(source, feature);
  }
}
