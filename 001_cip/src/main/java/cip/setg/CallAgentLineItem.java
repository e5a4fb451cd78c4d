/*
 * Shows one entry of the call-agent server list property as a settings row, tied to a fixed index
 * into that list. The constructor and onRelease both re-read the entry at that index. Each release
 * therefore refreshes the row's label suffix, its state style from the entry's security level, and
 * its shown name and address. onTerminate removes lineListener from the property manager and
 * restores the plain label.
 */
package cip.setg;

import cip.app.Feature;
import cip.callagent.CallAgentListProperty;
import cip.callagent.ServerEntry;
import cip.go4.input.Styles;
import cip.props.IPropertyListener;
import cip.props.PropertyException;
import cip.system.SystemManager;

class CallAgentLineItem extends PropertySettingItem {

  private String baseLabel;
  private ServerEntry line;
  private CallAgentListProperty lineList;
  private int lineIndex;
  private IPropertyListener lineListener;

  CallAgentLineItem(String encodedTitle, int index, String displayLabel, 
      Feature dataFeature) {
    super(encodedTitle, "device.settings.ccmlist", "DeviceConfig", 
        displayLabel, dataFeature);
    // Kept so updateLabel always builds from the feature's own label; appending to the current
    // label would stack type suffixes on every refresh.
    baseLabel = dataFeature.getLabel();
    lineIndex = index;
    lineList = (CallAgentListProperty) getProperty();
    line = lineList.getEntry(lineIndex);
    if (line != null) {
      updateLabel();
    }
    // Runs the release path during construction too, so the row has its state and value before any
    // release arrives.
    onRelease();
  }

  protected void onRelease() {
    line = lineList.getEntry(lineIndex);
    if (line != null) {
      setLineState(line.getSecurityLevel());
    }
    updateLabel();
    setData(getDisplayValue());
  }

  public String getDisplayValue() {
    // With no entry at lineIndex the value is empty; otherwise it is name, two spaces, address,
    // e.g. name "A" and address "B" give "A  B".
    String value = "";
    if (line != null) {
      value = String.valueOf(
          new StringBuffer(String.valueOf(line.getName())).append("  ").
          append(line.getAddress()));
    }
    return value;
  }

  private void updateLabel() {
    if (line != null) {
      String lineType = "";
      // Type 0 adds no suffix; any other type appends a space and the type name to baseLabel.
      if (line.getType() != 0) {
        lineType = " ".concat(String.valueOf(line.getTypeName()));
      }
      setLabel(String.valueOf(baseLabel).concat(String.valueOf(lineType)));
    }
    else {
      setLabel(baseLabel);
    }
  }

  protected Feature createDynamicFeature() {
    return null;
  }

  protected void onTerminate() {
    super.onTerminate();
    try {
      SystemManager.getPropertyManager().removeListener(lineListener,
          "device.settings.ccmlist");
    }
    catch (PropertyException ex) {
      System.out.println(ex.getMessage());
    }
    setLabel(baseLabel);
  }

  /**
   * Security level 1 maps to Styles.itemThree, 2 to Styles.itemOne, and any other level resets the
   * state to 0.
   */
  private void setLineState(int status) {
    if (status == 1) {
      setState(Styles.itemThree.getValue());
    }
    else if (status == 2) {
      setState(Styles.itemOne.getValue());
    }
    else {
      setState(0);
    }
  }

}
