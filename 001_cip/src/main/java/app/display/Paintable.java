package app.display;

/**
 * An image that draws itself, or a part of itself, onto a surface (a bitmap or a widget): the
 * name other files give to Canvas.
 */
public interface Paintable extends Drawable {
}
