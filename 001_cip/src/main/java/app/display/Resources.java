package app.display;

import cip.display.DrawSurface;
import cip.display.Font;
import cip.display.NativeImage;
import cip.display.Point;
import cip.display.Rect;
import cip.display.SkinComponent;
import cip.display.SkinResources;

/**
 * The skin as the call line views and the settings pages of the app.display side use it: the
 * line key icons (the same icon files as the status icons of cip.display.SkinResources), the
 * line key's label and lamp places, the screen's background, the default container and mode
 * window, and the skin's themes. Read once the display module has loaded the skin.
 */
public final class Resources {
	private static final int[] FAST = new int[] {100, 100, 100, 100, 100, 100, 100, 100};

	/** The line key icons by call state: idle, off hook (dialing), connected, in use elsewhere, ... */
	public static final AnimatedGraphic INTEGRATION_ICON = new AnimatedGraphic("ONHOOK", "/icons/onhook.png", 0, 0);
	public static final AnimatedGraphic CALL_ICON = new AnimatedGraphic("OFFHOOK", "/icons/offhook.png", 0, 0);
	public static final AnimatedGraphic WAITING_ICON = new AnimatedGraphic("CONNECTED", "/icons/connected.png", 0, 0);
	public static final AnimatedGraphic MARKER_ICON = new AnimatedGraphic("NOICON", "/icons/noicon.png", 0, 0);
	public static final AnimatedGraphic MARKER_ACTIVE_ICON = new AnimatedGraphic("SPEEDDIAL", "/icons/speeddial.png", 0, 0);
	public static final AnimatedGraphic IN_CALL_ICON = new AnimatedGraphic("HOLD", "/icons/hold.png", 4, new int[] {600, 200, 200, 200}, 0, 0);
	public static final AnimatedGraphic HOLD_ICON = new AnimatedGraphic("INUSE", "/icons/inuse.png", 0, 0);
	public static final AnimatedGraphic ERROR_ICON = new AnimatedGraphic("RINGING", "/icons/ringin.png", 8, FAST, 0, 0);
	public static final AnimatedGraphic DISCONNECTED_ICON = new AnimatedGraphic("HOLD REVERTING", "/icons/reverting.png", 8, FAST, 0, 0);
	public static final AnimatedGraphic CONNECTING_ICON = new AnimatedGraphic("WHISPER", "/icons/Intercom-Whisper.png", 0, 0);
	public static final AnimatedGraphic ALERTING_ICON = new AnimatedGraphic("BLF_ALERTING", "/icons/BLF-Alerting.png", 8, FAST, 0, 0);
	public static final AnimatedGraphic FEATURE_ICON = new AnimatedGraphic("CALLVIEW", "/icons/CallView.png", 0, 0);
	/** The audio path icons (handset, headset, speaker, speakers, video). */
	public static final AnimatedGraphic PRIMARY_ICON = new AnimatedGraphic("HANDSET", "/icons/handset.png", 0, 0);
	public static final AnimatedGraphic SECONDARY_ICON = new AnimatedGraphic("HEADSET", "/icons/headset.png", 0, 0);
	public static final AnimatedGraphic TERTIARY_ICON = new AnimatedGraphic("SPEAKER", "/icons/speaker.png", 0, 0);
	public static final AnimatedGraphic QUATERNARY_ICON = new AnimatedGraphic("SPEAKERS", "/icons/speakers.png", 0, 0);
	public static final AnimatedGraphic QUINARY_ICON = new AnimatedGraphic("VIEO", "/icons/vieo.png", 0, 0);

	/** The lamp of a line key, lit and dark, and where it sits in the key. */
	public static NativeImage LED_ON_IMAGE = new NativeImage("/icons/LedOn.png");
	public static NativeImage LED_OFF_IMAGE = new NativeImage("/icons/LedOff.png");
	public static final Point LED_OFFSET = new Point(SkinResources.POINT_5);
	/** The label of a line key: its place, colour and font. */
	public static final Rect LABEL_OFFSET = new Rect(SkinResources.RECT_6);
	public static final PaletteColor LABEL_FOREGROUND = PaletteColor.black;
	public static Font LABEL_BACKGROUND = SkinResources.overviewFont;

	/** What views are drawn over: the screen's background. */
	public static Graphic DEFAULT_BACKGROUND = SkinResources.screenBuffer;
	public static Background defaultBackground = SkinResources.screenBuffer;
	/** The image of an image line key, drawn at the key's origin. */
	public static NativeImage defaultGraphic = new NativeImage("/images/LineView.png", 8192);
	public static NativeImage defaultForeground = defaultGraphic;
	public static final Point defaultFont = Point.ORIGIN;

	/** The window application views are drawn in (the mode window). */
	public static WidgetContainer defaultContainer = DisplayRegistry.defaultDisplay;
	public static Container defaultStyle = (Container) SkinResources.modeWindow;

	/** The icons of the settings menu's entries. */
	public static final AnimatedGraphic menuFeatureIcon = new AnimatedGraphic("MENU", "/icons/generic_feature.png", 0, 0);
	public static final AnimatedGraphic otherFeatureIcon = new AnimatedGraphic("OTHER", "/icons/generic_feature.png", 0, 0);
	public static final AnimatedGraphic paletteOneIcon = new AnimatedGraphic("PALETTE1", "/icons/radiooff.png", 0, 0);
	public static final AnimatedGraphic paletteTwoIcon = new AnimatedGraphic("PALETTE2", "/icons/radioon.png", 0, 0);
	public static final AnimatedGraphic styleOneIcon = new AnimatedGraphic("STYLE1", "/icons/radiooff.png", 0, 0);
	public static final AnimatedGraphic styleTwoIcon = new AnimatedGraphic("STYLE2", "/icons/radioon.png", 0, 0);
	public static final AnimatedGraphic styleThreeIcon = new AnimatedGraphic("STYLE3", "/icons/checked.png", 0, 0);
	public static final AnimatedGraphic securityIcon = new AnimatedGraphic("SECURITY", "/icons/locked.png", 0, 0);

	private Resources() {
	}

	/** The skin's theme object of class cls for type. */
	public static SkinComponent createInstance(Class cls, int type) {
		return SkinResources.getTheme(cls, type);
	}
}
