package cip.go4.input;

import cip.app.Feature;
import cip.comp.ValueProvider;

/**
 * The page display under the name the service screens extend (see InputData); a screen sets its
 * own host (handler) for its softkeys.
 */
public class SoftKeyBase extends InputData {

  public SoftKeyBase(ValueProvider source, Feature feature) {
    super(source, feature);
  }
}
