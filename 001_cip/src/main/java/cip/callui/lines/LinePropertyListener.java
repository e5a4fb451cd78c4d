/*
 * A property listener tied to one LineModel. A change to any property whose name starts with the
 * lines prefix copies that property's active, locked, visible and muted flags onto every call
 * window model of the owner and marks each one changed. A change to autocallselect stores its
 * boolean value on the owner. Additions and removals are ignored.
 */
package cip.callui.lines;

import cip.callagent.LineProperty;
import cip.callui.CallInfo;
import cip.callui.CallLineWindow;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;

import java.util.Enumeration;

final class LinePropertyListener implements IPropertyListener {
  private final LineModel owner;

  /**
   * Private; package code constructs it through the ViewMarker constructor.
   */
  private LinePropertyListener(LineModel parent) {
    this.owner = parent;
  }

  public void propertyChanged(Property p) {
    if (p.getName().startsWith("device.callagent.lines")) {
      LineProperty prop = (LineProperty) p;

      Enumeration items = LineModel.getCallModels(owner).elements();
      while (items.hasMoreElements()) {
        CallInfo info = (CallInfo) ((CallLineWindow) items.nextElement()).getModel();
        info.setFlags(prop.isActive(), prop.isLocked(), prop.isVisible(), prop.isMuted());
        info.changed();
      }

      // The early return keeps a line property from also being tested against the autocallselect
      // name.
      return;
    }

    if (p.getName().equals("device.settings.config.vendorconfig.autocallselect")) {
      LineModel.setAutoCallSelect(owner, ((BooleanProperty) p).getValue());
    }
  }

  public void propertyRemoved(Property p) {
  }

  public void propertyAdded(Property p) {
  }

  LinePropertyListener(LineModel parent, ViewMarker tag) {
    this(parent);
  }
}
