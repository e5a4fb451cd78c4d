package app.display;

import cip.display.Point;

/**
 * A window of the renderer as the pointer handler finds it (the 001 name of cip.display.GlyphItem):
 * its origin on the screen, and a pointer event in window coordinates, state 1 pressed, 0
 * released, 2 moved.
 */
public interface DisplayWindow {
  Point getOrigin();

  void dispatchPointer(int type, int state, Point point);
}
