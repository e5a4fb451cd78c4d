package app.display;

/**
 * What an animated graphic copies its frames through: the name other files give to Canvas.
 */
public interface Drawable extends Canvas {
}
