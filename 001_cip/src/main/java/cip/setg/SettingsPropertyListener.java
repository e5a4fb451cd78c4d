package cip.setg;

import cip.comp.DataItem;
import cip.go4.input.Operator;
import cip.props.IPropertyListener;
import cip.props.Property;

class SettingsPropertyListener implements IPropertyListener {

  private final PreviewModel owner;

  SettingsPropertyListener(PreviewModel model) {
    super();
    owner = model;
  }

  /**
   * Acts only while settings are active and the owner's model is in mode 2; it then hands the
   * owner a token5 data item.
   */
  public void propertyChanged(Property property) {
    if (Settings.isActive() && PreviewModel.getModel(owner).getMode() == 2) {
      owner.handleItem(new DataItem("", true, 0,
          Operator.token5), 0);
    }
  }

  public void propertyRemoved(Property property) {
  }

  public void propertyAdded(Property property) {
  }

}
