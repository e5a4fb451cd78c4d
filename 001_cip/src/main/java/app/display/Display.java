package app.display;

/**
 * Screen-wide drawing resources of the app.display classes.
 */
public final class Display {

	/**
	 * Drawn in place of a bitmap whose image could not be loaded; none while null.
	 */
	public static CachedBitmap missingBitmap;

	private Display() {
	}
}
