/*
 * Holds the phone screen's fixed layout: the rectangles, points, colours and image and font paths
 * the display code draws with, along with the images, animations, fonts and windows loaded from
 * them, all as static state of a class that is never instantiated. initialize runs the load steps
 * in a fixed order and then paints the startup screen. From the second call on, it also
 * republishes the new objects into app.display's static fields. getTheme builds a theme object for
 * each theme class and type number on first request and caches it. dispose releases the loaded
 * objects and nulls their fields, so initialize must run again before any of them is used.
 */
package cip.display;

import app.display.PaletteColor;
import app.display.CacheKey;
import cip.l10n.TextAlignment;
import cip.l10n.LocaleRecord;
import cip.l10n.ScreenElement;
import cip.l10n.SkinProperty;
import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.system.SystemManager;
import cip.util.ResourceExtractor;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Only static members; the private constructor keeps it from being instantiated, and the final
 * modifier keeps it from being extended.
 */
public final class SkinResources {
    private static final int LAYOUT_1 = 83;
    /**
     * Theme cache used by getTheme: keys are CacheKey objects built from a class and a type
     * number, and values are the SkinComponent built for them. The raw Hashtable is why getTheme
     * casts on the way out. dispose empties it, so themes built before a restart are not handed
     * out afterwards.
     */
    private static final Hashtable themeCache = new Hashtable<>();
    public static final boolean FEATURE_1 = true;
    public static final boolean FEATURE_2 = true;
    public static final boolean FEATURE_3 = true;
    public static final boolean FEATURE_4 = true;
    /**
     * Size of the off-screen buffer drawScreen creates, and the bounds it checks a splash image
     * against; RECT_1 and SCREEN_AREA repeat the same 320 by 234.
     */
    public static final int SCREEN_WIDTH = 320;
    public static final int SCREEN_HEIGHT = 234;
    public static final int BORDER_WIDTH = 2;
    public static final boolean FEATURE_5 = true;
    public static final boolean FEATURE_6 = true;
    public static final int LINE_HEIGHT = 24;
    public static final boolean FEATURE_7 = true;
    public static final int PADDING = 4;
    public static final int ITEM_HEIGHT = 20;
    public static final int SPACING_SMALL = 5;
    public static final int SPACING_LARGE = 10;
    public static final String SCREEN_MODE = "320x212x12";
    public static final int COLOR_GRAY = 10061994;
    public static final int COLOR_NONE = 0;
    public static final int COLOR_LIGHT = 13417420;
    public static final int COLOR_LIGHTER = 14540270;
    public static final int COLOR_NONE_ALT = 0;
    public static final int COLOR_GRAY_ALT = 10061994;
    public static final PaletteColor COLOR_DARK_SHADE = new PaletteColor(255, 153, 152, 170);
    public static final PaletteColor COLOR_CLEAR = PaletteColor.black;
    public static final PaletteColor COLOR_MID = new PaletteColor(255, 204, 187, 204);
    public static final PaletteColor COLOR_LIGHT_GRAY_ALT = new PaletteColor(255, 221, 221, 238);
    public static final PaletteColor COLOR_CLEAR_ALT = PaletteColor.black;
    public static final PaletteColor COLOR_DARK = new PaletteColor(255, 153, 136, 170);
    public static final int TAB_WIDTH = 8;
    public static final int TAB_GAP = 5;
    private static final int LAYOUT_2 = 18;
    private static final int LAYOUT_3 = 18;
    private static final int LAYOUT_4 = 20;
    private static final int LAYOUT_5 = 22;
    private static final int LAYOUT_6 = 39;
    public static final int ROW_HEIGHT = 22;
    public static final int PANEL_OFFSET = 130;
    /**
     * Near the right end of the 22-high title bar that RECT_2 covers.
     */
    public static final Point LOGO_POSITION = new Point(300, 2);
    static final int CORNER_RADIUS = 10;
    static final int CORNER_RADIUS_SMALL = 2;
    private static final int LAYOUT_7 = 22;
    private static final int LAYOUT_8 = 64;
    private static final int LAYOUT_9 = 21;
    private static final int LAYOUT_10 = 22;
    private static final int LAYOUT_11 = 320;
    private static final int LAYOUT_12 = 2;
    private static final int LAYOUT_13 = 0;
    private static final int LAYOUT_14 = 190;
    private static final int LAYOUT_15 = 262;
    private static final int LAYOUT_16 = 168;
    private static final int LAYOUT_17 = 0;
    private static final int LAYOUT_18 = 0;
    private static final int LAYOUT_19 = 168;
    /**
     * Same value as RECT_28's x and the width of the scroll bar rects RECT_41 to RECT_44.
     */
    public static final int OFFSET_A = 15;
    public static final int OFFSET_B = 14;
    private static final int LAYOUT_20 = 21;
    private static final int LAYOUT_21 = 320;
    private static final int LAYOUT_22 = 1;
    private static final int LAYOUT_23 = 139;
    private static final int LAYOUT_24 = 21;
    private static final int LAYOUT_25 = 160;
    private static final int LAYOUT_26 = 1;
    private static final int LAYOUT_27 = 301;
    private static final int LAYOUT_28 = 1;
    private static final int LAYOUT_29 = 158;
    private static final int LAYOUT_30 = 21;
    private static final int LAYOUT_31 = 1;
    private static final int LAYOUT_32 = 1;
    private static final int LAYOUT_33 = 21;
    private static final int LAYOUT_34 = 320;
    private static final int LAYOUT_35 = 1;
    private static final int LAYOUT_36 = 1;
    private static final int LAYOUT_37 = 299;
    private static final int LAYOUT_38 = 21;
    private static final int LAYOUT_39 = 301;
    private static final int LAYOUT_40 = 1;
    private static final int LAYOUT_41 = 2;
    private static final int LAYOUT_42 = 60;
    private static final int LAYOUT_43 = 21;
    private static final int LAYOUT_44 = 260;
    private static final int LAYOUT_45 = 169;
    private static final int LAYOUT_46 = 2;
    private static final int LAYOUT_47 = 298;
    private static final int LAYOUT_48 = 168;
    private static final int LAYOUT_49 = 15;
    private static final int LAYOUT_50 = 0;
    private static final int LAYOUT_51 = 278;
    private static final int LAYOUT_52 = 0;
    private static final int LAYOUT_53 = 37;
    private static final int LAYOUT_54 = 0;
    private static final int LAYOUT_55 = 259;
    private static final int LAYOUT_56 = 22;
    private static final int LAYOUT_57 = 15;
    private static final int LAYOUT_58 = 22;
    private static final int LAYOUT_59 = 146;
    private static final int LAYOUT_60 = 283;
    public static final int OFFSET_C = 5;
    private static final int LAYOUT_61 = 17;
    private static final int LAYOUT_62 = 0;
    private static final int LAYOUT_63 = 277;
    /**
     * Stays 0 until loadFonts sets it from textFont's height, so RECT_58, which is first built at
     * class initialisation from this value, starts with height 0 and is rebuilt once the fonts
     * exist.
     */
    public static int fontHeight = 0;
    private static final int LAYOUT_64 = 74;
    private static final int LAYOUT_65 = 262;
    private static final int LAYOUT_66 = 22;
    private static final int LAYOUT_67 = 60;
    private static final int LAYOUT_68 = 37;
    private static final int LAYOUT_69 = 0;
    private static final int LAYOUT_70 = 223;
    private static final int LAYOUT_71 = 22;
    private static final int LAYOUT_72 = 298;
    private static final int LAYOUT_73 = 26;
    private static final int LAYOUT_74 = 15;
    private static final int LAYOUT_75 = 0;
    private static final int LAYOUT_76 = 24;
    private static final int LAYOUT_77 = 26;
    private static final int LAYOUT_78 = 43;
    private static final int LAYOUT_79 = 2;
    private static final int LAYOUT_80 = 18;
    private static final int LAYOUT_81 = 20;
    private static final int LAYOUT_82 = 43;
    private static final int LAYOUT_83 = 2;
    private static final int LAYOUT_84 = 36;
    private static final int LAYOUT_85 = 20;
    private static final int LAYOUT_86 = 63;
    private static final int LAYOUT_87 = 0;
    private static final int LAYOUT_88 = 233;
    private static final int LAYOUT_89 = 26;
    private static final int LAYOUT_90 = 63;
    private static final int LAYOUT_91 = 5;
    private static final int LAYOUT_92 = 80;
    private static final int LAYOUT_93 = 53;
    private static final int LAYOUT_94 = 41;
    private static final int LAYOUT_95 = 0;
    private static final int LAYOUT_96 = 253;
    private static final int LAYOUT_97 = 26;
    private static final int LAYOUT_98 = 81;
    private static final int LAYOUT_99 = 0;
    private static final int LAYOUT_100 = 215;
    private static final int LAYOUT_101 = 26;
    public static final int OFFSET_D = 200;
    public static final int OFFSET_E = 10;
    private static final int LAYOUT_102 = 197;
    private static final int LAYOUT_103 = 217;
    /**
     * Call bubble and line view image paths. loadImages loads them with a second argument of 8192,
     * unlike most other images here.
     */
    private static final String ATTRIBUTE_11 = "/images/CallBubble.png";
    private static final String ATTRIBUTE_12 = "/images/CallBubbleDial.png";
    private static final String ATTRIBUTE_13 = "/images/CallBubbleSelected.png";
    private static final String ATTRIBUTE_14 = "/images/CallBubbleDepressed.png";
    private static final String ATTRIBUTE_15 = "/images/LineView.png";
    private static final String ATTRIBUTE_16 = "/images/LineFullDisplay.png";
    public static final String DESKTOP_PATH = "/images/Desktop.png";
    public static final String TN_DESKTOP_PATH = "/images/TN-Desktop.png";
    private static final String LINE_OVERVIEW_VIEW_PATH = "/images/LineOverviewView.png";
    public static final String LOGO_PATH = "/images/Cisco.png";
    private static final String SOFTKEY_PATH = "/images/SoftKey.png";
    private static final String SOFTKEY_DISABLED_PATH = "/images/SoftKeyDisabled.png";
    private static final String SOFTKEY_KEY_DOWN_PATH = "/images/SoftKeyKeyDown.png";
    private static final String SOFTKEY_MORE_PATH = "/images/SoftKeyMore.png";
    private static final String SCROLL_BAR_PATH = "/images/ScrollBar.png";
    private static final String SLIDER_BAR_PATH = "/images/SliderBar.png";
    private static final String SLIDER_MARKER_PATH = "/images/SliderMarker.png";
    private static final String SPEEDDIAL_PATH = "/icons/speeddial.png";
    private static final String BLF_SPEEDDIAL_PATH = "/icons/BLF-Speeddial.png";
    private static final String BLF_IDLE_PATH = "/icons/BLF-Idle.png";
    private static final String BLF_DND_PATH = "/icons/BLF-DND.png";
    private static final String BLF_ALERTING_PATH = "/icons/BLF-Alerting.png";
    /**
     * Also loaded as BAD_IMAGE, the one image that dispose frees with forceRelease instead of
     * release.
     */
    public static final String BAD_IMAGE_PATH = "/images/BadImage.png";
    public static final String INTERCOM_WHISPER_PATH = "/icons/Intercom-Whisper.png";
    public static final String INTERCOM_CONNECTED_PATH = "/icons/Intercom-Connected.png";
    private static final String THROBBER_PATH = "/icons/throbber.png";
    /**
     * Only a prefix: loadImages appends a letter and ".png", so the A key icon comes from
     * "/icons/KeyA.png" and the last one from "/icons/KeyAA.png".
     */
    private static final String KEY_ICON_PATH = "/icons/Key";
    private static final String DEFAULT_ICON_PATH = "/icons/Default.png";
    private static final String SETTINGS_PATH = "/icons/Settings.png";
    private static final String SERVICES_PATH = "/icons/Services.png";
    private static final String MESSAGES_PATH = "/icons/Messages.png";
    private static final String DIRECTORIES_PATH = "/icons/Directories.png";
    private static final String HELP_PATH = "/icons/Help.png";
    private static final String CALL_VIEW_PATH = "/icons/CallView.png";
    private static final String CHECKED_PATH = "/icons/checked.png";
    private static final String UNCHECKED_PATH = "/icons/unchecked.png";
    private static final String RADIO_ON_PATH = "/icons/radioon.png";
    private static final String RADIO_OFF_PATH = "/icons/radiooff.png";
    private static final String LOCKED_PATH = "/icons/locked.png";
    private static final String UNLOCKED_PATH = "/icons/unlocked.png";
    private static final String AUTHENTICATED_CM_PATH = "/icons/AuthenticatedCM.png";
    private static final String CERTIFICATE_PATH = "/icons/Certificate.png";
    private static final String HIGHEST_PATH = "/icons/Highest.png";
    private static final String HIGH_PATH = "/icons/High.png";
    private static final String MEDIUM_PATH = "/icons/Medium.png";
    private static final String LOW_PATH = "/icons/Low.png";
    /**
     * BLANK_PATH and BLANK_PATH_2 name the same file, but loadImages builds two separate images
     * from them, BLANK_ICON and BLANK_ICON_2, and dispose releases each.
     */
    private static final String BLANK_PATH = "/icons/Blank.png";
    private static final String BLANK_PATH_2 = "/icons/Blank.png";
    private static final String GENERIC_FEATURE_PATH = "/icons/generic_feature.png";
    private static final String MOBILITY_PATH = "/icons/mobility1.png";
    private static final String HOLD_PLK_PATH = "/icons/hold-plk.png";
    private static final String CONFERENCE_PATH = "/icons/conference.png";
    private static final String TRANSFER_PATH = "/icons/transfer.png";
    private static final String AT_ICON_PATH = "/icons/At-Icon.png";
    private static final String LEFT_ARROW_PATH = "/icons/LeftArrow.png";
    private static final String RIGHT_ARROW_PATH = "/icons/RightArrow.png";
    private static final String SETTINGS_VIEW_PATH = "/images/SettingsView.png";
    private static final String SETTINGS_BUBBLE_PATH = "/images/SettingsBubble.png";
    private static final String SETTINGS_BUBBLE_SELECTED_PATH = "/images/SettingsBubbleSelected.png";
    /**
     * The colour folders follow createTheme's type numbers: Tan for 1, Yellow for 2, Purple for 3,
     * Orange for 4 and Green for 5, for soft keys, full displays and task bar images alike.
     */
    private static final String TAN_SOFTKEY_PATH = "/images/Tan/SoftKey.png";
    private static final String TAN_SOFTKEY_DISABLED_PATH = "/images/Tan/SoftKeyDisabled.png";
    private static final String TAN_SOFTKEY_KEY_DOWN_PATH = "/images/Tan/SoftKeyKeyDown.png";
    private static final String TAN_SOFTKEY_MORE_PATH = "/images/Tan/SoftKeyMore.png";
    private static final String TAN_FULL_DISPLAY_PATH = "/images/Tan/FullDisplay.png";
    private static final String SERVICES_VIEW_PATH = "/images/ServicesView.png";
    private static final String SERVICES_BUBBLE_PATH = "/images/ServicesBubble.png";
    private static final String SERVICES_BUBBLE_SELECTED_PATH = "/images/ServicesBubbleSelected.png";
    private static final String PURPLE_SOFTKEY_PATH = "/images/Purple/SoftKey.png";
    private static final String PURPLE_SOFTKEY_DISABLED_PATH = "/images/Purple/SoftKeyDisabled.png";
    private static final String PURPLE_SOFTKEY_KEY_DOWN_PATH = "/images/Purple/SoftKeyKeyDown.png";
    private static final String PURPLE_SOFTKEY_MORE_PATH = "/images/Purple/SoftKeyMore.png";
    private static final String PURPLE_FULL_DISPLAY_PATH = "/images/Purple/FullDisplay.png";
    private static final String DIRECTORIES_VIEW_PATH = "/images/DirectoriesView.png";
    private static final String DIRECTORIES_BUBBLE_PATH = "/images/DirectoriesBubble.png";
    private static final String DIR_BUBBLE_SELECTED_PATH = "/images/DirBubbleSelected.png";
    private static final String YELLOW_SOFTKEY_PATH = "/images/Yellow/SoftKey.png";
    private static final String YELLOW_SOFTKEY_DISABLED_PATH = "/images/Yellow/SoftKeyDisabled.png";
    private static final String YELLOW_SOFTKEY_KEY_DOWN_PATH = "/images/Yellow/SoftKeyKeyDown.png";
    private static final String YELLOW_SOFTKEY_MORE_PATH = "/images/Yellow/SoftKeyMore.png";
    private static final String YELLOW_FULL_DISPLAY_PATH = "/images/Yellow/FullDisplay.png";
    private static final String HELP_VIEW_PATH = "/images/HelpView.png";
    private static final String HELP_BUBBLE_PATH = "/images/HelpBubble.png";
    private static final String HELP_BUBBLE_SELECTED_PATH = "/images/HelpBubbleSelected.png";
    private static final String ORANGE_SOFTKEY_PATH = "/images/Orange/SoftKey.png";
    private static final String ORANGE_SOFTKEY_DISABLED_PATH = "/images/Orange/SoftKeyDisabled.png";
    private static final String ORANGE_SOFTKEY_KEY_DOWN_PATH = "/images/Orange/SoftKeyKeyDown.png";
    private static final String ORANGE_SOFTKEY_MORE_PATH = "/images/Orange/SoftKeyMore.png";
    private static final String ORANGE_FULL_DISPLAY_PATH = "/images/Orange/FullDisplay.png";
    private static final String MESSAGES_VIEW_PATH = "/images/MessagesView.png";
    private static final String MESSAGES_BUBBLE_PATH = "/images/MessagesBubble.png";
    private static final String MESSAGES_BUBBLE_SELECTED_PATH = "/images/MessagesBubbleSelected.png";
    private static final String GREEN_SOFTKEY_PATH = "/images/Green/SoftKey.png";
    private static final String GREEN_SOFTKEY_DISABLED_PATH = "/images/Green/SoftKeyDisabled.png";
    private static final String GREEN_SOFTKEY_KEY_DOWN_PATH = "/images/Green/SoftKeyKeyDown.png";
    private static final String GREEN_SOFTKEY_MORE_PATH = "/images/Green/SoftKeyMore.png";
    private static final String GREEN_FULL_DISPLAY_PATH = "/images/Green/FullDisplay.png";
    public static final String CONTRAST_PATH = "/images/Contrast.png";
    /**
     * The Blue task images serve the task bar theme's type 7 and any unlisted type; the other
     * colours follow the same type numbers as the soft key paths.
     */
    private static final String BLUE_TASK_BUBBLE_PATH = "/images/Blue/TaskBubble.png";
    private static final String BLUE_TASK_TAB_PATH = "/images/Blue/TaskTab.png";
    private static final String GREEN_TASK_BUBBLE_PATH = "/images/Green/TaskBubble.png";
    private static final String GREEN_TASK_TAB_PATH = "/images/Green/TaskTab.png";
    private static final String ORANGE_TASK_BUBBLE_PATH = "/images/Orange/TaskBubble.png";
    private static final String ORANGE_TASK_TAB_PATH = "/images/Orange/TaskTab.png";
    private static final String PURPLE_TASK_BUBBLE_PATH = "/images/Purple/TaskBubble.png";
    private static final String PURPLE_TASK_TAB_PATH = "/images/Purple/TaskTab.png";
    private static final String TAN_TASK_BUBBLE_PATH = "/images/Tan/TaskBubble.png";
    private static final String TAN_TASK_TAB_PATH = "/images/Tan/TaskTab.png";
    private static final String YELLOW_TASK_BUBBLE_PATH = "/images/Yellow/TaskBubble.png";
    private static final String YELLOW_TASK_TAB_PATH = "/images/Yellow/TaskTab.png";
    /**
     * 22, 43, 64 up to 169 step by 21, the same y values as the eight line rows RECT_15 to
     * RECT_22.
     */
    private static final int LAYOUT_105 = 22;
    private static final int LAYOUT_106 = 43;
    private static final int LAYOUT_107 = 64;
    private static final int LAYOUT_108 = 85;
    private static final int LAYOUT_109 = 106;
    private static final int LAYOUT_110 = 127;
    private static final int LAYOUT_111 = 148;
    private static final int LAYOUT_112 = 169;
    public static final Point POINT_1 = new Point(0, 22);
    public static final Point POINT_2 = new Point(301, 1);
    public static final Point POINT_3 = new Point(301, 1);
    public static final Point POINT_4 = new Point(15, 0);
    public static final Point POINT_5 = new Point(2, 2);
    public static final Rect RECT_1 = new Rect(0, 0, 320, 234);
    /**
     * Title bar strip across the top; drawScreen fills it after drawing the splash image, so a
     * splash image never shows over it.
     */
    public static final Rect RECT_2 = new Rect(0, 0, 320, 22);
    public static final Rect RECT_3 = new Rect(0, 0, 39, 22);
    public static final Rect RECT_4 = new Rect(9, 0, 18, 18);
    /**
     * Line window area: 262 wide and 168 high, starting below the 22-high title bar.
     */
    public static final Rect RECT_5 = new Rect(0, 22, 262, 168);
    public static final Rect RECT_6 = new Rect(37, 0, 223, 22);
    public static final Rect RECT_7 = new Rect(0, 0, 245, 22);
    /**
     * A 60 by 21 box at x 260 that ends at the right screen edge (260 + 60 = 320); ITEM_SIZE
     * subtracts its width from the content width.
     */
    public static final Rect RECT_8 = new Rect(260, 22, 60, 21);
    public static final Rect RECT_9 = new Rect(0, 22, 320, 169);
    public static final Rect RECT_10 = new Rect(0, 0, 320, 169);
    public static final Rect RECT_11 = new Rect(160, 1, 139, 21);
    public static final Rect RECT_12 = new Rect(1, 1, 158, 21);
    public static final Rect RECT_13 = new Rect(1, 1, 299, 21);
    /**
     * Built from RECT_13, so it starts with the same 1, 1, 299, 21 geometry.
     */
    public static final Rect RECT_14 = new Rect(RECT_13);
    /**
     * Eight full-width rows 21 high, from y 22 down to y 169; the last ends at 169 + 21 = 190,
     * where the bottom bar RECT_45 starts. getLineRects returns them top to bottom.
     */
    public static final Rect RECT_15 = new Rect(0, 22, 320, 21);
    public static final Rect RECT_16 = new Rect(0, 43, 320, 21);
    public static final Rect RECT_17 = new Rect(0, 64, 320, 21);
    public static final Rect RECT_18 = new Rect(0, 85, 320, 21);
    public static final Rect RECT_19 = new Rect(0, 106, 320, 21);
    public static final Rect RECT_20 = new Rect(0, 127, 320, 21);
    public static final Rect RECT_21 = new Rect(0, 148, 320, 21);
    public static final Rect RECT_22 = new Rect(0, 169, 320, 21);
    /**
     * Mode window and status overlay bounds: 298 wide, leaving 22 pixels at the right, and 168
     * high from y 22.
     */
    public static final Rect RECT_23 = new Rect(0, 22, 298, 168);
    public static final Rect RECT_24 = new Rect(0, 0, 296, 22);
    public static final Rect RECT_25 = new Rect(15, 0, 22, 22);
    public static final Rect RECT_26 = new Rect(278, 0, 18, 22);
    public static final Rect RECT_27 = new Rect(37, 0, 259, 22);
    /**
     * Content area: x 15 leaves room for the 15-wide scroll bar, 283 wide (the same as
     * CONTENT_WIDTH) and 146 high. Several list rects below derive from it.
     */
    public static final Rect RECT_28 = new Rect(15, 22, 283, 146);
    public static final Rect RECT_29 = new Rect(0, 24, 298, 2);
    public static final Rect RECT_30 = new Rect(15, 0, 24, 26);
    public static final Rect RECT_31 = new Rect(43, 2, 18, 20);
    public static final Rect RECT_32 = new Rect(43, 2, 36, 20);
    public static final Rect RECT_33 = new Rect(63, 0, 233, 26);
    public static final Rect RECT_34 = new Rect(41, 0, 253, 26);
    public static final Rect RECT_35 = new Rect(81, 0, 215, 26);
    public static final Rect RECT_36 = new Rect(63, 5, 80, 53);
    public static final Rect RECT_37 = new Rect(43, 4, 18, 18);
    public static final Rect RECT_38 = new Rect(242, 4, 18, 18);
    public static final Rect RECT_39 = new Rect(19, 4, 18, 18);
    public static final Rect RECT_40 = new Rect(63, 0, 177, 26);
    /**
     * Scroll bar pieces, all 15 wide: the full track is 168 high, the top cap covers rows 0 to 14,
     * the middle runs from 14 for 140 rows to 154, and the bottom cap covers 154 to 168.
     */
    public static final Rect RECT_41 = new Rect(0, 0, 15, 168);
    public static final Rect RECT_42 = new Rect(0, 14, 15, 140);
    public static final Rect RECT_43 = new Rect(0, 0, 15, 14);
    public static final Rect RECT_44 = new Rect(0, 154, 15, 14);
    /**
     * Bottom bar: 320 by 22 at y 190, ending at 212. drawScreen fills it with COLOR_2 and draws a
     * line along its top edge.
     */
    public static final Rect RECT_45 = new Rect(0, 190, 320, 22);
    public static final Rect RECT_46 = new Rect(0, 190, 18, 18);
    public static final Rect RECT_47 = new Rect(22, 190, 276, 22);
    public static final Rect RECT_48 = new Rect(298, 190, 18, 18);
    /**
     * The status window is 74 high and placed so its lower edge meets RECT_23's bottom. If
     * getBottom gives the last row inside (22 + 168 - 1 = 189), y comes to 189 + 1 - 74 = 116 and
     * the rect covers rows 116 to 189.
     */
    public static final Rect STATUS_RECT = new Rect(0, RECT_23.getBottom() + 1 - 74, 262, 74);
    public static final Rect RECT_50 = new Rect(0, 0, 202, 22);
    /**
     * Starts where RECT_50 ends and fills out the line window's 262 width. With a getRight of 202
     * the width is 262 - 202 = 60.
     */
    public static final Rect RECT_51 = new Rect(RECT_50.getRight(), 0, 262 - RECT_50.getRight(), 22);
    public static final Rect RECT_52 = new Rect(0, 0, 262, 22);
    public static final Rect RECT_53 = new Rect(37, 0, 259, 40);
    public static final Rect RECT_54 = new Rect(37, 86, 18, 18);
    public static final Rect RECT_55 = new Rect(278, 86, 18, 18);
    public static final Rect RECT_56 = new Rect(17, 86, 18, 18);
    public static final Rect RECT_57 = new Rect(57, 84, 219, 22);
    /**
     * Not final: loadFonts replaces it with a rect of the same x, y and width whose height is
     * textFont's height. Code that keeps the old object keeps the zero height.
     */
    public static Rect RECT_58 = new Rect(17, 0, 277, fontHeight);
    /**
     * Five task tabs, filled in by the static block below.
     */
    public static final Rect[] overviewRects = new Rect[5];
    public static final Rect RECT_60 = new Rect(RECT_47);
    public static final Rect RECT_61 = new Rect(63, 0, 197, 26);
    public static final Rect RECT_62 = new Rect(41, 0, 217, 26);
    /**
     * Blank finals that the static block assigns. Java needs each one to be assigned exactly once
     * there. The list geometry fields declared after the block read RECT_63 to RECT_66, and static
     * initialisation runs top to bottom, so the block has to stay above those fields.
     */
    public static final Rect RECT_63;
    public static final Rect RECT_64;
    public static final Rect RECT_65;
    public static final Rect RECT_66;
    public static final Rect RECT_67;
    public static final Rect RECT_68;
    public static final Rect RECT_69;
    public static final Rect RECT_70;
    public static final Rect RECT_71;
    public static final Rect RECT_72;
    public static final Rect RECT_73;
    public static final Rect RECT_74;
    public static final Rect RECT_75;
    public static final Rect RECT_76;
    public static final Rect RECT_77;
    public static final Rect RECT_78;
    public static final Rect RECT_79;
    public static final Rect RECT_80;
    public static final Rect RECT_81;
    public static final Rect RECT_82;
    public static final Rect RECT_83;
    /**
     * Blank finals as well; the static block binds each to a PaletteColor constant or to black.
     */
    public static final PaletteColor COLOR_1;
    public static final PaletteColor COLOR_2;
    public static final PaletteColor COLOR_3;
    public static final PaletteColor COLOR_4;
    public static final PaletteColor COLOR_5;
    public static final PaletteColor COLOR_6;
    public static final PaletteColor COLOR_7;
    public static final PaletteColor COLOR_8;
    public static final PaletteColor COLOR_9;
    public static final PaletteColor COLOR_10;
    public static final PaletteColor COLOR_11;
    public static final PaletteColor COLOR_12;
    public static final PaletteColor COLOR_13;
    public static final PaletteColor COLOR_14;
    public static final PaletteColor COLOR_15;
    public static final PaletteColor COLOR_16;
    public static final PaletteColor COLOR_17;
    public static final int ACTIVE_STATE = 2;
    /**
     * Created in loadAnimations and released and nulled in dispose, so they are null before the
     * first initialize and after each dispose.
     */
    public static ExecuteItem NOICON_ITEM;
    public static ExecuteItem ONHOOK_ITEM;
    public static ExecuteItem OFFHOOK_ITEM;
    public static ExecuteItem THROBBER_ITEM;
    public static ExecuteItem INUSE_ITEM;
    public static ExecuteItem RINGING_ITEM;
    public static ExecuteItem HOLD_ITEM;
    public static ExecuteItem HOLD_REVERTING_ITEM;
    public static ExecuteItem CONNECTED_ITEM;
    public static ExecuteItem WHISPER_ITEM;
    public static ExecuteItem INTERCOM_ONHOOK_ITEM;
    public static ExecuteItem INTERCOM_CONNECTED_ITEM;
    public static ExecuteItem HANDSET_ITEM;
    public static ExecuteItem HEADSET_ITEM;
    public static ExecuteItem SPEAKER_ITEM;
    public static ExecuteItem SPEEDDIAL_ITEM;
    public static ExecuteItem BLANK_ICON_ITEM;
    public static ExecuteItem SECURECALL_ITEM;
    public static ExecuteItem AUTHENTICATEDCALL_ITEM;
    public static ExecuteItem MESSAGEWAITING_ITEM;
    public static ExecuteItem CALLFORWARDALL_ITEM;
    public static ExecuteItem SPEAKERS_ITEM;
    public static ExecuteItem STREAMING_RX_TX_ITEM;
    public static ExecuteItem STREAMING_RX_ITEM;
    public static ExecuteItem STREAMING_TX_ITEM;
    public static ExecuteItem VIEO_ITEM;
    public static ExecuteItem UNREGISTERED_ITEM;
    public static ExecuteItem BLF_ALERTING_ITEM;
    /** The prompt line icons of the audio path and the media stream (the media manager's screen). */
    public static AudioRoute handsetRoute;
    public static AudioRoute headsetRoute;
    public static AudioRoute speakerRoute;
    public static AudioRoute extSpeakerRoute;
    public static AudioRoute rxStream;
    public static AudioRoute txStream;
    public static AudioRoute rxTxStream;
    public static AudioRoute videoStream;
    /** Where the volume slider goes: the prompt text area. */
    public static final Rect sliderBackground = new Rect(RECT_47);
    /**
     * Read in loadFonts and then by findFont, so it must be fetched before findFont is called; it
     * also supplies localeType.
     */
    private static SkinProperty skinProperty;
    public static final String FONT_PATH = "/resources/fonts/";
    public static final String UNICODE_FONT = "Unicode.font";
    public static final String MONOSPACE_FONT = "Monospace.font";
    public static int FONT_DPI_1;
    public static int FONT_DPI_2;
    public static int FONT_DPI_3;
    public static int FONT_DPI_4;
    public static Font MONO_SMALL_FONT;
    public static Font MONO_LARGE_FONT;
    /**
     * Number of font definition indexes loadFonts asks the skin for (0 to 7). fontTable is created
     * with the same size, 8, in the static block.
     */
    private static final int FONT_TABLE_SIZE = 8;
    /**
     * Indexed by a definition's getId() when filled and by a font reference's index when read. An
     * id of 8 or more throws ArrayIndexOutOfBoundsException inside loadFonts' try block, which
     * turns it into a RuntimeException.
     */
    private static final Font[] fontTable;
    public static Font TASKBAR_FONT;
    public static Font overviewFont;
    public static Font menuItemFont;
    public static Font textFont;
    public static Font titleFont;
    public static Font kateFont;
    public static Font TIMER_FONT;
    public static Font callerIdFont;
    public static Font softkeyFont;
    public static Font promptFont;
    public static Font MENU_ITEM_NUMBER_FONT;
    public static Font kemTextFont;
    /** The LCD colors of the key expansion module: dark text on a light background. */
    public static final PaletteColor lcdForeground = PaletteColor.black;
    public static final PaletteColor lcdBackground = PaletteColor.white;
    public static Font UNICODE_LARGE_FONT;
    /**
     * TextAlignment.DEFAULT until loadFonts copies the skin's alignment; isLocaleSet compares it
     * with RTL.
     */
    private static TextAlignment localeType;
    public static final Point POINT_6;
    public static Font UNICODE_SMALL_FONT;
    public static Font UNICODE_ITALIC_FONT;
    /**
     * Off-screen image of the whole screen: created by the first drawScreen, released and nulled
     * by dispose, and recreated by the next drawScreen. createTheme's view type 6 keeps whichever
     * buffer exists when that theme is first built.
     */
    public static Graphics screenBuffer;
    public static NativeImage checkedIcon;
    public static NativeImage uncheckedIcon;
    public static NativeImage selectedIcon;
    public static NativeImage unselectedIcon;
    public static NativeImage encryptedIcon;
    public static NativeImage nonsecureIcon;
    public static NativeImage authenticatedIcon;
    public static NativeImage lockedIcon;
    public static NativeImage THROBBER_ICON;
    public static NativeImage CHECKED_ICON;
    public static NativeImage UNCHECKED_ICON;
    public static NativeImage RADIO_ON_ICON;
    public static NativeImage RADIO_OFF_ICON;
    public static NativeImage LOCKED_ICON;
    public static NativeImage MESSAGES_ICON;
    public static NativeImage SETTINGS_ICON;
    public static NativeImage HELP_ICON;
    public static NativeImage DIRECTORIES_ICON;
    public static NativeImage SERVICES_ICON;
    public static NativeImage UNLOCKED_ICON;
    public static NativeImage BAD_IMAGE;
    public static NativeImage AUTHENTICATED_CM_ICON;
    public static NativeImage CERTIFICATE_ICON;
    public static NativeImage AT_ICON;
    public static NativeImage LEFT_ARROW_ICON;
    public static NativeImage RIGHT_ARROW_ICON;
    public static NativeImage KEY_A_ICON;
    public static NativeImage KEY_B_ICON;
    public static NativeImage KEY_C_ICON;
    public static NativeImage KEY_D_ICON;
    public static NativeImage KEY_E_ICON;
    public static NativeImage KEY_F_ICON;
    public static NativeImage KEY_G_ICON;
    public static NativeImage KEY_H_ICON;
    public static NativeImage KEY_I_ICON;
    public static NativeImage KEY_J_ICON;
    public static NativeImage KEY_K_ICON;
    public static NativeImage KEY_L_ICON;
    public static NativeImage KEY_M_ICON;
    public static NativeImage KEY_N_ICON;
    public static NativeImage KEY_O_ICON;
    public static NativeImage KEY_P_ICON;
    public static NativeImage KEY_Q_ICON;
    public static NativeImage KEY_R_ICON;
    public static NativeImage KEY_S_ICON;
    public static NativeImage KEY_T_ICON;
    public static NativeImage KEY_U_ICON;
    public static NativeImage KEY_V_ICON;
    public static NativeImage KEY_W_ICON;
    public static NativeImage KEY_X_ICON;
    public static NativeImage KEY_Y_ICON;
    public static NativeImage KEY_Z_ICON;
    public static NativeImage KEY_AA_ICON;
    public static NativeImage DEFAULT_ICON;
    private static NativeImage SOFTKEY_IMAGE;
    private static NativeImage SOFTKEY_KEY_DOWN_IMAGE;
    private static NativeImage SOFTKEY_DISABLED_IMAGE;
    private static NativeImage SOFTKEY_MORE_IMAGE;
    private static NativeImage CALL_BUBBLE_IMAGE;
    private static NativeImage CALL_BUBBLE_SELECTED_IMAGE;
    private static NativeImage CALL_BUBBLE_DIAL_IMAGE;
    private static NativeImage LINE_VIEW_IMAGE;
    private static NativeImage LINE_FULL_DISPLAY_IMAGE;
    public static NativeImage SLIDER_BAR;
    public static NativeImage SLIDER_MARKER;
    public static NativeImage SCROLL_BAR;
    public static NativeImage SPEEDDIAL_ICON;
    public static NativeImage BLANK_ICON;
    public static NativeImage BLF_SPEEDDIAL_ICON;
    public static NativeImage BLF_IDLE_ICON;
    public static NativeImage BLF_DND_ICON;
    public static NativeImage PRIORITY_HIGHEST_ICON;
    public static NativeImage PRIORITY_HIGH_ICON;
    public static NativeImage PRIORITY_MEDIUM_ICON;
    public static NativeImage PRIORITY_LOW_ICON;
    public static NativeImage BLANK_ICON_2;
    public static NativeImage INTERCOM_WHISPER_ICON;
    public static NativeImage INTERCOM_CONNECTED_ICON;
    public static NativeImage GENERIC_FEATURE_ICON;
    public static NativeImage MOBILITY_ICON;
    public static NativeImage HOLD_PLK_ICON;
    public static NativeImage CONFERENCE_ICON;
    public static NativeImage TRANSFER_ICON;
    /**
     * Set in createWindows and only nulled in dispose; drawScreen paints the buffer into it and
     * flushes it, so drawScreen needs createWindows to have run.
     */
    private static DrawSurface rootWindow;
    public static DrawSurface modeWindow;
    public static Screen kateWindow;
    public static DrawSurface lineWindow;
    public static DrawSurface statusWindow;
    public static final int FLAG_COUNT_1 = 1;
    public static final int FLAG_COUNT_2 = 2;
    public static final int FLAG_COUNT_3 = 3;
    public static final int FLAG_COUNT_4 = 4;
    public static final int FLAG_COUNT_5 = 5;
    public static final int FLAG_COUNT_6 = 6;
    public static final int FLAG_COUNT_7 = 7;
    public static final int FLAG_COUNT_8 = 8;
    public static final int FLAG_COUNT_9 = 9;
    /**
     * Matches RECT_28's width of 283.
     */
    public static final int CONTENT_WIDTH = 283;
    public static final int HEADING_BORDER_HEIGHT = 3;
    private static final String LOG_TAG = "Skin";
    /**
     * Theme classes loaded by name on first use in createTheme. The names do not match the classes
     * they hold: LAYER_SET_CLASS holds CallLineTheme, and BUTTON_CLASS holds TaskBarTheme.
     */
    static Class LAYER_SET_CLASS;
    static Class VIEW_CLASS;
    static Class SOFTKEY_CLASS;
    static Class BUTTON_CLASS;

    static {
        // Task tabs along the bottom of the screen, each 64 pixels wide
        int left = 0;
        // Tabs at x 0, 64, 128, 192 and 256, each 64 by 21 at y 213. The last ends at x 320, and
        // all end at y 234, the screen height.
        for (int i = 0; i < overviewRects.length; i++) {
            Rect rect = new Rect(left, 213, 64, 21);
            overviewRects[i] = rect;
            left += 64;
        }
        // RECT_63 sits at 4, 4 and is 20 square. COUNTER_TEXT and WIDE_ICON_BOUNDS below take
        // their widths from it (4 + 20 = 24 and 2 × 20 = 40).
        RECT_63 = new Rect(4, 4, 20, 20);
        RECT_64 = new Rect(30, 4, 210, 21);
        RECT_65 = new Rect(30, 25, 145, 21);
        RECT_66 = new Rect(178, 28, 44, 15);
        RECT_67 = new Rect(178, 143, 44, 15);
        RECT_68 = new Rect(30, 3, 190, 21);
        RECT_69 = new Rect(223, 27, 18, 18);
        RECT_70 = new Rect(5, 27, 18, 18);
        RECT_71 = new Rect(5, 5, 18, 18);
        RECT_72 = new Rect(30, 45, 210, 21);
        RECT_73 = new Rect(30, 65, 210, 21);
        RECT_74 = new Rect(177, 68, 44, 15);
        RECT_75 = new Rect(223, 67, 18, 18);
        RECT_76 = new Rect(223, 7, 18, 18);
        RECT_77 = new Rect(177, 8, 44, 15);
        RECT_78 = new Rect(30, 4, 145, 21);
        RECT_79 = new Rect(30, 25, 190, 21);
        RECT_80 = new Rect(30, 5, 18, 18);
        RECT_81 = new Rect(202, 5, 18, 18);
        RECT_82 = new Rect(5, 5, 18, 18);
        RECT_83 = new Rect(50, 3, 150, 21);
        // Several of these names are bound to the same palette objects: COLOR_1, COLOR_8 to
        // COLOR_10 and COLOR_14 to COLOR_15 are all PRIMARY, and COLOR_5 and COLOR_6 are both
        // HIGHLIGHT.
        COLOR_1 = PaletteColor.PRIMARY;
        COLOR_2 = PaletteColor.STATUS;
        COLOR_3 = PaletteColor.black;
        COLOR_4 = PaletteColor.black;
        COLOR_5 = PaletteColor.HIGHLIGHT;
        COLOR_6 = PaletteColor.HIGHLIGHT;
        COLOR_7 = PaletteColor.ACCENT;
        COLOR_8 = PaletteColor.PRIMARY;
        COLOR_9 = PaletteColor.PRIMARY;
        COLOR_10 = PaletteColor.PRIMARY;
        COLOR_11 = PaletteColor.black;
        COLOR_12 = PaletteColor.black;
        COLOR_13 = PaletteColor.black;
        COLOR_14 = PaletteColor.PRIMARY;
        COLOR_15 = PaletteColor.PRIMARY;
        COLOR_16 = PaletteColor.black;
        COLOR_17 = PaletteColor.black;
        FONT_DPI_1 = 72;
        FONT_DPI_2 = 72;
        FONT_DPI_3 = 72;
        FONT_DPI_4 = 72;
        // The same size as FONT_TABLE_SIZE.
        fontTable = new Font[8];
        // Holds until loadFonts reads the skin, so isLocaleSet is false before the first
        // initialize.
        localeType = TextAlignment.DEFAULT;
        POINT_6 = new Point(0, 0);
    }

    /**
     * The rows of the list and menu views (app.ui): an item's text and the wider text without the
     * popup, its number, icon and label, the tooltip's text areas, and their colours; the list
     * area is the content area right of the scroll bar.
     */
    public static final Rect LIST_BOUNDS = new Rect(RECT_28);
    /**
     * Item width is the content width less RECT_8's width: 283 - 60 = 223, at the 20-pixel item
     * height. ALT_ITEM_SIZE keeps the full 283.
     */
    public static final Rect ITEM_SIZE = new Rect(0, 0, RECT_28.getWidth() - RECT_8.getWidth(), ITEM_HEIGHT);
    public static final Rect ALT_ITEM_SIZE = new Rect(0, 0, RECT_28.getWidth(), ITEM_HEIGHT);
    /**
     * Width reaches the right edge of the icon box: 4 + 20 = 24.
     */
    public static final Rect COUNTER_TEXT = new Rect(0, 0, RECT_63.getX() + RECT_63.getWidth(), ITEM_HEIGHT);
    public static final Rect DEFAULT_RECT = new Rect(RECT_8);
    public static final Rect ICON_BOUNDS = new Rect(RECT_63);
    /**
     * Same origin as the icon box at twice its width: 40 by 20 at 4, 4.
     */
    public static final Rect WIDE_ICON_BOUNDS = new Rect(RECT_63.getX(), RECT_63.getY(), 2 * RECT_63.getWidth(), RECT_63.getHeight());
    /**
     * Width equals the item text's x of 30, so it covers everything left of the text.
     */
    public static final Rect INDENT_BOUNDS = new Rect(0, 0, RECT_64.getX(), ITEM_HEIGHT);
    public static final Rect ITEM_BOUNDS = new Rect(RECT_64);
    public static final Rect LABEL_BOUNDS = new Rect(RECT_65);
    public static final Rect INDEX_BOUNDS = new Rect(RECT_66);
    public static final Rect SCREEN_BOUNDS = new Rect(RECT_1);
    /**
     * Item text's x and width (30 and 210) on a row 22 high. LARGE_TEXT_BOUNDS widens it to 283 -
     * 30 = 253 and doubles the height to 44.
     */
    public static final Rect SMALL_TEXT_BOUNDS = new Rect(RECT_64.getX(), 0, RECT_64.getWidth(), ROW_HEIGHT);
    public static final Rect LARGE_TEXT_BOUNDS = new Rect(RECT_64.getX(), 0, RECT_28.getWidth() - RECT_64.getX(), 2 * ROW_HEIGHT);
    /**
     * Content area's x, width and height (15, 283, 146) placed at y 0.
     */
    public static final Rect SCROLL_TEXT_BOUNDS = new Rect(RECT_28.getX(), 0, RECT_28.getWidth(), RECT_28.getHeight());
    public static final Color TEXT_COLOR = new Color(255, 0, 0, 0);
    public static final Color DISABLED_TEXT_COLOR = new Color(255, 128, 128, 128);
    public static final Color FOCUSED_TEXT_COLOR = new Color(255, 255, 255, 255);
    public static final Color FOCUSED_DISABLED_TEXT_COLOR = new Color(255, 192, 192, 192);
    /**
     * DEFAULT_TEXT_COLOR and FOCUS_TEXT_COLOR are the same objects as TEXT_COLOR and
     * FOCUSED_TEXT_COLOR, not copies. FOCUS_SELECTED_COLOR and FOCUS_BORDER are separate objects
     * built from equal components.
     */
    public static final Color DEFAULT_TEXT_COLOR = TEXT_COLOR;
    public static final Color FOCUS_TEXT_COLOR = FOCUSED_TEXT_COLOR;
    /**
     * Built from the same four components as COLOR_DARK, but as a Color instead of a PaletteColor.
     */
    public static final Color DEFAULT_SELECTED_COLOR = new Color(255, 153, 136, 170);
    public static final Color FOCUS_SELECTED_COLOR = new Color(255, 124, 156, 176);
    public static final Color FOCUS_BORDER = new Color(255, 124, 156, 176);
    /** The screen's background colour (the area between the bars). */
    public static final Color BACKGROUND = new Color(255, 255, 255, 255);
    /**
     * A slot of the call line overview: its text area and state icon area (in the slot), the text
     * colour, the text backgrounds of a paused and an active slot, and the state icons.
     */
    public static final Rect fieldRect = new Rect(RECT_6);
    public static final Rect indicatorRect = new Rect(RECT_4);
    public static final Color borderImage = new Color(255, 0, 0, 0);
    /**
     * Set by loadImages to the call bubble and selected call bubble images, and null until then.
     */
    public static NativeImage inactiveImage;
    public static NativeImage focusImage;
    /**
     * Unlike the ExecuteItem fields, these animated graphics are built at class initialisation
     * from fixed paths. Their names go by field and not by file: noLevelIcon loads the ringing
     * icon and mode2Icon the in-use icon.
     */
    public static final app.display.AnimatedGraphic inactiveIcon = new app.display.AnimatedGraphic("NOICON", "/icons/noicon.png", 0, 0);
    public static final app.display.AnimatedGraphic lineIdleIcon = new app.display.AnimatedGraphic("ONHOOK", "/icons/onhook.png", 0, 0);
    /**
     * The frame count matches the delay array's length. Eight frames of 100 each make one cycle
     * 800 long.
     */
    public static final app.display.AnimatedGraphic noLevelIcon = new app.display.AnimatedGraphic("RINGING", "/icons/ringin.png", 8, new int[] {100, 100, 100, 100, 100, 100, 100, 100}, 0, 0);
    public static final app.display.AnimatedGraphic mode2Icon = new app.display.AnimatedGraphic("INUSE", "/icons/inuse.png", 0, 0);
    public static final app.display.AnimatedGraphic whisperIcon = new app.display.AnimatedGraphic("WHISPER", "/icons/Intercom-Whisper.png", 0, 0);
    /**
     * Four frames: the first held for 600 and the other three for 200, 1200 per cycle.
     */
    public static final app.display.AnimatedGraphic heldLabelIcon = new app.display.AnimatedGraphic("HOLD", "/icons/hold.png", 4, new int[] {600, 200, 200, 200}, 0, 0);

    /**
     * The places inside a call's window (320 wide; 30, 50 or 90 high by its size, top-left
     * origin): the state icon, the title (the caller) with the call timer frame at its right, up
     * to four text lines below, and the clear/backspace buttons (50 x 30) at the bottom right.
     */
    public static final Rect ICON_AREA = new Rect(4, 4, 22, 22);
    /**
     * Title runs from x 30 to 256, and the timer frame from 260 to 316, on the same 16-high row at
     * y 2.
     */
    public static final Rect TITLE_AREA = new Rect(30, 2, 226, 16);
    public static final Rect FRAME_AREA = new Rect(260, 2, 56, 16);
    /**
     * Text rows step down by 16: y 20, 36, 52 and 68. The fourth ends at 84 in a window up to 90
     * high.
     */
    public static final Rect LINE1_AREA = new Rect(30, 20, 226, 16);
    public static final Rect LINE2_AREA = new Rect(30, 36, 226, 16);
    public static final Rect LINE3_AREA = new Rect(30, 52, 226, 16);
    public static final Rect LINE4_AREA = new Rect(30, 68, 226, 16);
    /**
     * Both buttons are 50 by 30 at y 58, ending at 88; backspace spans x 212 to 262 and clear
     * spans 266 to 316, leaving a 4-pixel gap.
     */
    public static final Rect BACKSPACE_AREA = new Rect(212, 58, 50, 30);
    public static final Rect CLEAR_AREA = new Rect(266, 58, 50, 30);
    /** The state icon of a call (its animation runs through the call states' frames). */
    public static final app.display.AnimatedGraphic STATE_ICONS = lineIdleIcon;
    /** The clear button's image; the call window's fonts (title, lines, timer frame). */
    public static NativeImage CLEAR_IMAGE;
    /**
     * Bound in loadFonts: TITLE_FONT to callerIdFont, LINE_FONT to textFont and FRAME_FONT to the
     * small monospace timer font.
     */
    public static Font TITLE_FONT;
    public static Font LINE_FONT;
    public static Font FRAME_FONT;
    /** The call window's text colours: outgoing calls, the others, the title and the timer frame. */
    public static final Color PRIMARY_COLOR = new Color(255, 0, 0, 0);
    public static final Color SECONDARY_COLOR = new Color(255, 0, 0, 0);
    public static final Color TITLE_COLOR = new Color(255, 0, 0, 0);
    public static final Color FRAME_COLOR = new Color(255, 0, 0, 0);
    /** The call window's screen (mirrored against in right-to-left), entry rows and the scroll arrows beside the dial entry. */
    public static final Rect SCREEN_AREA = new Rect(0, 0, 320, 234);
    /**
     * Same geometry as LINE2_AREA.
     */
    public static final Rect EDIT_AREA = new Rect(30, 36, 226, 16);
    /**
     * Fifty pixels narrower than EDIT_AREA (ends at x 206), which leaves room for the option boxes
     * at 212 to 232, 236 to 256 and 260 to 310 on the same row.
     */
    public static final Rect DIAL_EDIT_AREA = new Rect(30, 36, 176, 16);
    public static final Rect OPTION1_AREA = new Rect(212, 36, 20, 16);
    public static final Rect OPTION2_AREA = new Rect(236, 36, 20, 16);
    public static final Rect OPTION3_AREA = new Rect(260, 36, 50, 16);
    /**
     * Set in loadImages: the left arrow, the right arrow and the @ icon, with BLANK_IMAGE and
     * FRAME_DECORATION both bound to the blank icon.
     */
    public static NativeImage OPTION1_IMAGE;
    public static NativeImage OPTION2_IMAGE;
    public static NativeImage OPTION3_IMAGE;
    public static NativeImage BLANK_IMAGE;
    public static Font EDIT_FONT;
    public static NativeImage FRAME_DECORATION;
    /** The state icons of held and shared calls, and the call priority icons (highest to lowest). */
    public static final app.display.AnimatedGraphic LOCAL_HOLD_ICON = heldLabelIcon;
    public static final app.display.AnimatedGraphic REMOTE_HOLD_ICON = new app.display.AnimatedGraphic("REMOTEHOLD", "/icons/remote-hold.png", 0, 0);
    public static final app.display.AnimatedGraphic SHARED_HOLD_ICON = new app.display.AnimatedGraphic("SHAREDHOLD", HOLD_PLK_PATH, 0, 0);
    public static final app.display.AnimatedGraphic SHARED_ACTIVE_ICON = mode2Icon;
    /**
     * Set in loadImages to the four priority images, from highest down to low.
     */
    public static NativeImage TOP_KIND_ICON;
    public static NativeImage HIGH_KIND_ICON;
    public static NativeImage MEDIUM_KIND_ICON;
    public static NativeImage LOW_KIND_ICON;

    /** The text entry row (kate): the colours of the character being cycled and the others. */
    public static final Color activeTextColor = new Color(255, 255, 255, 255);
    public static final Color textColor = new Color(255, 0, 0, 0);
    /** The icon beside the entry row. */
    public static NativeImage sideIcon;

    /**
     * The icons of the directories: a contact's presence (unknown, busy, idle, do not disturb,
     * expired) and a call history row's line (idle, connected).
     */
    public static final app.display.AnimatedGraphic DEFAULT = new app.display.AnimatedGraphic("BLF_SPEEDDIAL", "/icons/BLF-Speeddial.png", 0, 0);
    public static final app.display.AnimatedGraphic PERSONAL_DIRECTORY = new app.display.AnimatedGraphic("INUSE", "/icons/inuse.png", 0, 0);
    public static final app.display.AnimatedGraphic GROUP_DIRECTORY = new app.display.AnimatedGraphic("BLF_IDLE", "/icons/BLF-Idle.png", 0, 0);
    public static final app.display.AnimatedGraphic GROUP_COMMON = new app.display.AnimatedGraphic("BLF_DND", "/icons/BLF-DND.png", 0, 0);
    public static final app.display.AnimatedGraphic CALL_PARK = new app.display.AnimatedGraphic("UNREGISTERED", "/icons/Unregistered.png", 0, 0);
    /**
     * Separate graphics from lineIdleIcon and the CONNECTED ExecuteItem, even though they load the
     * same files.
     */
    public static final app.display.AnimatedGraphic CALL_STATE_IDLE = new app.display.AnimatedGraphic("ONHOOK", "/icons/onhook.png", 0, 0);
    public static final app.display.AnimatedGraphic CALL_STATE_CONNECTED = new app.display.AnimatedGraphic("CONNECTED", "/icons/connected.png", 0, 0);

    /** The fonts of a row's number, a label and an index, set with the skin's fonts. */
    public static Font COUNTER_STYLE;
    public static Font LABEL_FONT;
    public static Font indexFont;


    /**
     * Never called; it exists so the class cannot be instantiated, and all state lives in static
     * fields.
     */
    private SkinResources() {
    }

    /**
     * Images are loaded before animations because THROBBER_ITEM is built from THROBBER_ICON.
     * Windows are created before drawScreen because it paints into rootWindow. If any step throws,
     * loadedBefore keeps its old value. A null splash image gives only the background and bars.
     */
    public static void initialize(NativeImage splashImage) {
        loadImages();
        loadAnimations();
        loadFonts();
        createWindows();
        drawScreen(splashImage);
        // False on the first call, so app.display keeps its own defaults until the skin is loaded
        // a second time.
        if (loadedBefore)
            renameAgain();
        loadedBefore = true;
    }

    /**
     * Set after the first successful initialize and never cleared, dispose included.
     */
    private static boolean loadedBefore;

    /**
     * After a restart the skin is loaded again in the same program: the app.display names of its
     * fonts, images and windows take the new ones (those of the first load were released).
     */
    private static void renameAgain() {
        // Reads fields filled by loadImages, loadFonts, createWindows and drawScreen, so it only
        // works after all of those have run.
        app.display.DisplayDefaults.TEXT_FONT = promptFont;
        app.display.Resources.LABEL_BACKGROUND = overviewFont;
        app.display.Resources.DEFAULT_BACKGROUND = screenBuffer;
        app.display.Resources.defaultBackground = screenBuffer;
        // Chained assignment: defaultDisplay and defaultContainer get the same modeWindow object.
        // modeWindow is created as a Screen, so this cast only succeeds while Screen is a
        // WidgetContainer.
        app.display.Resources.defaultContainer = app.display.DisplayRegistry.defaultDisplay = (app.display.WidgetContainer) modeWindow;
        app.display.Resources.defaultStyle = (app.display.Container) modeWindow;
        // Each LED image field is replaced with what its own copy() call returns, so the objects
        // published on the earlier load are not kept here.
        app.display.Resources.LED_ON_IMAGE = app.display.Resources.LED_ON_IMAGE.copy();
        app.display.Resources.LED_OFF_IMAGE = app.display.Resources.LED_OFF_IMAGE.copy();
        // defaultGraphic and defaultForeground end up as the same object, the copy of the old
        // defaultGraphic.
        app.display.Resources.defaultGraphic = app.display.Resources.defaultForeground = app.display.Resources.defaultGraphic.copy();
        app.display.DisplayConstants.FONT = menuItemFont;
        app.display.DisplayConstants.ARROW_LEFT_IMAGE = LEFT_ARROW_ICON;
        app.display.DisplayConstants.ARROW_RIGHT_IMAGE = RIGHT_ARROW_ICON;
        app.display.DisplayConstants.ARROW_UP_IMAGE = sideIcon;
        app.display.DisplayConstants.ICON_ALPHA = BAD_IMAGE;
        // The screen buffer is published under two names at once: the theme's default style and
        // the screen's default font field.
        app.display.Theme.DEFAULT_STYLE = app.display.Screen.defaultFont = screenBuffer;
        // Default, enabled and disabled theme fonts all become the soft key font.
        app.display.Theme.DEFAULT_FONT = app.display.Theme.ENABLED_FONT = app.display.Theme.DISABLED_FONT = softkeyFont;
        app.display.Theme.textFont = textFont;
        app.display.Theme.editorFont = kateFont;
        app.display.DisplayLayout.titleStyle = titleFont;
        app.display.DisplayLayout.defaultIcon = BLANK_ICON;
        app.display.Screen.clockFont = TASKBAR_FONT;
        app.display.AgwRegions.sliderTrack = SLIDER_BAR;
        app.display.AgwRegions.sliderThumb = SLIDER_MARKER;
    }

    private static void loadImages() {
        // Builds each image from its resource path. Several fields assigned at the end of the
        // method are only further names for these same objects, so dispose releases them under
        // their original names.
        CALL_BUBBLE_IMAGE = new NativeImage(ATTRIBUTE_11, 8192);
        CALL_BUBBLE_SELECTED_IMAGE = new NativeImage(ATTRIBUTE_13, 8192);
        CALL_BUBBLE_DIAL_IMAGE = new NativeImage(ATTRIBUTE_12, 8192);
        SOFTKEY_IMAGE = new NativeImage(SOFTKEY_PATH);
        SOFTKEY_KEY_DOWN_IMAGE = new NativeImage(SOFTKEY_KEY_DOWN_PATH);
        SOFTKEY_DISABLED_IMAGE = new NativeImage(SOFTKEY_DISABLED_PATH);
        SOFTKEY_MORE_IMAGE = new NativeImage(SOFTKEY_MORE_PATH);
        LINE_VIEW_IMAGE = new NativeImage(ATTRIBUTE_15, 8192);
        LINE_FULL_DISPLAY_IMAGE = new NativeImage(ATTRIBUTE_16, 8192);
        SLIDER_BAR = new NativeImage(SLIDER_BAR_PATH);
        SLIDER_MARKER = new NativeImage(SLIDER_MARKER_PATH);
        SCROLL_BAR = new NativeImage(SCROLL_BAR_PATH);
        THROBBER_ICON = new NativeImage(THROBBER_PATH);
        CHECKED_ICON = new NativeImage(CHECKED_PATH);
        UNCHECKED_ICON = new NativeImage(UNCHECKED_PATH);
        RADIO_ON_ICON = new NativeImage(RADIO_ON_PATH);
        RADIO_OFF_ICON = new NativeImage(RADIO_OFF_PATH);
        MESSAGES_ICON = new NativeImage(MESSAGES_PATH);
        SETTINGS_ICON = new NativeImage(SETTINGS_PATH);
        DIRECTORIES_ICON = new NativeImage(DIRECTORIES_PATH);
        HELP_ICON = new NativeImage(HELP_PATH);
        LOCKED_ICON = new NativeImage(LOCKED_PATH);
        UNLOCKED_ICON = new NativeImage(UNLOCKED_PATH);
        SPEEDDIAL_ICON = new NativeImage(SPEEDDIAL_PATH);
        BLANK_ICON = new NativeImage(BLANK_PATH);
        BLF_SPEEDDIAL_ICON = new NativeImage(BLF_SPEEDDIAL_PATH);
        BLF_IDLE_ICON = new NativeImage(BLF_IDLE_PATH);
        BLF_DND_ICON = new NativeImage(BLF_DND_PATH);
        BAD_IMAGE = new NativeImage(BAD_IMAGE_PATH);
        SERVICES_ICON = new NativeImage(SERVICES_PATH);
        AUTHENTICATED_CM_ICON = new NativeImage(AUTHENTICATED_CM_PATH);
        CERTIFICATE_ICON = new NativeImage(CERTIFICATE_PATH);
        PRIORITY_HIGHEST_ICON = new NativeImage(HIGHEST_PATH);
        PRIORITY_HIGH_ICON = new NativeImage(HIGH_PATH);
        PRIORITY_MEDIUM_ICON = new NativeImage(MEDIUM_PATH);
        PRIORITY_LOW_ICON = new NativeImage(LOW_PATH);
        BLANK_ICON_2 = new NativeImage(BLANK_PATH_2);
        GENERIC_FEATURE_ICON = new NativeImage(GENERIC_FEATURE_PATH);
        MOBILITY_ICON = new NativeImage(MOBILITY_PATH);
        HOLD_PLK_ICON = new NativeImage(HOLD_PLK_PATH);
        CONFERENCE_ICON = new NativeImage(CONFERENCE_PATH);
        TRANSFER_ICON = new NativeImage(TRANSFER_PATH);
        AT_ICON = new NativeImage(AT_ICON_PATH);
        LEFT_ARROW_ICON = new NativeImage(LEFT_ARROW_PATH);
        RIGHT_ARROW_ICON = new NativeImage(RIGHT_ARROW_PATH);
        // KEY_ICON_PATH plus the letter and ".png", so "A.png" gives "/icons/KeyA.png".
        KEY_A_ICON = new NativeImage(KEY_ICON_PATH + "A.png");
        KEY_B_ICON = new NativeImage(KEY_ICON_PATH + "B.png");
        KEY_C_ICON = new NativeImage(KEY_ICON_PATH + "C.png");
        KEY_D_ICON = new NativeImage(KEY_ICON_PATH + "D.png");
        KEY_E_ICON = new NativeImage(KEY_ICON_PATH + "E.png");
        KEY_F_ICON = new NativeImage(KEY_ICON_PATH + "F.png");
        KEY_G_ICON = new NativeImage(KEY_ICON_PATH + "G.png");
        KEY_H_ICON = new NativeImage(KEY_ICON_PATH + "H.png");
        KEY_I_ICON = new NativeImage(KEY_ICON_PATH + "I.png");
        KEY_J_ICON = new NativeImage(KEY_ICON_PATH + "J.png");
        KEY_K_ICON = new NativeImage(KEY_ICON_PATH + "K.png");
        KEY_L_ICON = new NativeImage(KEY_ICON_PATH + "L.png");
        KEY_M_ICON = new NativeImage(KEY_ICON_PATH + "M.png");
        KEY_N_ICON = new NativeImage(KEY_ICON_PATH + "N.png");
        KEY_O_ICON = new NativeImage(KEY_ICON_PATH + "O.png");
        KEY_P_ICON = new NativeImage(KEY_ICON_PATH + "P.png");
        KEY_Q_ICON = new NativeImage(KEY_ICON_PATH + "Q.png");
        KEY_R_ICON = new NativeImage(KEY_ICON_PATH + "R.png");
        KEY_S_ICON = new NativeImage(KEY_ICON_PATH + "S.png");
        KEY_T_ICON = new NativeImage(KEY_ICON_PATH + "T.png");
        KEY_U_ICON = new NativeImage(KEY_ICON_PATH + "U.png");
        KEY_V_ICON = new NativeImage(KEY_ICON_PATH + "V.png");
        KEY_W_ICON = new NativeImage(KEY_ICON_PATH + "W.png");
        KEY_X_ICON = new NativeImage(KEY_ICON_PATH + "X.png");
        KEY_Y_ICON = new NativeImage(KEY_ICON_PATH + "Y.png");
        KEY_Z_ICON = new NativeImage(KEY_ICON_PATH + "Z.png");
        KEY_AA_ICON = new NativeImage(KEY_ICON_PATH + "AA.png");
        DEFAULT_ICON = new NativeImage(DEFAULT_ICON_PATH);
        INTERCOM_WHISPER_ICON = new NativeImage(INTERCOM_WHISPER_PATH);
        INTERCOM_CONNECTED_ICON = new NativeImage(INTERCOM_CONNECTED_PATH);
        // Aliases, not new loads: each right-hand image is loaded above, and these fields refer to
        // the same object.
        sideIcon = LEFT_ARROW_ICON;
        CLEAR_IMAGE = LEFT_ARROW_ICON;
        BLANK_IMAGE = BLANK_ICON;
        OPTION1_IMAGE = LEFT_ARROW_ICON;
        OPTION2_IMAGE = RIGHT_ARROW_ICON;
        OPTION3_IMAGE = AT_ICON;
        FRAME_DECORATION = BLANK_ICON;
        TOP_KIND_ICON = PRIORITY_HIGHEST_ICON;
        HIGH_KIND_ICON = PRIORITY_HIGH_ICON;
        MEDIUM_KIND_ICON = PRIORITY_MEDIUM_ICON;
        LOW_KIND_ICON = PRIORITY_LOW_ICON;
        inactiveImage = CALL_BUBBLE_IMAGE;
        focusImage = CALL_BUBBLE_SELECTED_IMAGE;
        // The state icons of the settings pages' check, select, security and lock items.
        checkedIcon = CHECKED_ICON;
        uncheckedIcon = UNCHECKED_ICON;
        selectedIcon = RADIO_ON_ICON;
        unselectedIcon = RADIO_OFF_ICON;
        encryptedIcon = CERTIFICATE_ICON;
        nonsecureIcon = UNLOCKED_ICON;
        authenticatedIcon = AUTHENTICATED_CM_ICON;
        lockedIcon = LOCKED_ICON;
    }

    private static void loadAnimations() {
        // Frame counts always match their delay arrays. The throbber's 16 × 150 gives 2400 per
        // cycle; ringing and BLF alerting 8 × 100 = 800; hold 600 + 3 × 200 = 1200; message
        // waiting 400 + 7 × 200 = 1800; forward-all 400 + 400 + 800 = 1600; each streaming icon
        // 400 + 5 × 200 = 1400.
        NOICON_ITEM = new ExecuteItem("NOICON", "/icons/noicon.png",
                0, 1024);
        ONHOOK_ITEM = new ExecuteItem("ONHOOK", "/icons/onhook.png",
                0, 1024);
        OFFHOOK_ITEM = new ExecuteItem("OFFHOOK", "/icons/offhook.png",
                0, 1024);
        // Unlike the others, this one is built from the already loaded THROBBER_ICON image and not
        // from a path, which is why loadImages must run first.
        THROBBER_ITEM = new ExecuteItem("THROBBER", THROBBER_ICON,
                16, new int[]{150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150}, 0, 1024);
        INUSE_ITEM = new ExecuteItem("INUSE", "/icons/inuse.png",
                0, 1024);
        RINGING_ITEM = new ExecuteItem("RINGING", "/icons/ringin.png",
                8, new int[]{100, 100, 100, 100, 100, 100, 100, 100}, 0,
                1024);
        HOLD_ITEM = new ExecuteItem("HOLD", "/icons/hold.png", 4,
                new int[]{600, 200, 200, 200}, 0, 1024);
        HOLD_REVERTING_ITEM = new ExecuteItem("HOLD REVERTING",
                "/icons/reverting.png", 8, new int[]{100, 100, 100, 100, 100,
                        100, 100, 100}, 0, 1024);
        CONNECTED_ITEM = new ExecuteItem("CONNECTED",
                "/icons/connected.png", 0, 1024);
        WHISPER_ITEM = new ExecuteItem("WHISPER",
                "/icons/Intercom-Whisper.png", 0, 1024);
        INTERCOM_ONHOOK_ITEM = new ExecuteItem("INTERCOM_ONHOOK",
                "/icons/Intercom-Idle.png", 0, 1024);
        INTERCOM_CONNECTED_ITEM = new ExecuteItem("INTERCOM_CONNECTED",
                "/icons/Intercom-Connected.png", 0, 1024);
        HANDSET_ITEM = new ExecuteItem("HANDSET", "/icons/handset.png",
                0, 1024);
        HEADSET_ITEM = new ExecuteItem("HEADSET", "/icons/headset.png",
                0, 1024);
        SPEAKER_ITEM = new ExecuteItem("SPEAKER", "/icons/speaker.png",
                0, 1024);
        SPEAKERS_ITEM = new ExecuteItem("SPEAKERS", "/icons/speakers.png",
                0, 1024);
        SPEEDDIAL_ITEM = new ExecuteItem("SPEEDDIAL",
                "/icons/speeddial.png", 0, 1024);
        BLANK_ICON_ITEM = new ExecuteItem("BLANK_ICON",
                "/icons/Blank.png", 0, 1024);
        AUTHENTICATEDCALL_ITEM = new ExecuteItem("AUTHENTICATEDCALL",
                "/icons/AuthenticatedCall.png", 0, 1024);
        SECURECALL_ITEM = new ExecuteItem("SECURECALL",
                "/icons/SecureCall.png", 0, 1024);
        VIEO_ITEM = new ExecuteItem("VIEO", "/icons/vieo.png", 0,
                1024);
        MESSAGEWAITING_ITEM = new ExecuteItem("MESSAGEWAITING",
                "/icons/MessageWaiting.png", 8, new int[]{400, 200, 200, 200,
                200, 200, 200, 200}, 0, 1024);
        CALLFORWARDALL_ITEM = new ExecuteItem("CALLFORWARDALL",
                "/icons/callforwardall.png", 3, new int[]{400, 400, 800}, 0,
                1024);
        STREAMING_RX_TX_ITEM = new ExecuteItem("STREAMING_RX_TX",
                "/icons/StreamingRxTx.png", 6, new int[]{400, 200, 200, 200, 200,
                        200}, 0, 1024);
        STREAMING_RX_ITEM = new ExecuteItem("STREAMING_RX",
                "/icons/StreamingRx.png", 6, new int[]{400, 200, 200, 200, 200,
                        200}, 0, 1024);
        STREAMING_TX_ITEM = new ExecuteItem("STREAMING_TX",
                "/icons/StreamingTx.png", 6, new int[]{400, 200, 200, 200, 200,
                        200}, 0, 1024);

        UNREGISTERED_ITEM = new ExecuteItem("UNREGISTERED",
                "/icons/Unregistered.png", 0, 1024);

        BLF_ALERTING_ITEM = new ExecuteItem("BLF_ALERTING",
                "/icons/BLF-Alerting.png", 8,
                new int[]{100, 100, 100, 100, 100, 100, 100,
                        100}, 0, 1024);
        // One array is passed to all three streaming routes, so the three share the same int array
        // object.
        int[] streamDelays = new int[]{400, 200, 200, 200, 200, 200};
        // The audio route and stream icons are built separately from the ExecuteItems with the
        // same names and files; dispose does not release them.
        handsetRoute = new AudioRoute("HANDSET", "/icons/handset.png");
        headsetRoute = new AudioRoute("HEADSET", "/icons/headset.png");
        speakerRoute = new AudioRoute("SPEAKER", "/icons/speaker.png");
        extSpeakerRoute = new AudioRoute("SPEAKERS", "/icons/speakers.png");
        rxStream = new AudioRoute("STREAMING_RX", "/icons/StreamingRx.png", 6, streamDelays);
        txStream = new AudioRoute("STREAMING_TX", "/icons/StreamingTx.png", 6, streamDelays);
        rxTxStream = new AudioRoute("STREAMING_RX_TX", "/icons/StreamingRxTx.png", 6, streamDelays);
        videoStream = new AudioRoute("VIEO", "/icons/vieo.png");
    }

    private static void loadFonts() {
        // The two Unicode fonts here are created before the Monospace file is copied out; only the
        // Monospace fonts are created after copyResourceToFile.
        UNICODE_SMALL_FONT = Font.create("Unicode.font", 8, "normal");
        UNICODE_ITALIC_FONT = Font.create("Unicode.font", 12, "italic");
        ResourceExtractor re = ResourceExtractor.getInstance();
        // Copies the Monospace font from the class path resource to a file named "Monospace.font"
        // before Font.create is asked for it by that name.
        re.copyResourceToFile("Monospace.font", "/resources/fonts/Monospace.font", true);
        MONO_SMALL_FONT = Font.create("Monospace.font", 12, "normal");
        MONO_LARGE_FONT = Font.create("Monospace.font", 16, "normal");
        UNICODE_LARGE_FONT = Font.create("Unicode.font", 19,
                "normal");
        MONO_SMALL_FONT.setSpacing(10, 3);

        MONO_LARGE_FONT.setSpacing(20, 5);
        UNICODE_LARGE_FONT.setSpacing(20, 5);
        // Aliases: the task bar font is the large monospace font, and the timer and menu item
        // number fonts are the small one.
        TASKBAR_FONT = MONO_LARGE_FONT;
        TIMER_FONT = MONO_SMALL_FONT;
        MENU_ITEM_NUMBER_FONT = MONO_SMALL_FONT;

        try {
            // A failed lookup is logged if ERROR logging is on and rethrown as an unchecked
            // RuntimeException, which stops initialize before the windows exist.
            skinProperty = (SkinProperty) SystemManager.getInstance().getProperty(
                    "device.localization.skin");
        } catch (PropertyException e) {
            if (Log.isEnabled(LogLevel.ERROR)) {
                Log.logger.error(LOG_TAG, "?", "Unable to get SkinProperty: "
                        + e.getMessage());
            }
            throw new RuntimeException("Unable to get SkinProperty: " + e.getMessage());
        }

        localeType = skinProperty.getAlignment();

        // Walks indexes 0 to 7 and skips those without a definition. Each font is stored under its
        // own getId() and not under the loop index, so the skin decides the slot. The first font
        // created becomes the fallback for unknown component names.
        Font defaultFont = null;
        int i = 0;
        try {
            for (; i < FONT_TABLE_SIZE; i++) {
                LocaleRecord fontItem = skinProperty.getFontDefinition(new Integer(i));
                if (fontItem != null) {
                    // Every skin font is a Unicode font built from the definition's position and
                    // values; its spacing is set from the definition's width and height right
                    // after it is stored.
                    Font newFont = Font.create("Unicode.font", fontItem.getPosition(),
                            fontItem.getValues());
                    fontTable[fontItem.getId()] = newFont;
                    if (defaultFont == null) {
                        defaultFont = newFont;
                    }
                    newFont.setSpacing(fontItem.getWidth(), fontItem.getHeight());
                }
            }

            // findFont falls back to the first skin font. If the skin defines no fonts at all,
            // that fallback is null, and textFont.getHeight() below then throws inside this try.
            overviewFont = findFont("overview", defaultFont);
            menuItemFont = findFont("menuitem", defaultFont);
            textFont = findFont("text", defaultFont);
            titleFont = findFont("title", defaultFont);
            // app.display's timer font gets the title font, while this class's own TIMER_FONT
            // stays the small monospace font.
            app.display.DisplayToolkit.TIMER_FONT = titleFont;
            kateFont = findFont("kate", defaultFont);
            softkeyFont = findFont("softkey", defaultFont);
            promptFont = findFont("prompt", defaultFont);
            callerIdFont = findFont("callerid", defaultFont);
            TITLE_FONT = callerIdFont;
            LINE_FONT = textFont;
            FRAME_FONT = TIMER_FONT;
            EDIT_FONT = kateFont;
            // The key expansion text is the one component whose fallback is the large Unicode font
            // and not the first skin font.
            kemTextFont = findFont("kemtext", UNICODE_LARGE_FONT);
            COUNTER_STYLE = MENU_ITEM_NUMBER_FONT;
            LABEL_FONT = textFont;
            indexFont = MENU_ITEM_NUMBER_FONT;
            // The height of whatever textFont resolved to, used right away to rebuild RECT_58.
            fontHeight = textFont.getHeight();
            RECT_58 = new Rect(17, 0, 277, fontHeight);
        } catch (Exception e1) {
            if (Log.isEnabled(LogLevel.ERROR)) {
                Log.logger.error(LOG_TAG, "?", "Error creating Skin fonts: "
                        + e1.getMessage());
            }
            throw new RuntimeException("Error creating Skin fonts: " + e1.getMessage());
        }

        // The message is only built when DEBUG is enabled, but it is written with info.
        if (Log.isEnabled(LogLevel.DEBUG)) {
            StringBuffer message = new StringBuffer();
            message.append("taskbar=" + TASKBAR_FONT);
            message.append("\n");
            message.append("overview=" + overviewFont);
            message.append("\n");
            message.append("menuitem=" + menuItemFont);
            message.append("\n");
            message.append("text=" + textFont);
            message.append("\n");
            message.append("title=" + titleFont);
            message.append("\n");
            message.append("kate=" + kateFont);
            message.append("\n");
            message.append("timer=" + TIMER_FONT);
            message.append("\n");
            message.append("callerid=" + callerIdFont);
            message.append("\n");
            message.append("softkey=" + softkeyFont);
            message.append("\n");
            message.append("prompt=" + promptFont);
            message.append("\n");
            message.append("menuitemnumber=" + MENU_ITEM_NUMBER_FONT);
            message.append("\n");
            message.append("kemtext=" + kemTextFont);
            Log.logger.info(LOG_TAG, "?", message.toString());
        }
    }

    /**
     * A name with no reference gets the fallback and a warning. A name with a reference gets
     * whatever fontTable holds at that index, which is null if no definition had that id, with no
     * warning. For example, a missing "menuitem" returns defaultFont.
     */
    private static Font findFont(String component, Font defaultFont) {
        ScreenElement ref = skinProperty.getFontReference(component);
        if (ref == null) {
            if (Log.isEnabled(LogLevel.WARNING)) {
                Log.logger.warn(LOG_TAG, "?", "Font reference not found for UIComponent=" + component);
            }
            return defaultFont;
        }
        return fontTable[ref.index];
    }

    private static void createWindows() {
        // Each window's bounds come from the rect constants: the mode and kate windows use RECT_23
        // and RECT_24, the line window RECT_5 and the status window STATUS_RECT.
        rootWindow = R2d.getRootScreen();

        modeWindow = new Screen("ModeWindow", null, RECT_23, 0);

        kateWindow = new Screen("KateWindow", null, RECT_24, 0);

        lineWindow = new app.display.WidgetContainer("LineWindow", null, RECT_5, 0);

        statusWindow = new app.display.WidgetContainer("StatusWindow", null, STATUS_RECT, 0);

        // The status overlay shares the mode window's RECT_23 bounds. dispose releases and nulls
        // it through the same DisplayToolkit field.
        app.display.DisplayToolkit.BORDER_SHAPE = new app.display.BorderShape("StatusOverlay", null, RECT_23, 0);
    }

    // Theme images are built once per class and type and then cached
    public static SkinComponent getTheme(Class clazz, int type) {
        // A second request with the same class and type returns the cached object without loading
        // anything. For example, the first SoftKeyTheme request for type 3 loads the Purple soft
        // key images, and later requests reuse them. clazz should be one of the four theme
        // classes, since any other gives a null, and Hashtable does not accept null values.
        CacheKey key = new CacheKey(clazz, type, null);
        Object obj = themeCache.get(key);
        if (obj == null) {
            obj = createTheme(clazz, type);
            themeCache.put(key, obj);
        }
        return (SkinComponent) obj;
    }

    /**
     * Picks a branch by comparing clazz by identity with each theme class, loading each class on
     * first comparison, then picks images by type. Most images are loaded fresh on each call, but
     * some branches hand out the shared images from loadImages.
     */
    private static SkinComponent createTheme(Class clazz, int type) {
        SkinComponent info = null;
        Drawable view = null;
        NativeImage bubble = null;
        NativeImage bubbleSelected = null;
        NativeImage fullDisplay = null;
        NativeImage icon = null;
        Drawable layer1 = null;
        Drawable layer2 = null;
        Drawable layer3 = null;
        Drawable layer4 = null;
        Drawable layer5 = null;
        Drawable layer6 = null;
        Drawable layer7 = null;
        Drawable layer8 = null;
        Drawable layer9 = null;

        // The ternary loads and stores the class the first time it is needed, so later calls
        // compare against the stored Class without Class.forName.
        if (clazz == (VIEW_CLASS == null ? (VIEW_CLASS = loadClass("cip.display.ViewTheme")) : VIEW_CLASS)) {
            switch (type) {
                // Type 9 has no statements and falls through to type 1, so it gets the Settings
                // images.
                case 9:
                    // the Applications menu (cip.g3.menuapp's descriptor) is drawn as Settings is
                case 1:
                    view = new NativeImage(SETTINGS_VIEW_PATH, 8192);
                    bubble = new NativeImage(SETTINGS_BUBBLE_PATH, 8192);
                    bubbleSelected = new NativeImage(SETTINGS_BUBBLE_SELECTED_PATH, 8192);
                    fullDisplay = new NativeImage(TAN_FULL_DISPLAY_PATH, 8192);
                    icon = new NativeImage(SETTINGS_PATH, 0);
                    break;
                case 2:
                    view = new NativeImage(DIRECTORIES_VIEW_PATH, 8192);
                    bubble = new NativeImage(DIRECTORIES_BUBBLE_PATH, 8192);
                    bubbleSelected = new NativeImage(DIR_BUBBLE_SELECTED_PATH, 8192);
                    fullDisplay = new NativeImage(YELLOW_FULL_DISPLAY_PATH, 8192);
                    icon = new NativeImage(DIRECTORIES_PATH, 0);
                    break;
                case 3:
                    view = new NativeImage(SERVICES_VIEW_PATH, 8192);
                    bubble = new NativeImage(SERVICES_BUBBLE_PATH, 8192);
                    bubbleSelected = new NativeImage(SERVICES_BUBBLE_SELECTED_PATH, 8192);
                    fullDisplay = new NativeImage(PURPLE_FULL_DISPLAY_PATH, 8192);
                    icon = new NativeImage(SERVICES_PATH, 0);
                    break;
                case 4:
                    view = new NativeImage(HELP_VIEW_PATH, 8192);
                    bubble = new NativeImage(HELP_BUBBLE_PATH, 8192);
                    bubbleSelected = new NativeImage(HELP_BUBBLE_SELECTED_PATH, 8192);
                    fullDisplay = new NativeImage(ORANGE_FULL_DISPLAY_PATH, 8192);
                    icon = new NativeImage(HELP_PATH, 0);
                    break;
                case 5:
                    view = new NativeImage(MESSAGES_VIEW_PATH, 8192);
                    bubble = new NativeImage(MESSAGES_BUBBLE_PATH, 8192);
                    bubbleSelected = new NativeImage(MESSAGES_BUBBLE_SELECTED_PATH, 8192);
                    fullDisplay = new NativeImage(GREEN_FULL_DISPLAY_PATH, 8192);
                    icon = new NativeImage(MESSAGES_PATH, 0);
                    break;
                // Uses the screen buffer current at this call. Before the first drawScreen that is
                // null, and a null view then stays in the cache for type 6.
                case 6:
                    view = screenBuffer;
                    bubble = null;
                    bubbleSelected = new NativeImage(LINE_OVERVIEW_VIEW_PATH, 0);
                    fullDisplay = null;
                    icon = null;
                    break;
                case 7:
                    // Type 7 reuses the images from loadImages instead of loading its own. Types 1
                    // to 5 (and 9) each load fresh files, and any other type leaves every image null.
                    view = LINE_VIEW_IMAGE;
                    bubble = CALL_BUBBLE_IMAGE;
                    bubbleSelected = CALL_BUBBLE_SELECTED_IMAGE;
                    fullDisplay = LINE_FULL_DISPLAY_IMAGE;
                    icon = new NativeImage(CALL_VIEW_PATH, 0);
                    break;
                default:
                    break;
            }
            // layer1 to layer9 are never assigned, so every view theme is built with nine null
            // layers.
            info = new ViewTheme(view, bubble, bubbleSelected, fullDisplay, icon, layer1, layer2, layer3, layer4,
                    layer5, layer6, layer7, layer8, layer9);
        } else if (clazz == (SOFTKEY_CLASS == null ? (SOFTKEY_CLASS = loadClass("cip.display.SoftKeyTheme")) : SOFTKEY_CLASS)) {
            // Starts from the shared soft key images loaded by loadImages, so any type other than
            // 1 to 5 gets those same objects instead of new ones.
            NativeImage softKey = SOFTKEY_IMAGE;
            NativeImage softKeyDown = SOFTKEY_KEY_DOWN_IMAGE;
            NativeImage softKeyDisabled = SOFTKEY_DISABLED_IMAGE;
            NativeImage softKeyMore = SOFTKEY_MORE_IMAGE;
            switch (type) {
                case 1:
                    softKey = new NativeImage(TAN_SOFTKEY_PATH);
                    softKeyDown = new NativeImage(TAN_SOFTKEY_KEY_DOWN_PATH);
                    softKeyDisabled = new NativeImage(TAN_SOFTKEY_DISABLED_PATH);
                    softKeyMore = new NativeImage(TAN_SOFTKEY_MORE_PATH);
                    break;
                case 2:
                    softKey = new NativeImage(YELLOW_SOFTKEY_PATH);
                    softKeyDown = new NativeImage(YELLOW_SOFTKEY_KEY_DOWN_PATH);
                    softKeyDisabled = new NativeImage(YELLOW_SOFTKEY_DISABLED_PATH);
                    softKeyMore = new NativeImage(YELLOW_SOFTKEY_MORE_PATH);
                    break;
                case 3:
                    softKey = new NativeImage(PURPLE_SOFTKEY_PATH);
                    softKeyDown = new NativeImage(PURPLE_SOFTKEY_KEY_DOWN_PATH);
                    softKeyDisabled = new NativeImage(PURPLE_SOFTKEY_DISABLED_PATH);
                    softKeyMore = new NativeImage(PURPLE_SOFTKEY_MORE_PATH);
                    break;
                case 4:
                    softKey = new NativeImage(ORANGE_SOFTKEY_PATH);
                    softKeyDown = new NativeImage(ORANGE_SOFTKEY_KEY_DOWN_PATH);
                    softKeyDisabled = new NativeImage(ORANGE_SOFTKEY_DISABLED_PATH);
                    softKeyMore = new NativeImage(ORANGE_SOFTKEY_MORE_PATH);
                    break;
                case 5:
                    softKey = new NativeImage(GREEN_SOFTKEY_PATH);
                    softKeyDown = new NativeImage(GREEN_SOFTKEY_KEY_DOWN_PATH);
                    softKeyDisabled = new NativeImage(GREEN_SOFTKEY_DISABLED_PATH);
                    softKeyMore = new NativeImage(GREEN_SOFTKEY_MORE_PATH);
                    break;
                default:
                    break;
            }
            info = new SoftKeyTheme(softKey, softKeyDown, softKeyDisabled, softKeyMore);
        } else if (clazz == (LAYER_SET_CLASS == null ? (LAYER_SET_CLASS = loadClass("cip.display.CallLineTheme")) : LAYER_SET_CLASS)) {
            // The type is not used here: every type gets a new CallLineTheme over the same shared
            // line and call bubble images, and each type is still cached on its own.
            NativeImage lineView = LINE_VIEW_IMAGE;
            NativeImage callBubble = CALL_BUBBLE_IMAGE;
            NativeImage callBubbleSelected = CALL_BUBBLE_SELECTED_IMAGE;
            NativeImage callBubbleDial = CALL_BUBBLE_DIAL_IMAGE;
            NativeImage lineFullDisplay = LINE_FULL_DISPLAY_IMAGE;
            info = new CallLineTheme(lineView, callBubble, callBubbleSelected, callBubbleDial, lineFullDisplay);
        } else if (clazz == (BUTTON_CLASS == null ? (BUTTON_CLASS = loadClass("cip.display.TaskBarTheme")) : BUTTON_CLASS)) {
            NativeImage taskIcon;
            NativeImage taskBubble;
            NativeImage taskTab;
            switch (type) {
                case 1:
                    taskIcon = SETTINGS_ICON;
                    taskBubble = new NativeImage(TAN_TASK_BUBBLE_PATH);
                    taskTab = new NativeImage(TAN_TASK_TAB_PATH);
                    break;
                case 2:
                    taskIcon = DIRECTORIES_ICON;
                    taskBubble = new NativeImage(YELLOW_TASK_BUBBLE_PATH);
                    taskTab = new NativeImage(YELLOW_TASK_TAB_PATH);
                    break;
                case 3:
                    taskIcon = SERVICES_ICON;
                    taskBubble = new NativeImage(PURPLE_TASK_BUBBLE_PATH);
                    taskTab = new NativeImage(PURPLE_TASK_TAB_PATH);
                    break;
                case 4:
                    taskIcon = HELP_ICON;
                    taskBubble = new NativeImage(ORANGE_TASK_BUBBLE_PATH);
                    taskTab = new NativeImage(ORANGE_TASK_TAB_PATH);
                    break;
                case 5:
                    taskIcon = MESSAGES_ICON;
                    taskBubble = new NativeImage(GREEN_TASK_BUBBLE_PATH);
                    taskTab = new NativeImage(GREEN_TASK_TAB_PATH);
                    break;
                // Type 6 has no task bar images at all: icon, bubble and tab are all null.
                case 6:
                    taskIcon = null;
                    taskBubble = null;
                    taskTab = null;
                    break;
                // Type 7 and any unlisted type both load the call view icon with the Blue bubble
                // and tab.
                case 7:
                    taskIcon = new NativeImage(CALL_VIEW_PATH);
                    taskBubble = new NativeImage(BLUE_TASK_BUBBLE_PATH);
                    taskTab = new NativeImage(BLUE_TASK_TAB_PATH);
                    break;
                default:
                    taskIcon = new NativeImage(CALL_VIEW_PATH);
                    taskBubble = new NativeImage(BLUE_TASK_BUBBLE_PATH);
                    taskTab = new NativeImage(BLUE_TASK_TAB_PATH);
                    break;
            }
            info = new TaskBarTheme(taskIcon, taskBubble, taskTab);
        }
        return info;
    }

    /**
     * Needs a completed initialize, since each field is dereferenced without a null check. A
     * second dispose without a new initialize would stop at the first null with a
     * NullPointerException. The order is animations, windows, images, fonts, the font table and
     * then the theme cache.
     */
    public static void dispose() {
        NOICON_ITEM.release();
        NOICON_ITEM = null;
        ONHOOK_ITEM.release();
        ONHOOK_ITEM = null;
        OFFHOOK_ITEM.release();
        OFFHOOK_ITEM = null;
        THROBBER_ITEM.release();
        THROBBER_ITEM = null;
        INUSE_ITEM.release();
        INUSE_ITEM = null;
        RINGING_ITEM.release();
        RINGING_ITEM = null;
        HOLD_ITEM.release();
        HOLD_ITEM = null;
        HOLD_REVERTING_ITEM.release();
        HOLD_REVERTING_ITEM = null;
        CONNECTED_ITEM.release();
        CONNECTED_ITEM = null;
        WHISPER_ITEM.release();
        WHISPER_ITEM = null;
        INTERCOM_CONNECTED_ITEM.release();
        INTERCOM_CONNECTED_ITEM = null;
        INTERCOM_ONHOOK_ITEM.release();
        INTERCOM_ONHOOK_ITEM = null;
        HANDSET_ITEM.release();
        HANDSET_ITEM = null;
        HEADSET_ITEM.release();
        HEADSET_ITEM = null;
        SPEAKER_ITEM.release();
        SPEAKER_ITEM = null;
        BLANK_ICON_ITEM.release();
        BLANK_ICON_ITEM = null;
        SPEEDDIAL_ITEM.release();
        SPEEDDIAL_ITEM = null;
        SECURECALL_ITEM.release();
        SECURECALL_ITEM = null;
        AUTHENTICATEDCALL_ITEM.release();
        AUTHENTICATEDCALL_ITEM = null;
        MESSAGEWAITING_ITEM.release();
        MESSAGEWAITING_ITEM = null;
        CALLFORWARDALL_ITEM.release();
        CALLFORWARDALL_ITEM = null;
        SPEAKERS_ITEM.release();
        SPEAKERS_ITEM = null;
        STREAMING_RX_TX_ITEM.release();
        STREAMING_RX_TX_ITEM = null;
        STREAMING_RX_ITEM.release();
        STREAMING_RX_ITEM = null;
        STREAMING_TX_ITEM.release();
        STREAMING_TX_ITEM = null;
        VIEO_ITEM.release();
        VIEO_ITEM = null;
        UNREGISTERED_ITEM.release();
        UNREGISTERED_ITEM = null;
        BLF_ALERTING_ITEM.release();
        BLF_ALERTING_ITEM = null;

        modeWindow.release();
        modeWindow = null;

        kateWindow.release();
        kateWindow = null;
        lineWindow.release();
        lineWindow = null;

        statusWindow.release();
        statusWindow = null;

        app.display.DisplayToolkit.BORDER_SHAPE.release();
        app.display.DisplayToolkit.BORDER_SHAPE = null;

        // The root window is only dropped here, not released.
        rootWindow = null;
        SOFTKEY_IMAGE.release();
        SOFTKEY_IMAGE = null;
        SOFTKEY_DISABLED_IMAGE.release();
        SOFTKEY_DISABLED_IMAGE = null;
        SOFTKEY_KEY_DOWN_IMAGE.release();
        SOFTKEY_KEY_DOWN_IMAGE = null;
        SOFTKEY_MORE_IMAGE.release();
        SOFTKEY_MORE_IMAGE = null;
        SLIDER_BAR.release();
        SLIDER_BAR = null;
        SLIDER_MARKER.release();
        SLIDER_MARKER = null;

        LINE_VIEW_IMAGE.release();
        LINE_VIEW_IMAGE = null;
        LINE_FULL_DISPLAY_IMAGE.release();
        LINE_FULL_DISPLAY_IMAGE = null;

        SCROLL_BAR.release();
        SCROLL_BAR = null;

        // Nulling the buffer makes the next drawScreen create a new one.
        screenBuffer.release();
        screenBuffer = null;
        CALL_BUBBLE_IMAGE.release();
        CALL_BUBBLE_IMAGE = null;
        CALL_BUBBLE_SELECTED_IMAGE.release();
        CALL_BUBBLE_SELECTED_IMAGE = null;
        CALL_BUBBLE_DIAL_IMAGE.release();
        CALL_BUBBLE_DIAL_IMAGE = null;
        CHECKED_ICON.release();
        CHECKED_ICON = null;
        UNCHECKED_ICON.release();
        UNCHECKED_ICON = null;
        RADIO_ON_ICON.release();
        RADIO_ON_ICON = null;
        RADIO_OFF_ICON.release();
        RADIO_OFF_ICON = null;
        LOCKED_ICON.release();
        LOCKED_ICON = null;
        UNLOCKED_ICON.release();
        UNLOCKED_ICON = null;
        SPEEDDIAL_ICON.release();
        BLANK_ICON.release();
        BLANK_ICON = null;
        BLF_SPEEDDIAL_ICON.release();
        BLF_SPEEDDIAL_ICON = null;
        BLF_IDLE_ICON.release();
        BLF_IDLE_ICON = null;
        BLF_DND_ICON.release();
        BLF_DND_ICON = null;
        SPEEDDIAL_ICON = null;

        // The only image freed with forceRelease instead of release.
        BAD_IMAGE.forceRelease();
        BAD_IMAGE = null;

        SERVICES_ICON.release();
        SERVICES_ICON = null;
        PRIORITY_HIGHEST_ICON.release();
        PRIORITY_HIGHEST_ICON = null;
        PRIORITY_HIGH_ICON.release();
        PRIORITY_HIGH_ICON = null;
        PRIORITY_MEDIUM_ICON.release();
        PRIORITY_MEDIUM_ICON = null;
        PRIORITY_LOW_ICON.release();
        PRIORITY_LOW_ICON = null;
        BLANK_ICON_2.release();
        BLANK_ICON_2 = null;
        GENERIC_FEATURE_ICON.release();
        GENERIC_FEATURE_ICON = null;
        MOBILITY_ICON.release();
        MOBILITY_ICON = null;
        HOLD_PLK_ICON.release();
        HOLD_PLK_ICON = null;
        CONFERENCE_ICON.release();
        CONFERENCE_ICON = null;
        TRANSFER_ICON.release();
        TRANSFER_ICON = null;
        AUTHENTICATED_CM_ICON.release();
        AUTHENTICATED_CM_ICON = null;
        CERTIFICATE_ICON.release();
        CERTIFICATE_ICON = null;
        KEY_A_ICON.release();
        KEY_A_ICON = null;
        KEY_B_ICON.release();
        KEY_B_ICON = null;
        KEY_C_ICON.release();
        KEY_C_ICON = null;
        KEY_D_ICON.release();
        KEY_D_ICON = null;
        KEY_E_ICON.release();
        KEY_E_ICON = null;
        KEY_F_ICON.release();
        KEY_F_ICON = null;
        KEY_G_ICON.release();
        KEY_G_ICON = null;
        KEY_H_ICON.release();
        KEY_H_ICON = null;
        KEY_I_ICON.release();
        KEY_I_ICON = null;
        KEY_J_ICON.release();
        KEY_J_ICON = null;
        KEY_K_ICON.release();
        KEY_K_ICON = null;
        KEY_L_ICON.release();
        KEY_L_ICON = null;
        KEY_M_ICON.release();
        KEY_M_ICON = null;
        KEY_N_ICON.release();
        KEY_N_ICON = null;
        KEY_O_ICON.release();
        KEY_O_ICON = null;
        KEY_P_ICON.release();
        KEY_P_ICON = null;
        KEY_Q_ICON.release();
        KEY_Q_ICON = null;
        KEY_R_ICON.release();
        KEY_R_ICON = null;
        KEY_S_ICON.release();
        KEY_S_ICON = null;
        KEY_T_ICON.release();
        KEY_T_ICON = null;
        KEY_U_ICON.release();
        KEY_U_ICON = null;
        KEY_V_ICON.release();
        KEY_V_ICON = null;
        KEY_W_ICON.release();
        KEY_W_ICON = null;
        KEY_X_ICON.release();
        KEY_X_ICON = null;
        KEY_Y_ICON.release();
        KEY_Y_ICON = null;
        KEY_Z_ICON.release();
        KEY_Z_ICON = null;
        KEY_AA_ICON.release();
        KEY_AA_ICON = null;
        DEFAULT_ICON.release();
        DEFAULT_ICON = null;
        // Fonts are released with an argument of true, the same call used for the skin fonts in
        // the table below.
        MONO_SMALL_FONT.release(true);
        MONO_SMALL_FONT = null;
        MONO_LARGE_FONT.release(true);
        MONO_LARGE_FONT = null;
        UNICODE_LARGE_FONT.release(true);
        UNICODE_LARGE_FONT = null;
        UNICODE_SMALL_FONT.release(true);
        UNICODE_SMALL_FONT = null;
        UNICODE_ITALIC_FONT.release(true);
        UNICODE_ITALIC_FONT = null;

        AT_ICON.release();
        AT_ICON = null;
        LEFT_ARROW_ICON.release();
        LEFT_ARROW_ICON = null;
        RIGHT_ARROW_ICON.release();
        RIGHT_ARROW_ICON = null;

        INTERCOM_WHISPER_ICON.release();
        INTERCOM_WHISPER_ICON = null;
        INTERCOM_CONNECTED_ICON.release();
        INTERCOM_CONNECTED_ICON = null;

        MESSAGES_ICON.release();
        MESSAGES_ICON = null;
        SETTINGS_ICON.release();
        SETTINGS_ICON = null;
        DIRECTORIES_ICON.release();
        DIRECTORIES_ICON = null;
        HELP_ICON.release();
        HELP_ICON = null;

        // Clears the font table slot by slot, so the next loadFonts starts from an empty table.
        for (int i = 0; i < fontTable.length; i++) {
            if (fontTable[i] != null) {
                fontTable[i].release(true);
                fontTable[i] = null;
            }
        }

        SkinComponent obj;
        // Each cached theme's dispose runs before the cache is cleared, so getTheme builds new
        // themes after the next initialize.
        Enumeration e = themeCache.elements();

        while (e.hasMoreElements()) {
            obj = (SkinComponent) e.nextElement();
            obj.dispose();
            themeCache.remove(obj);
        }
        themeCache.clear();
    }

    /**
     * Draws in layers: background fill, then the splash image, then the title bar over the top 22
     * rows, the bottom bar in COLOR_2, and a 1-pixel line along its top edge. It then paints the
     * buffer into the root window and flushes it. Without createWindows first, rootWindow is null.
     */
    public static void drawScreen(NativeImage splashImage) {
        if (screenBuffer == null) {
            screenBuffer = new Graphics(SCREEN_WIDTH, SCREEN_HEIGHT, 0);
        }
        screenBuffer.fill(PaletteColor.BACKGROUND);

        // Centre the splash image below the title bar when it fits
        if (splashImage != null) {
            Size splashImageSize = splashImage.getSize();
            // The image is drawn only if it fits below the title bar. A 200 by 100 image fits (200
            // ≤ 320 and 100 + 22 ≤ 234) and lands at x = (320 - 200) / 2 = 60, y = 22 + (234 - 22
            // - 100) / 2 = 78. A larger image is skipped, but the bars are still drawn.
            if (splashImageSize.getWidth() <= SCREEN_WIDTH
                    && (splashImageSize.getHeight() + ROW_HEIGHT) <= SCREEN_HEIGHT) {
                int left = 0;
                int top = ROW_HEIGHT;
                int x = left + (SCREEN_WIDTH - splashImageSize.getWidth()) / 2;
                int y = top + (SCREEN_HEIGHT - top - splashImageSize.getHeight()) / 2;
                Point p = new Point(x, y);
                splashImage.paint(screenBuffer, p);
            }
        }

        screenBuffer
                .fillRect(RECT_2, Point.ORIGIN, PaletteColor.black, 0, 4);
        screenBuffer
                .fillRect(RECT_45, Point.ORIGIN, COLOR_2, 0, 4);
        screenBuffer.drawLine(RECT_45.getX(), RECT_45.getY(),
                RECT_45.getRight(), RECT_45.getY(), 1, PaletteColor.black, 0);

        rootWindow.paint(screenBuffer);

        rootWindow.flush();
    }

    public static final Rect[] getLineRects() {
        // Builds a new array on every call, so a caller can reorder its copy without affecting
        // other callers. The elements are the shared row rect objects themselves, from the top row
        // at y 22 to the bottom row at y 169.
        Rect[] res = new Rect[8];
        res[0] = RECT_15;
        res[1] = RECT_16;
        res[2] = RECT_17;
        res[3] = RECT_18;
        res[4] = RECT_19;
        res[5] = RECT_20;
        res[6] = RECT_21;
        res[7] = RECT_22;
        return res;
    }

    /** Whether the skin lays text out right to left (the name callers give isLocaleSet). */
    public static boolean isRightToLeft() {
        return isLocaleSet();
    }

    /**
     * True only once loadFonts has read a right-to-left alignment from the skin.
     */
    public static boolean isLocaleSet() {
        return localeType.equals(TextAlignment.RTL);
    }

    /** The call window's name of availableWidth (the x of a rect laid out right to left). */
    public static int mirror(int totalWidth, int firstWidth, int secondWidth, int padding) {
        return availableWidth(totalWidth, firstWidth, secondWidth, padding);
    }

    /**
     * Subtracts both widths from the total and adds the padding twice. With total 320, widths 30
     * and 56 and padding 4 it gives 320 - 30 - 56 + 8 = 242.
     */
    public static int availableWidth(int totalWidth, int firstWidth,
                                     int secondWidth, int padding) {
        return totalWidth - firstWidth - secondWidth + 2 * padding;
    }

    /**
     * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError with the same
     * message, so createTheme and getTheme need no throws clause.
     */
    static Class loadClass(String className) {
        Class clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return clazz;
    }
}
