package cip.display;

/**
 * An area of the screen that a reservation hands out (the prompt text of the application
 * frame): the window it is drawn on.
 */
public interface Canvas {

  public DrawSurface getSurface();
}
