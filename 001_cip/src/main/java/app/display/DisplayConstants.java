package app.display;

import cip.display.Font;
import cip.display.Rect;
import cip.display.SkinResources;

/**
 * The skin's places, colours, font and images of a text entry row (the go4 MaskedInputField), by
 * the names of cip.display.SkinResources' list rows: the text frame (single line, beside an icon,
 * with hint arrows), the icon area and the hint arrows at the frame's ends.
 */
public final class DisplayConstants {
	public static final Rect ICON_AREA = SkinResources.ICON_BOUNDS;
	public static final Rect FRAME_NORMAL = SkinResources.SMALL_TEXT_BOUNDS;
	public static final Rect ICON_FRAME = SkinResources.LARGE_TEXT_BOUNDS;
	public static final Rect FRAME_MULTI = SkinResources.SCROLL_TEXT_BOUNDS;
	public static final PaletteColor TEXT_COLOR = SkinResources.TEXT_COLOR;
	public static final PaletteColor HINT_COLOR = SkinResources.DISABLED_TEXT_COLOR;
	public static final PaletteColor TEXT_COLOR_ACTIVE = SkinResources.FOCUSED_TEXT_COLOR;
	public static final PaletteColor HINT_COLOR_ACTIVE = SkinResources.FOCUSED_DISABLED_TEXT_COLOR;
	public static Font FONT = SkinResources.menuItemFont;
	public static Paintable ARROW_LEFT_IMAGE = SkinResources.LEFT_ARROW_ICON;
	public static Paintable ARROW_RIGHT_IMAGE = SkinResources.RIGHT_ARROW_ICON;
	/** The hint that more characters are on the key: the skin's text entry side icon. */
	public static Paintable ARROW_UP_IMAGE = SkinResources.sideIcon;
	/** The icon button's image until the row's own icon is set. */
	public static Paintable ICON_ALPHA = SkinResources.BAD_IMAGE;
	public static final Rect ARROW_LEFT_BOUNDS = new Rect(FRAME_MULTI.getX() - SkinResources.PADDING * 2, 0,
			SkinResources.PADDING * 2, SkinResources.ROW_HEIGHT);
	public static final Rect ARROW_RIGHT_BOUNDS = new Rect(FRAME_MULTI.getX() + FRAME_MULTI.getWidth(), 0,
			SkinResources.PADDING * 2, SkinResources.ROW_HEIGHT);
	public static final Rect ARROW_UP_BOUNDS = new Rect(FRAME_MULTI.getX() + FRAME_MULTI.getWidth()
			- SkinResources.PADDING * 2, 0, SkinResources.PADDING * 2, SkinResources.ROW_HEIGHT);

	private DisplayConstants() {
	}
}
