package app.display;

/**
 * The owner of a native surface that a Surface wraps (a window or a panel).
 */
public interface SurfaceOwner {
}
