package app.display;

/**
 * What a view is drawn over: the name the image line key gives Paintable.
 */
public interface Background extends Paintable {
}
