/*
 * Builds the status window's drawing pieces on request. createView returns a DrawInformation using
 * the shared border shape's current bounds, createPanel instantiates the ViewTheme class through
 * Resources, and the generic ValueProvider getters delegate to these. A single shared instance is
 * exposed through INSTANCE.
 */
package cip.appstatus;

import cip.comp.DrawInformation;
import cip.comp.ValueProvider;
import app.display.DisplayToolkit;
import app.display.Resources;

final class StatusViewFactory implements ValueProvider {
  public static final ValueProvider INSTANCE = new StatusViewFactory();

  private StatusViewFactory() {}

  public Object createView() {
    return new DrawInformation(DisplayToolkit.BORDER_SHAPE.getBounds(),
	DisplayToolkit.BORDER_SHAPE);
  }

  public Object createPanel() {
    // The ViewTheme Class is looked up once and cached in viewClass; a missing class raises
    // NoClassDefFoundError.
    return Resources.createInstance(viewClass == null ? (viewClass = classForName("cip.display.ViewTheme")) : viewClass, 7);
  }

  public Object createEmpty() { return null; }

  public int getPriority() { return -1; }

  /** ValueProvider's names of the four members above. */
  public Object getData() { return createView(); }
  public Object getValue() { return createPanel(); }
  public Object getName() { return createEmpty(); }
  public int getCount() { return getPriority(); }

  static Class classForName(String s) {
      try {
	  return Class.forName(s);
      } catch (ClassNotFoundException ex) {
	  throw new NoClassDefFoundError(ex.getMessage());
      }
  }

  static Class viewClass;
}
