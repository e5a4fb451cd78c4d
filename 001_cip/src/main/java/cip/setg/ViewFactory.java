/*
 * Single shared component context that supplies view values: a draw description from the default
 * style, a ViewTheme and a SoftKeyTheme instance created through Resources with argument 1, and
 * kind 1. The ValueProvider-named methods delegate to these four, and the theme classes are loaded
 * by name once and then cached.
 */
package cip.setg;

import cip.comp.DrawInformation;
import cip.comp.ComponentContext2;
import cip.comp.ValueProvider;
import app.display.Resources;
import cip.display.SoftKeyTheme;

public final class ViewFactory implements ComponentContext2 {

  public static final ComponentContext2 INSTANCE = new ViewFactory();

  private ViewFactory() {
  }

  public Object createView() {
    return new DrawInformation(Resources.defaultStyle.getId(),
      Resources.defaultStyle);
  }

  public Object getRuntimeValue() {
    return Resources.createInstance(r2dClass == null ? (r2dClass =
      loadClass("cip.display.ViewTheme")) : r2dClass, 1);
  }

  public int getKind() {
    return 1;
  }

  public Object getRuntimeAs() {
    // The created instance is cast, so Resources must return a SoftKeyTheme for that class.
    return (SoftKeyTheme) Resources.createInstance(softKeyThemeClass == null ? (softKeyThemeClass =
      loadClass("cip.display.SoftKeyTheme")) : softKeyThemeClass, 1);
  }

  /** ValueProvider's names of the four members above. */
  public Object getData() {
    return createView();
  }

  public Object getValue() {
    return getRuntimeValue();
  }

  public Object getName() {
    return getRuntimeAs();
  }

  public int getCount() {
    return getKind();
  }

  static Class r2dClass;
  static Class softKeyThemeClass;

  /**
   * A missing theme class raises NoClassDefFoundError instead of a checked exception.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException exception) {
      throw new NoClassDefFoundError(exception.getMessage());
    }
  }

}
