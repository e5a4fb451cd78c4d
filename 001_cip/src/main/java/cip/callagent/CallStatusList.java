/*
 * Holds the current array of selectable status items for a call and writes it as XML through
 * _SettingsGroupId. The array starts empty and clear replaces it with a new empty one.
 */
package cip.callagent;

import app.SelectableItem;
import app.io.SafeFileWriter;
import ipphone.xml.XmlSerializable;

// CallStatusList holds the status items of a call
// and can write them as XML.
final class CallStatusList implements XmlSerializable {
  private SelectableItem[] lines = new SelectableItem[0];

  // ---------------------------------------------------------	

  void setStatuses(SelectableItem[] status) {
    // The caller's array is stored itself, not copied, so later changes to it show through
    // getStatuses.
    lines = status;
  }

  // ---------------------------------------------------------	
  SelectableItem[] getStatuses() {
    return lines;
  }

  // ---------------------------------------------------------	

  void init() {
  } // Do Nothing

  // ---------------------------------------------------------	

  void clear() {
    // Emptying with a zero-length array keeps getStatuses non-null after clear.
    setStatuses(new SelectableItem[0]);
  }

  // ---------------------------------------------------------	

  public void toXml(SafeFileWriter out) {
    // The XML writer is built on this list.
    new _SettingsGroupId(this).toXml(out);
  }

  // ---------------------------------------------------------	
}
//----------------------------------------------------------------
