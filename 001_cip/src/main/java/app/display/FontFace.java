package app.display;

/**
 * A font loaded by the renderer, known to it by a handle.
 */
public interface FontFace {

	public int getHandle();
}
