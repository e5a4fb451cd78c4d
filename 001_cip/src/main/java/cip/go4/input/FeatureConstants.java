/*
 * Holds two StateId values, each made by StateId.create when the class loads.
 */
package cip.go4.input;

import app.StateId;
import cip.comp.DataItem;

public final class FeatureConstants extends DataItem {
  public static final StateId MENU_FEATURE = StateId.create();
  public static final StateId OTHER_FEATURE = StateId.create();

}
