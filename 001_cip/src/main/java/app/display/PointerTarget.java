package app.display;

import cip.comp.ManagerProvider;
import cip.display.Point;

/**
 * What a pointer widget hands the touches on its area to: a press, a release and a move, at a
 * position in the widget.
 */
public interface PointerTarget extends ManagerProvider {

	public void pointerPressed(Point position);

	public void pointerReleased(Point position);

	public void pointerMoved(Point position);
}
