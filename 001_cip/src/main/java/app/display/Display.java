package app.display;

/**
 * Screen-wide drawing resources of the app.display classes.
 */
public final class Display {

	/**
	 * Drawn in place of a bitmap whose image could not be loaded; none while null.
	 */
	public static CachedBitmap missingBitmap;

	/** The scroll bar image: the up arrow (15 by 14) on top, the track, the down arrow at the bottom. */
	public static final CachedBitmap scrollBarBitmap = new CachedBitmap("/images/ScrollBar.png");
	public static final cip.display.Rect scrollUpArrowRect = new cip.display.Rect(0, 0, 15, 14);

	public static final cip.display.Size screenSize = new cip.display.Size(cip.display.SkinResources.SCREEN_WIDTH, cip.display.SkinResources.SCREEN_HEIGHT);

	/**
	 * Whether the clock shows the date before the time; the time comes first while false.
	 */
	static boolean dateFirst;

	public static boolean isDateFirst() {
		return dateFirst;
	}

	private Display() {
	}
}
