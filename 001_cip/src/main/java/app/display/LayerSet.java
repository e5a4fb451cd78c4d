package app.display;

import cip.display.Drawable;
import cip.display.SkinSet;

/**
 * The row skin info (cip.display.SkinSet) by the names the go4 rows give its three layers:
 * background, border and layout = first, second and third.
 */
public abstract class LayerSet extends SkinSet {
	public final Layer background;
	public final Layer border;
	public final Layer layout;

	protected LayerSet(Drawable normal, Drawable focused, Drawable pressed) {
		super(normal, focused, pressed);
		this.background = (Layer) normal;
		this.border = (Layer) focused;
		this.layout = (Layer) pressed;
	}
}
