package cip.go4.input;

import cip.app.Feature;
import cip.comp.ValueProvider;

/**
 * The page display under the name the login form page uses (see InputData).
 */
public class FormController extends InputData {

  public FormController(ValueProvider source, Feature feature) {
    super(source, feature);
  }
}
