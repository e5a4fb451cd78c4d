package cip.go4.input;

import app.SelectableItem;

/**
 * A dial-number feature of a service page ("cip.go4.ax"): its data is the number (a String),
 * which the page opens in a dial entry.
 */
public class DialNumberItem extends SelectableItem {

  public DialNumberItem(String name, boolean enabled, int id, String number) {
    super(name, enabled, id, number);
  }
}
