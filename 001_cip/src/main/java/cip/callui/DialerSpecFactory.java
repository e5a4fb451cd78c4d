/*
 * A singleton value provider for the dialer that makes its resources on every request instead of
 * keeping them. It supplies draw information over the default container's bounds, plus a call-line
 * theme and a softkey theme, both at resource size 8. The ValueProvider getters forward to these
 * create methods, so each getter call repeats the lookup.
 */
package cip.callui;

import cip.comp.DrawInformation;
import cip.comp.ValueProvider;
import cip.display.SkinResources;
import app.display.Resources;
import cip.display.SoftKeyTheme;

public final class DialerSpecFactory implements cip.comp.ComponentContext {
  public static final ValueProvider INSTANCE = new DialerSpecFactory();
  /**
   * The theme classes are loaded by name on first use and cached here.
   */
  static Class panelClass;
  static Class softKeyThemeClass;

  private DialerSpecFactory() {
  }

  public Object createDrawInformation() {
    return new DrawInformation(Resources.defaultContainer.getBounds(), Resources.defaultContainer);
  }

  public Object createPanel() {
    return SkinResources.getTheme((panelClass == null ? (panelClass = loadClass("cip.display.CallLineTheme")) : panelClass), 8);
  }

  public int getResourceSize() {
    return 8;
  }

  public Object createAccessory() {
    return ((SoftKeyTheme) SkinResources.getTheme((softKeyThemeClass == null ? (softKeyThemeClass = loadClass("cip.display.SoftKeyTheme"))
        : softKeyThemeClass), 8));
  }

  /**
   * A missing class is rethrown as the unchecked NoClassDefFoundError.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /** The ValueProvider names: draw information, default theme, softkey images, id. */
  public Object getData() {
    return createDrawInformation();
  }

  public Object getValue() {
    return createPanel();
  }

  public Object getName() {
    return createAccessory();
  }

  public int getCount() {
    return getResourceSize();
  }
}
