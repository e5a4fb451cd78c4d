package app.display;

import cip.display.Font;
import cip.display.Point;
import cip.display.Rect;
import cip.display.SkinResources;

/**
 * The skin of the task bar (the title row at the top of the screen): its area, fonts, the
 * background it is drawn over, and the images of the clock view (hidden, or the call forward
 * icon). Taken from cip.display.SkinResources once the display module has loaded the skin.
 */
public final class Screen {
	public static final Rect screen = new Rect(SkinResources.RECT_2);
	public static Font clockFont = SkinResources.TASKBAR_FONT;
	/** The background that the task bar panels are drawn over: the screen's own background. */
	public static Paintable defaultFont = R2d.getDefaultListener();
	public static final Rect panelStyle = new Rect(SkinResources.RECT_3);
	public static final Point agwNormal = new Point(SkinResources.POINT_2);
	public static final AnimatedGraphic agwHidden = new AnimatedGraphic("TaskBarBlank", "/icons/Blank.png", 0, 0);
	public static final AnimatedGraphic agwFocused = new AnimatedGraphic("TaskBarForward", "/icons/callforwardall.png", 0, 0);

	private Screen() {
	}
}
