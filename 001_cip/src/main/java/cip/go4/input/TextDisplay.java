package cip.go4.input;

import app.display.AbstractDisplayWidget;
import app.display.PaletteColor;
import app.display.R2d;
import app.display.TextWidget;
import cip.app.Feature;
import cip.comp.ValueProvider;
import cip.display.Rect;

/**
 * A full display that shows lines of text below the title. Each time the shown feature's value
 * changes, the subclass fills the lines from it (fillDisplay, then setLines).
 */
public class TextDisplay extends AbstractDisplayWidget {
  private String[] lines = new String[0];
  private TextWidget[] rows = new TextWidget[0];

  public TextDisplay(ValueProvider provider, Feature feature) {
    super(provider, feature);
  }

  protected void onValueChanged(Object data) {
    fillDisplay(data);
  }

  /** The page goes (it is disposed): its lines are taken off the screen. */
  protected void clearDisplay() {
    super.clearDisplay();
    for (int i = 0; i < rows.length; i++)
      rows[i].disableAndRepaint(true);
  }

  /** Fills the lines from the feature's value; the default shows none. */
  protected void fillDisplay(Object data) {
  }

  /** The lines to show, top down; drawn on the next draw. */
  protected final void setLines(String[] lines) {
    this.lines = (lines == null) ? new String[0] : lines;
  }

  /**
   * The content area is split into one row per line. The row labels are rebuilt when the number
   * of lines changes.
   */
  protected void drawContent() {
    if (rows.length != lines.length) {
      for (int i = 0; i < rows.length; i++) {
        rows[i].dispose();
      }
      rows = new TextWidget[lines.length];
      Rect area = computeContentBounds();
      int rowHeight = lines.length == 0 ? 0 : area.getHeight() / lines.length;
      for (int i = 0; i < lines.length; i++) {
        rows[i] = new TextWidget(this, drawInfo, new Rect(area.getX(), area.getY() + i * rowHeight,
            area.getWidth(), rowHeight), "", 0, 1, PaletteColor.black, R2d.defaultFont());
      }
    }
    for (int i = 0; i < lines.length; i++) {
      rows[i].setText(lines[i]);
      rows[i].enable();
      rows[i].paint();
    }
  }
}
