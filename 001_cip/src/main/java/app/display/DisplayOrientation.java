package app.display;

import cip.display.SkinResources;

/**
 * Whether the screen is laid out right to left (softkeys fill from the right), as the skin says.
 */
public final class DisplayOrientation {

	private DisplayOrientation() {
	}

	public static boolean isMirrored() {
		return SkinResources.isLocaleSet();
	}
}
