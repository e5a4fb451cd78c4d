package app.display;

import cip.display.Font;
import cip.display.Rect;
import cip.display.SkinComponent;
import cip.display.SkinResources;
import cip.util.IntegerHolder;

/**
 * The skin of the application frame as the app.display widgets use it: the prompt line above the
 * softkeys (its icons and their places), the softkeys (their areas, fonts, background), and the
 * text lines and colours of input pages. Taken from cip.display.SkinResources once the display
 * module has loaded the skin.
 */
public final class Theme {
	public static final int SOFTKEY_COUNT = 5;

	public static final AnimatedGraphic EMPTY_IMAGE = new AnimatedGraphic("Empty", "/icons/Blank.png", 0, 0);
	/** The prompt icon of a high priority message. */
	public static final AnimatedGraphic ICON_IMAGE = new AnimatedGraphic("Priority", "/icons/Highest.png", 0, 0);
	/** The task bar icon while call forward all is on. */
	public static final AnimatedGraphic ON_IMAGE = new AnimatedGraphic("Forward", "/icons/callforwardall.png", 0, 0);

	public static final IntegerHolder LEFT_ICON_WIDTH = new IntegerHolder(SkinResources.RECT_46.getX());
	public static final IntegerHolder RIGHT_ICON_WIDTH = new IntegerHolder(SkinResources.RECT_48.getX());
	public static final int ICON_Y = SkinResources.RECT_46.getY();

	/** The background softkeys and prompt icons are drawn over: the screen's own background. */
	public static Paintable DEFAULT_STYLE = R2d.getDefaultListener();
	/** The softkey areas, left to right, in the row below the prompt line. */
	public static final Rect[] PROMPT_IMAGES = new Rect[SOFTKEY_COUNT];

	public static Font DEFAULT_FONT = SkinResources.softkeyFont;
	public static Font ENABLED_FONT = SkinResources.softkeyFont;
	public static Font DISABLED_FONT = SkinResources.softkeyFont;

	public static final Rect contentArea = new Rect(SkinResources.RECT_9);
	public static final Rect textLine = new Rect(0, 0, SkinResources.SCREEN_WIDTH, SkinResources.ROW_HEIGHT);
	public static final Rect labelLine = new Rect(textLine);
	public static final Rect editorArea = new Rect(SkinResources.RECT_47);
	public static Font textFont = SkinResources.textFont;
	public static Font editorFont = SkinResources.kateFont;
	public static final PaletteColor normalColor = PaletteColor.black;
	public static final PaletteColor focusColor = PaletteColor.white;
	public static final PaletteColor highlightColor = SkinResources.COLOR_DARK;
	public static final int defaultPadding = SkinResources.PADDING;

	static {
		int top = SkinResources.RECT_45.getBottom() + 1;
		int width = SkinResources.SCREEN_WIDTH / SOFTKEY_COUNT;
		for (int i = 0; i < SOFTKEY_COUNT; i++)
			PROMPT_IMAGES[i] = new Rect(i * width, top, width, SkinResources.SCREEN_HEIGHT - top);
	}

	private Theme() {
	}

	/** The skin's theme object of class cls for type. */
	public static SkinComponent getInstance(Class cls, int type) {
		return SkinResources.getTheme(cls, type);
	}

	public static boolean isRightToLeft() {
		return SkinResources.isLocaleSet();
	}

	public static boolean isMirrored() {
		return SkinResources.isLocaleSet();
	}
}
