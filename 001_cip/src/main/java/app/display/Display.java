package app.display;

/**
 * Screen-wide drawing resources of the app.display classes.
 */
public final class Display {

	/**
	 * Drawn in place of a bitmap whose image could not be loaded; none while null.
	 */
	public static CachedBitmap missingBitmap;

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
