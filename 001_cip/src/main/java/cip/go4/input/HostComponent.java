package cip.go4.input;

import cip.app.Feature;
import cip.comp.ValueProvider;

/**
 * The page display under the name the message list uses (see InputData).
 */
public class HostComponent extends InputData {

  public HostComponent(ValueProvider source, Feature feature) {
    super(source, feature);
  }
}
