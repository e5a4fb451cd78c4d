package app.display;

import cip.display.Font;
import cip.display.Rect;
import cip.display.SkinResources;

/**
 * The prompt line above the softkeys (its text between the left and right icons), as the skin
 * lays it out.
 */
public final class DisplayDefaults {
	public static final Rect DEFAULT_STYLE = new Rect(SkinResources.RECT_47);
	public static final Rect DEFAULT_BOUNDS = new Rect(SkinResources.RECT_47);
	public static final PaletteColor TEXT_COLOR = PaletteColor.black;
	public static Font TEXT_FONT = SkinResources.promptFont;

	private DisplayDefaults() {
	}

	/** Whether the prompt's left and right icons trade places (right-to-left screens). */
	public static boolean isSwapIcons() {
		return SkinResources.isLocaleSet();
	}
}
