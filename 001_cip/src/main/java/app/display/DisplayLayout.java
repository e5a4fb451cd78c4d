package app.display;

import cip.display.Font;
import cip.display.Rect;
import cip.display.SkinResources;

/**
 * The layout of the app.display views, from the skin: the window (the mode window), the title
 * row with its font, the icon at the title's left, the value graphic, and whether the layout is
 * compact (a scroll bar column kept at the left).
 */
public final class DisplayLayout {
	public static final Rect screenRect = new Rect(0, 0, SkinResources.RECT_23.getWidth(), SkinResources.RECT_23.getHeight());
	public static final Rect titleArea = new Rect(SkinResources.RECT_27.getX(), 0, SkinResources.RECT_27.getWidth(), SkinResources.ROW_HEIGHT);
	public static final Rect iconArea = new Rect(SkinResources.RECT_25.getX(), SkinResources.RECT_25.getY(), SkinResources.RECT_25.getWidth(), SkinResources.RECT_25.getHeight());
	public static final Rect defaultRect = new Rect(SkinResources.RECT_26);
	public static Font titleStyle = SkinResources.titleFont;
	public static Picture defaultIcon = SkinResources.BLANK_ICON;

	private DisplayLayout() {
	}

	/** Right-to-left skins keep the scroll bar column. */
	public static boolean isCompact() {
		return SkinResources.isLocaleSet();
	}

	/** The x of an area of width w moved right by margin and kept inside margin + screenWidth. */
	public static int fitX(int x, int width, int screenWidth, int margin) {
		return Math.max(margin, Math.min(x + margin, margin + screenWidth - width));
	}
}
