package cip.appstatus;

import cip.comp.DrawInformation;
import cip.comp.ValueProvider;
import app.display.DisplayToolkit;

final class StatusViewFactory implements ValueProvider {
  public static final ValueProvider INSTANCE = new StatusViewFactory();

  private StatusViewFactory() {}

  public Object createView() {
    return new DrawInformation(DisplayToolkit.BORDER_SHAPE.getBounds(),
	DisplayToolkit.BORDER_SHAPE);
  }

  public Object createPanel() {
    return DisplayToolkit.createInstance(viewClass == null ? (viewClass = classForName("cip.g3.r2d.a")) : viewClass, 7);
  }

  public Object createEmpty() { return null; }

  public int getPriority() { return -1; }

  static Class classForName(String s) {
      try {
	  return Class.forName(s);
      } catch (ClassNotFoundException ex) {
	  throw new NoClassDefFoundError(ex.getMessage());
      }
  }

  static Class viewClass;
}
