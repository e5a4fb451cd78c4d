/*
 * A speed-dial key view mirrored onto a sidecar module; each update writes the key's label and
 * icon 6 to sidecar key index plus one. Like the call panel, it puts one listener on both module
 * online properties. Unlike the call panel, it does not run that listener for modules already
 * online at construction. Static accessors expose the width, page index, mode and limit fields,
 * and stopping unregisters the listener.
 */
package cip.callui.lines;

import cip.app.Feature;
import cip.cfg.ConfigLimits;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.system.SystemManager;

final class SidecarPanel extends SpeedView {
  /**
   * Read from ConfigLimits.baseLimit for each instance, while the call panel reads secondaryLimit
   * into a static field.
   */
  private final int cfgLimit = ConfigLimits.baseLimit();
  private BooleanProperty online1Property;
  private BooleanProperty online2Property;
  private int lastWidth;
  private int pageIndex;
  private int mode;
  final cip.sidecar.SidecarControl sidecar;
  private IPropertyListener onlineListener;
  static Class sidecarClass;

  {
    onlineListener = new SidecarLineListener(this);
  }

  SidecarPanel(Feature feature, int mode) {
    super(feature, mode);
    // The sidecar interface is looked up once per panel, and its class is loaded once into
    // sidecarClass.
    sidecar = (cip.sidecar.SidecarControl) SystemManager.getService((sidecarClass == null ? (sidecarClass = forName("cip.sidecar.SidecarControl")) : sidecarClass)).getInterface((sidecarClass == null ? (sidecarClass = forName("cip.sidecar.SidecarControl")) : sidecarClass));
    this.mode = mode;
    online1Property = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.1");
    online1Property.addListener(onlineListener);
    online2Property = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.2");
    online2Property.addListener(onlineListener);
  }

  protected void onUpdate() {
    sidecar.setText(getKeyIndex() + 1, getLabel(), false, false, false);
    sidecar.setIcon(getKeyIndex() + 1, 6);
  }

  /**
   * Value changes send nothing; only onUpdate writes to the sidecar.
   */
  protected void onValueChanged() {
  }

  protected final void onStart() {
    super.onStart();
  }

  protected void onStop() {
    super.onStop();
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

  static int setLastWidth(SidecarPanel panel, int lastWidth) {
    panel.lastWidth = lastWidth;
    return lastWidth;
  }

  static int getMode(SidecarPanel panel) {
    return panel.mode;
  }

  static int getCfgLimit(SidecarPanel panel) {
    return panel.cfgLimit;
  }

  static int getLastWidth(SidecarPanel panel) {
    return panel.lastWidth;
  }

  static int setPageIndex(SidecarPanel panel, int pageIndex) {
    panel.pageIndex = pageIndex;
    return pageIndex;
  }

  static int getPageIndex(SidecarPanel panel) {
    return panel.pageIndex;
  }
}
