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

  /** The form's highlight (AuthWindow.restoreView, the password row) reaches the text hook: that row takes the focus. */
  public void onTextChanged(String entry) {
    listModel.selectEntry(entry, active);
  }
}
