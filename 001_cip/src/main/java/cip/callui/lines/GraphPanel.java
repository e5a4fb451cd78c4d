/*
 * An LED-style view that draws the default graphic through one BoundedWidget. The first value
 * change creates the widget at the draw-information origin inside the container held in its data.
 * Later changes move it to the new container and bounds, and updates reset its graphic and repaint
 * it. Stopping detaches and disposes the widget, so the next value change creates a new one.
 */
package cip.callui.lines;

import cip.app.Feature;
import cip.comp.DrawInformation;
import app.display.Background;
import app.display.BoundedWidget;
import cip.display.Rect;
import cip.display.Point;
import app.display.Resources;
import app.display.WidgetContainer;

public final class GraphPanel extends BaseLedView {
  BoundedWidget renderer = null;
  Background background;

  {
    background = Resources.defaultBackground;
  }

  public GraphPanel(Feature feature, int mode) {
    super(feature, mode);
  }

  protected void onUpdate() {
    super.onUpdate();

    // An update that arrives before the first value change, or after a stop, only runs the base
    // update.
    if (renderer != null) {
      renderer.setGraphic(Resources.defaultGraphic);
      renderer.repaint();
    }
  }

  protected void onValueChanged() {
    super.onValueChanged();
    DrawInformation obj = getDrawInformation();
    Rect bounds = (Rect) obj.target;
    WidgetContainer panel = (WidgetContainer) obj.data;
    Point offset = bounds.getOrigin();
    if (renderer == null) {
      renderer = new BoundedWidget(this, panel, new Rect(offset, Resources.defaultGraphic.getSize()), background, Resources.defaultForeground, Resources.defaultFont);
    } else {
      renderer.setContainer(panel);
      renderer.setBounds(bounds, true);
    }
  }

  protected final void onStart() {
    super.onStart();
  }

  protected final void onStop() {
    super.onStop();

    if (renderer != null) {
      renderer.detach(true);
      renderer.dispose();
      renderer = null;
    }
  }
}
