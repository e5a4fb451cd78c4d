/*
 * A call line view mirrored onto sidecar modules through the SidecarControl service. The
 * constructor registers one listener on both module online properties and runs it for modules that
 * are already online. onRefresh sends the label and state only when they differ from the last
 * values sent, and it addresses the sidecar key as slot index plus one. The static accessors give
 * package code the row, column, pending and last-sent fields, and onDeactivate unregisters the
 * listener.
 */
package cip.callui.lines;

import cip.app.Feature;
import cip.callagent.CallState;
import cip.cfg.ConfigLimits;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.system.SystemManager;

public final class SidecarCallPanel extends CallLineView {
  private static final int cfgBound = ConfigLimits.secondaryLimit();
  private BooleanProperty online1Property;
  private BooleanProperty online2Property;
  private int rowCount;
  private int colCount;
  private int sidecarMode;
  /**
   * These fields cache the values last sent to the sidecar, so a refresh with nothing new sends
   * nothing. The -1 starting values make the first refresh send the state unless all three are
   * actually -1.
   */
  private String lastText = "";
  private int lastState = -1;
  private int lastFlags = -1;
  private int lastLevel = -1;
  private int pendingCount = 0;
  final cip.sidecar.SidecarControl sidecar;
  private IPropertyListener onlineListener;
  static Class sidecarClass;

  {
    onlineListener = new SidecarPropertyListener(this);
  }

  public SidecarCallPanel(Feature feature, Feature secondFeature, int mode) {
    super(feature, secondFeature, mode);
    // The service is found by the SidecarControl class and then asked for that same interface; the
    // class is loaded once into sidecarClass.
    sidecar = (cip.sidecar.SidecarControl) SystemManager.getService((sidecarClass == null ? (sidecarClass = forName("cip.sidecar.SidecarControl")) : sidecarClass)).getInterface((sidecarClass == null ? (sidecarClass = forName("cip.sidecar.SidecarControl")) : sidecarClass));
    sidecarMode = mode;
    online1Property = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.1");
    online1Property.addListener(onlineListener);
    online2Property = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.2");
    online2Property.addListener(onlineListener);
    // A module that came online before this panel gets the line now, as on its online change.
    if (online1Property.getValue()) onlineListener.propertyChanged(online1Property);
    if (online2Property.getValue()) onlineListener.propertyChanged(online2Property);
  }

  protected void onRefresh() {
    // Nothing reaches the sidecar while pendingCount is 0, and that count changes only through
    // setPendingCount.
    if (pendingCount == 0) {
      return;
    }

    // fall back to the default label when no label is set
    if (getDisplayText().equals("")) {
      // With no label set, the default text is sent with both flags true. A set label is sent with
      // both flags false. Either is sent only when it differs from lastText.
      if (!lastText.equals(getDefaultText())) {
        lastText = getDefaultText();
        sidecar.setText(getSlotIndex() + 1, lastText, true, true, isSelected());
      }
    } else if (!lastText.equals(getDisplayText())) {
      lastText = getDisplayText();
      sidecar.setText(getSlotIndex() + 1, lastText, false, false, isSelected());
    }

    // State, level and the inherited mode are sent together whenever any one of them changes, and
    // the LED state is updated from that same state value.
    if ((lastState != getCallState()) || (lastLevel != getLevel()) || (lastFlags != mode)) {
      lastState = getCallState();
      lastLevel = getLevel();
      lastFlags = mode;
      sidecar.setState3(getSlotIndex() + 1, CallState.fromValue(lastState), lastLevel, lastFlags);
      updateLedState(lastState);
    }
  }

  protected void onModelChanged() {
  }

  public void pause() {
  }

  public void resume() {
  }

  protected final void onActivate() {
  }

  protected void onDeactivate() {
    super.onDeactivate();

    // The null checks guard the case where the constructor failed before a property was stored.
    if (online1Property != null) {
      online1Property.removeListener(onlineListener);
    }

    if (online2Property != null) {
      online2Property.removeListener(onlineListener);
    }
  }

  static Class forName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static int setRowCount(SidecarCallPanel panel, int rowCount) {
    panel.rowCount = rowCount;
    return rowCount;
  }

  static int getSidecarMode(SidecarCallPanel panel) {
    return panel.sidecarMode;
  }

  static int setColCount(SidecarCallPanel panel, int colCount) {
    panel.colCount = colCount;
    return colCount;
  }

  static int getColCount(SidecarCallPanel panel) {
    return panel.colCount;
  }

  static int getCfgBound() {
    return cfgBound;
  }

  static int getRowCount(SidecarCallPanel panel) {
    return panel.rowCount;
  }

  static int setPendingCount(SidecarCallPanel panel, int pendingCount) {
    panel.pendingCount = pendingCount;
    return pendingCount;
  }

  static int getPendingCount(SidecarCallPanel panel) {
    return panel.pendingCount;
  }

  static String setLastText(SidecarCallPanel panel, String lastText) {
    panel.lastText = lastText;
    return lastText;
  }

  static int setLastState(SidecarCallPanel panel, int lastState) {
    panel.lastState = lastState;
    return lastState;
  }

  static int setLastFlags(SidecarCallPanel panel, int lastFlags) {
    panel.lastFlags = lastFlags;
    return lastFlags;
  }

  static int setLastLevel(SidecarCallPanel panel, int lastLevel) {
    panel.lastLevel = lastLevel;
    return lastLevel;
  }
}
