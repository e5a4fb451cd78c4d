package cip.go4.input;

import app.SelectableItem;

/**
 * A go-command softkey of a service page ("cip.go4.o"): its data is an app.ui.FeatureData (the
 * number to dial, then digits to send, a feature code, a URL or a dial URI).
 */
public class GoCommandItem extends SelectableItem {

  public GoCommandItem(String name, boolean enabled, int id, app.ui.FeatureData data) {
    super(name, enabled, id, data);
  }
}
