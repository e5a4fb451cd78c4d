package app.display;

import cip.display.SkinComponent;
import cip.display.SkinResources;

/**
 * Makes the skin's theme objects (softkey image sets, views) by class and type: the name the
 * application manager gives cip.display.SkinResources.getTheme.
 */
public final class DisplayFactory {

	private DisplayFactory() {
	}

	public static SkinComponent create(Class cls, int type) {
		return SkinResources.getTheme(cls, type);
	}
}
