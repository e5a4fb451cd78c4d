package app.display;

import cip.display.Font;
import cip.display.Rect;
import cip.display.SkinResources;

/**
 * The screen geometry of the application area by the names the application status display
 * gives it, over cip.display.SkinResources and DisplayLayout: the application area (screen
 * coordinates), its title, header and timer rows (window coordinates), the timer font and the
 * status overlay window (made with the skin's windows).
 */
public final class DisplayToolkit {
	public static final Rect SCREEN_BOUNDS = SkinResources.SCREEN_BOUNDS;
	public static final Rect APP_AREA = SkinResources.RECT_23;
	public static final Rect TITLE_AREA = DisplayLayout.titleArea;
	public static final Rect WIDE_TITLE_AREA = new Rect(0, 0, APP_AREA.getWidth(), SkinResources.ROW_HEIGHT);
	public static final Rect HEADER_AREA = new Rect(0, 0, APP_AREA.getWidth(), SkinResources.ROW_HEIGHT);
	public static final Rect TIMER_AREA = new Rect(DisplayLayout.titleArea.getRight() + 1 - 3 * SkinResources.ROW_HEIGHT, 0,
			3 * SkinResources.ROW_HEIGHT, SkinResources.ROW_HEIGHT);
	public static Font TIMER_FONT;
	/** The status overlay window; SkinResources makes and releases it with the other windows. */
	public static BorderShape BORDER_SHAPE;

	private DisplayToolkit() {
	}

	/** x moved so that width fits in space (DisplayLayout.fitX with the margin mode). */
	public static int alignX(int x, int width, int space, int mode) {
		return DisplayLayout.fitX(x, width, space, mode);
	}
}
