package cip.go4.input;

import app.display.AbstractDisplayWidget;
import cip.app.Feature;
import cip.comp.ValueProvider;

/**
 * The list display of a settings or menu page: the page frame (title, background, scroll bar) of
 * AbstractDisplayWidget, with the rows drawn by their own editors through the list model.
 * The same display is named MenuData (MenuFactory) and ItemAdapter (the certificate pages).
 */
public class InputData extends AbstractDisplayWidget {

  public InputData(ValueProvider source, Feature feature) {
    super(source, feature);
  }

  public InputData(ValueProvider source, Feature feature, int style) {
    super(source, feature, style);
  }

  /** The frame shows the page's title (AbstractDisplayWidget draws its title row when selectable). */
  protected boolean isSelectable() {
    return true;
  }

  /** Nothing beyond the frame: each row draws itself. */
  protected void drawContent() {
  }
}
