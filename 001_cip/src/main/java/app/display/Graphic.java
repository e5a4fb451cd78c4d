package app.display;

/**
 * An image a widget draws (a lamp, a background): the name the line key views give Paintable.
 */
public interface Graphic extends Picture {
}
