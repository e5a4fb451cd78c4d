/*
 * Property listener that, on any property change while the settings view is active and the owner's
 * state is 2, sends the owner a token5 item as if that soft key were pressed. Removals and
 * additions are ignored.
 */
package cip.setg;

import cip.comp.DataItem;
import cip.go4.input.Operator;
import cip.props.IPropertyListener;
import cip.props.Property;

class SettingsPropertyListener implements IPropertyListener {

  private final PersonalizationApp owner;

  SettingsPropertyListener(PersonalizationApp model) {
    super();
    owner = model;
  }

  public void propertyChanged(Property property) {
    if (Settings.isViewActive() && PersonalizationApp.getPropertyOf(owner).getState() == 2) {
      owner.applyFeature(new DataItem("", true, 0,
          Operator.token5), 0);
    }
  }

  public void propertyRemoved(Property property) {
  }

  public void propertyAdded(Property property) {
  }

}
