package cip.go4.input;

import cip.app.Feature;
import cip.comp.ValueProvider;

/**
 * The list display under the name the certificate and line pages use (see InputData).
 */
public class ItemAdapter extends InputData {

  public ItemAdapter(ValueProvider source, Feature feature) {
    super(source, feature);
  }
}
