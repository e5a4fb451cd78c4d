package cip.go4.input;

import cip.app.Feature;
import cip.comp.ValueProvider;

/**
 * The page display under the name the call-waiting list page uses (see InputData).
 */
public class ListController extends InputData {

  public ListController(ValueProvider source, Feature feature) {
    super(source, feature);
  }
}
