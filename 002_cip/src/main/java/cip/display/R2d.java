/*
 * Wraps the native NativeR2d drawing layer in static calls for windows, fonts, surfaces, resources
 * and screen brightness, and keeps registries of live windows, overlays and resources. init must
 * run first: it creates the three registries, starts the native layer, makes the root screen and
 * shows the splash image. shutdown reverses this, destroying the registered windows and resources
 * newest first before stopping the native layer. findWindow maps a native window handle back to
 * its GlyphItem, and notifyEvent turns native pointer events into handlePointer calls on the
 * window given as source. The singleton instance has no fields of its own; all state is static.
 */
package cip.display;

import cip.comp.ItemCursor;
import app.display.PaletteColor;
import app.io.PathResolver;
import cip.logger.LogLevel;
import cip.push.KeyBinding;
import cip.push.PushHandler;
import cip.util.ResourceExtractor;
import java.util.Enumeration;
import java.util.Vector;

public final class R2d
{
  private static final R2d INSTANCE = new R2d();

  /** The renderer the text widgets draw through. */
  public static R2d getInstance() {
    return INSTANCE;
  }

  /**
   * Flag and state constants are named by their bit or value, and several are aliases with the
   * same value as another constant, so comparisons cannot tell the aliases apart.
   */
  public static final int STATE_NONE                = 0;
  public static final int FLAG_BIT_15               = 0x8000;
  public static final int STATE_ONE                 = 1;
  public static final int FLAG_BIT_0                = 1<<0; // 0x1
  public static final int FLAG_BIT_1                = 1<<1; // 0x2
  public static final int FLAG_BIT_2                = 1<<2; // 0x4
  public static final int FLAG_BIT_3                = 1<<3; // 0x8
  public static final int FLAG_BIT_7                = 0x80;
  public static final int FLAG_BIT_10               = 1 << 10;
  public static final int FLAG_BIT_11               = 1 << 11;
  public static final int FLAG_ALT_11               = FLAG_BIT_11;
  public static final int FLAG_BIT_12               = 1 << 12;
  public static final int FLAG_BIT_13               = 1 << 13;
  public static final int FLAG_BIT_29               = 1 << 29;
  public static final int FLAG_BIT_30               = 1 << 30;

  /**
   * Bits 29 and 30, which together make 0x60000000.
   */
  public static final int FLAG_MASK_HIGH            = 0x0
      | FLAG_BIT_29
      | FLAG_BIT_30
      ;
  public static final int STATE_IDLE                = 0;
  public static final int STATE_SHOWN               = 1;
  public static final int STATE_TWO                 = 2;
  public static final int STATE_THREE               = 3;
  
  /**
   * 2 << 18 equals 1 << 19, which is 0x80000.
   */
  public static final int FLAG_BIT_19               = 2 << 18;
  public static final int STATE_HIDDEN              = 0;

  public static final int FLAG_BIT_20               = 1 << 20; //0x100000
  public static final int FLAG_BIT_21               = 1 << 21;
  public static final int FLAG_BIT_22               = 1 << 22;
  public static final int FLAG_BIT_20_ALT           = FLAG_BIT_20;
  public static final int FLAG_BIT_20_B             = FLAG_BIT_20;
  public static final int FLAG_BIT_23               = 1 << 23;
  public static final int FLAG_BIT_24               = 1 << 24;
  /**
   * Bits 23, 24 and 25 make 0x3800000; getDefaultFlags picks this mask when a skin locale is set.
   */
  public static final int FLAG_MASK_A               = 0x0
      | FLAG_BIT_23
      | FLAG_BIT_24
      | (1 << 25)
      ;

  /**
   * Bits 23, 24 and 26 make 0x5800000; getDefaultFlags picks this mask when no skin locale is set.
   */
  public static final int FLAG_MASK_B               = 0x0
      | FLAG_BIT_23
      | FLAG_BIT_24
      | (1 << 26)
      ;
  public static final int FLAG_ENABLED              = FLAG_BIT_0;
  public static final int STATE_CLOSED              = STATE_NONE;
  
  public static final int KIND_TWO                  = STATE_TWO;
  
  static final int STATE_ALT_0                      = STATE_NONE;
  static final int STATE_ALT_1                      = STATE_ONE;
  static final int STATE_ALT_2                      = STATE_TWO;
  
  public static final int STATE_INIT                = STATE_NONE;
  
  public static final int CODE_FIVE                 = 5;
  public static final int CODE_THREE                = 3;
  public static final int CODE_SIX                  = 6;
  public static final int CODE_TWO                  = 2;
  public static final int CODE_SEVEN                = 7;
  public static final int CODE_ONE                  = 1;
  public static final int CODE_FOUR                 = 4;
  
  public static final int KIND_ONE_B                = STATE_ONE;
  public static final int KIND_TWO_C                = STATE_TWO;
  public static final int FLAG_BIT_2_B              = FLAG_BIT_2;
  public static final int FLAG_BIT_3_B              = FLAG_BIT_3;
  public static final int FLAG_BIT_4                = FLAG_BIT_0 << 4; //0x10
  public static final int FLAG_BIT_5                = FLAG_BIT_0 << 5; //0x20

  /**
   * These are the Unicode left-to-right embedding (U+202A) and pop directional formatting (U+202C)
   * characters, which bracket a run of text to fix its direction.
   */
  public static final char LRE_MARK                 = (char)0x202a;              
  public static final char PDF_MARK                 = (char)0x202c;

  /**
   * Guards init and shutdown, so each runs its body at most once per start and stop cycle.
   */
  private static boolean initialized = false;

  /**
   * The add, remove and findWindow methods synchronize on these registries, which are null before
   * init and after shutdown. Calling those methods then throws NullPointerException.
   */
  private static Vector windows = null;
  private static Vector overlays = null;
  private static Vector resources = null;

  /**
   * The root display surface is created lazily by getRootScreen, and findWindow returns it when no
   * registered window matches.
   */
  private static DrawSurface rootScreen;
  /**
   * One-entry cache holding the window that findWindow returned last.
   */
  private static GlyphItem lastWindow = null;

  private final static String tempImageName = PathResolver.resolvePath("streamResourceTempName.png");
  private static final int CHUNK_SIZE = 1024;

  private static String upLabel = "Up:";
  private static String downLabel = "Down:";
  private static String moveLabel = "Move:";
  private static String pointerLabel = "Pointer:";

  private static String logTag = "R2d";

  /**
   * When false, notifyEvent drops every pointer event.
   */
  private static boolean enabled = true;
  /**
   * Set by a press (event 1 or 4) and cleared by a release (event 2 or 5). Both pointer kinds
   * share it, so a release or move counts only after some press.
   */
  private static boolean pressed = false;

  /**
   * Handler passed to the KeyBinding that registerPush creates under the pointer label.
   */
  private static PushHandler pushHandler = new DefaultPushHandler();
  private static KeyBinding pushRegistration;

  /** The text drawing flags of the skin's locale (getDefaultFlags). */
  public static int textFlags() {
    return getDefaultFlags();
  }

  /** Holds the screen update around a redraw (app.display.R2d's drawing flags). */
  public static void suspend(int mask) {
    app.display.R2d.suspend(mask);
  }

  /**
   * Releases the hold that suspend placed with the same mask.
   */
  public static void resume(int mask) {
    app.display.R2d.resume(mask);
  }

  /** Shows what was drawn (updateScreen). */
  public static void flush() {
    updateScreen();
  }

  public static int getDefaultFlags() {
    // For example, with a skin locale set this returns FLAG_MASK_A (0x3800000); otherwise it
    // returns FLAG_MASK_B (0x5800000).
    return ((SkinResources.isLocaleSet()) ? (FLAG_MASK_A) : (FLAG_MASK_B));
  }

  static void init() {
    // Repeated calls return at once until shutdown clears initialized.
    if (initialized)
      return;

    // The registries are created before nativeInit, so the add and remove methods work for
    // anything created from this point on.
    windows = new Vector();
    overlays = new Vector();
    resources = new Vector();

    nativeInit();

    //make sure rootScreen surface exist when drawing splash
    getRootScreen();

    //show splash upon bootstrap
    showSplash();

    // The ARGB value of the palette's transparent color becomes the native color key.
    setColorKey(PaletteColor.transparent.getArgb());

    initialized = true;
  }

  static void registerPush() {
    // Each call makes a new KeyBinding; unregisterPush disposes only the one held in
    // pushRegistration.
    pushRegistration = new KeyBinding(pushHandler, pointerLabel);
  }

  static void unregisterPush() {
    if (pushRegistration != null) {
      pushRegistration.dispose();
      pushRegistration = null;
    }
  }

  public static void setEnabled(boolean enable) {
    enabled = enable;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  static void addWindow(GlyphItem window) {
    synchronized (windows) {
      windows.addElement(window);
    }
  }

  static void removeWindow(GlyphItem window) {
    synchronized (windows) {
      windows.removeElement(window);
    }
  }

  static void addOverlay(GlyphItem overlay) {
    synchronized (overlays) {
      overlays.addElement(overlay);
    }
  }

  static void removeOverlay(GlyphItem overlay) {
    synchronized (overlays) {
      overlays.removeElement(overlay);
    }
  }

  static void addResource(Resource resource) {
    synchronized (resources) {
      resources.addElement(resource);
    }
  }

  static void removeResource(Resource resource) {
    synchronized (resources) {
      resources.removeElement(resource);
    }
  }

  static void setTabDistance(int fontHandle, int tabHandle, int distance) {
    NativeR2d.fontSetTabDistance(fontHandle, tabHandle, distance);
  }

  static void shutdown() {
    if (!initialized)
      return;

    if (pushRegistration != null)
      pushRegistration.dispose();

    // The screen is cleared, and the splash is redrawn and flushed, before any window is
    // destroyed.
    rootScreen.clear();

    showSplash();
    rootScreen.flush();

    //kill all windows
    GlyphItem w = null;
    // Takes the newest window while holding the lock and destroys it after releasing the lock. The
    // loop ends only when the list is empty, so each destroy must take its window out of the
    // registry, as removeWindow does.
    while (true) {
      synchronized(windows) {
        if (windows.size() > 0)
          w = ((GlyphItem)(windows.lastElement()));
        else
          w = null;
      }
      if (w != null)
        w.destroy();
      else
        break;
    }
    windows = null;
    overlays = null;

    //kill all resources
    Resource r = null;
    // Resources are torn down newest first in the same way; each Resource.destroy must remove
    // itself from resources, or the loop does not end.
    while (true) {
      synchronized(resources) {
        if (resources.size() > 0)
          r = ((Resource)(resources.lastElement()));
        else
          r = null;
      }
      if (r != null)
        r.destroy();
      else
        break;
    }
    resources = null;

    // Any Throwable from the native teardown is logged at debug level and not rethrown.
    try {
      initialized = false;
      windows = null;
      resources = null;
      nativeDestroy();
    }
    catch (Throwable t) {
      if (Log.isEnabled(LogLevel.DEBUG_LEVEL)) Log.logger.logException(t);
    }
  }

  /**
   * Needs rootScreen to exist, so init calls getRootScreen first. The native image is released as
   * soon as it has been drawn and the root window shown.
   */
  private static void showSplash() {
    //load image
    NativeImage res = new NativeImage("/images/Cisco.png", 8192);
    //draw on screen
    res.draw(rootScreen.getSurface(), Point.ORIGIN, 0);
    //show root window
    showWindow(rootScreen.getHandle(), true);
    res.release(); //release internal resource
    res = null;
  }

  private static void nativeInit() {
    NativeR2d.init();
  }

  private static void nativeDestroy() {
    NativeR2d.destroy();
  }

  private static void setColorKey(int color) {
    NativeR2d.setColorKey(color);
  }

  public static void setBrightness(int value) {
    NativeR2d.setBrightness(value);
  }

  public static int getMaxBrightness(boolean screenOn) {
    return NativeR2d.getMaxBrightness(screenOn);
  }

  public static void adjustLcd(int type, int param) {
    NativeR2d. adjustLCD(type, param);
  }

  /**
   * Splits the item's bounds into count equal-width slices from left to right, each sharing the
   * item's content. The width uses integer division, so the remainder is left out: a width of 100
   * split 3 ways gives slices 33 wide at offsets 0, 33 and 66. A count of 0 throws
   * ArithmeticException.
   */
  public static ItemCursor[] splitRegion(ItemCursor item, int count) {
    ItemCursor[] parts = null;
    Rect rect = (Rect)item.bounds;
    int w = rect.getWidth() / count;
    parts = new ItemCursor[count];
    for (int i = 0; i < count; i++) {
      Rect part = new Rect(rect);
      part.setWidth(w);
      part.setX((w * i) + rect.getX());
      parts[i] = new ItemCursor(part, item.content);
    }
    return parts;
  }

  static int createWindow(String name, GlyphItem window, int x, int y, int width, int height, int format, int zindex) {
    return NativeR2d.windowCreate(name, window, x, y, width, height, format, zindex);
  }

  static int getWindowSurface(int windowHandle) {
    return NativeR2d.windowGetSurface(windowHandle);
  }

  static void showWindow(int windowHandle, boolean show) {
    NativeR2d.windowShow(windowHandle, show);
  }

  static Point getWindowOrigin(int windowHandle) {
    return (Point)NativeR2d.windowGetOrigin(windowHandle);
  }

  static void setWindowOrigin(int windowHandle, int x, int y) {
    NativeR2d.windowSetOrigin(windowHandle, x, y);
  }

  static Size getWindowExtent(int windowHandle) {
    return (Size)NativeR2d.windowGetExtent(windowHandle);
  }

  static void setWindowExtent(int windowHandle, int width, int height) {
    NativeR2d.windowSetExtent(windowHandle, width, height);
  }

  static void destroyWindow(int windowHandle) {
    NativeR2d.windowDestroy(windowHandle);
  }

  static void invalidateWindow(int windowHandle, int x, int y, int width, int height) {
    NativeR2d.windowInvalidate(windowHandle, x, y, width, height);
  }

  static void invalidateWindowAll(int windowHandle) {
    NativeR2d.windowWholeInvalidate(windowHandle);
  }

  /**
   * Recreates the root surface whenever it is missing or its handle is 0. A DrawSurface is first
   * made with handle 0, then given the handle that native windowGetRoot returns for it.
   */
  public static DrawSurface getRootScreen() {
    if (rootScreen == null || rootScreen.getHandle() == 0) {
      rootScreen = new DrawSurface(0);    //create root screen
      int surface = NativeR2d.windowGetRoot(rootScreen);
      rootScreen.setHandle(surface);
    }
    return rootScreen;
  }

  static void setWindowAlpha(int windowHandle, int alpha, int flags) {
    NativeR2d.windowSetAlpha(windowHandle, alpha, flags);
  }

  static void setWindowZ(int windowHandle, int zIndex, boolean activateMainWnd) {
    NativeR2d.windowSetZWrt(windowHandle, zIndex, activateMainWnd);
  }

  /**
   * Checks the cache first, then windows, then overlays, and caches any match. An unknown handle
   * returns rootScreen, which is also cached.
   */
  public static GlyphItem findWindow(int handle) {

    if (lastWindow != null && lastWindow.getHandle() == handle)
      return lastWindow;

    synchronized (windows) {
      for (Enumeration e = windows.elements(); e.hasMoreElements();) {
        GlyphItem r = (GlyphItem)e.nextElement();
        if (r.getHandle() == handle) {
          lastWindow = r;
          return r;
        }
      }
    }

    synchronized (overlays) {
      for (Enumeration e = overlays.elements(); e.hasMoreElements();) {
        GlyphItem r = (GlyphItem)e.nextElement();
        if (r.getHandle() == handle) {
          lastWindow = r;
          return r;
        }
      }
    }

    lastWindow = rootScreen; //default
    return rootScreen;
  }

  static int createFont(String name, int size, int bFormat, int bUnderline, int bStrikethrough) {
    String prefix = "";
    // With the empty prefix the first branch runs, so the native font is created from name
    // resolved by PathResolver.
    if (prefix.length() == 0 || prefix.endsWith("/")) {
      prefix = prefix + name;
    }
    else {
      prefix = "/" + name;
    }

    return NativeR2d.fontCreate(PathResolver.resolvePath(prefix), size, bFormat, bUnderline, bStrikethrough);
  }

  static void destroyFont(int fontHandle) {
    NativeR2d.fontDestroy(fontHandle);
  }

  static void drawText(int surface, int x, int y, int color, String text, int length, int origin, int boundsW, int boundsH, int alignment, int vSlotByte, int spaceChars, int deprecated, int flags) {
    // The native call gets a bounds height one larger than given; alignment, vSlotByte, spaceChars
    // and deprecated are not passed on.
    NativeR2d.fontTextOut(surface, x, y, color, text, length, origin, boundsW, boundsH + 1, flags);
  }

  static Size getTextExtent(int fontHandle, String text) {
    return (Size)NativeR2d.fontTextGetSize(fontHandle, text);
  }

  static Size getTextExtentLimited(int fontHandle, String text, int cx) {
    return (Size)NativeR2d.fontTextGetSizeLimited(fontHandle, text, cx);
  }

  static Size getTextExtentWrapped(int fontHandle, String text, int width, int tab) {
    return (Size)NativeR2d.fontTextGetExtent(fontHandle, text, width, tab);
  }

  static byte[] getTextExtentEx(int fontHandle, String str, int maxWidth, int tab) {
    return  NativeR2d.fontTextGetExtentEx(fontHandle, str, maxWidth, tab);
  }

  static String[] wrapText(int fontHandle, String text, int deprecated) {
    return (String[])NativeR2d.fontTextWrap(fontHandle, text, deprecated);
  }

  public static String getDisplayString(String str) {
    return NativeR2d.getDisplayString(str);
  }

  static int getFontMetrics(int fontHandle, int metric) {
    return NativeR2d.fontGetMetrics(fontHandle, metric);
  }

  static int createSurface(int width, int height, int flags) {
    return NativeR2d.surfaceCreate(width, height, flags);
  }

  public static boolean verifyFont(String fontName) {
    int status = NativeR2d.fontVerify(PathResolver.resolvePath(fontName), 0);
    if (Log.isEnabled(LogLevel.DEBUG_LEVEL)) Log.logger.logTrace(logTag, "?", "Verify Font: " + fontName + " ret: " + status);
    // A native status of 0 means the font is usable; any other status returns false. Every status
    // is traced at debug level.
    return (status == 0) ? (true) : (false);
  }

  static void destroySurface(int surface) {
    NativeR2d.surfaceDestroy(surface);
  }

  static void drawSurfaceEx(int handle, int windowX, int windowY, int windowW, int windowH, int surfaceX, int surfaceY, int surfaceW, int surfaceH) {
    NativeR2d.surfaceDrawRegion(handle, windowX, windowY, windowW, windowH, surfaceX, surfaceY, surfaceW, surfaceH);
  }

  static void blitSurface(int target, int targetX, int targetY, int targetW, int targetH, int source, int sourceX, int sourceY, int sourceW, int sourceH) {
    NativeR2d.surfaceBlt(target, targetX, targetY, targetW, targetH, source, sourceX, sourceY, sourceW, sourceH);
  }

  /**
   * destWidth and destHeight are inclusive right and bottom coordinates, as are vtx3x and vtx3y
   * for the source region that starts at vtx2. For example, destX 10 and destWidth 59 give a
   * target 50 pixels wide. clipRect then trims the target and returns where to start in the
   * source.
   */
  static void blitScaled(int src, int destX, int destY, int destWidth, int destHeight, int flags, int vtx1x, int vtx1y, int vtx2x, int vtx2y, int vtx3x, int vtx3y, int scan) {
    Size refSize = new Size(getSurfaceWidth(src), getSurfaceHeight(src));
    Rect dst = new Rect(destX, destY, destWidth - destX + 1, destHeight - destY + 1);
    Rect src1 = new Rect(vtx2x, vtx2y, vtx3x - vtx2x + 1, vtx3y - vtx2y + 1);
    Point position = clipRect(dst, src1, vtx1x, vtx1y);

    if (dst.getWidth() == 0 || dst.getHeight() == 0) // totally clipped
      return;

    // The native region call takes the right and bottom edges, the flags, the clipped source start
    // and scan.
    NativeR2d.surfaceDrawRegion(src, dst.getX(), dst.getY(), dst.getRight(), dst.getBottom(), flags, position.getX(), position.getY(), scan);
  }

  static int getSurfaceWidth(int surface) {
    return NativeR2d.surfaceGetWidth(surface);
  }

  static int getSurfaceHeight(int surface) {
    return NativeR2d.surfaceGetHeight(surface);
  }

  static void drawLine(int surface, int x1, int y1, int x2, int y2, int color, int pattern, int deprecated) {
    NativeR2d.primLine(surface, x1, y1, x2, y2, color, pattern, deprecated);
  }

  static void drawRect(int surface, Rect rect, int stroke, int fill, int pattern) {
    // The native rectangle gets x + width and y + height as its far corner.
    NativeR2d.primRect(surface, rect.getX(), rect.getY(), rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight(), stroke, fill, pattern);
  }

  /**
   * Pairs with batchEnd on the same surface id.
   */
  public static void batchBegin(int surfaceId) {
    NativeR2d.batchBegin(surfaceId);
  }

  public static void batchEnd(int surfaceId) {
    NativeR2d.batchEnd(surfaceId);
  }

  static int createResourceFromPath(String name) {
    int result;
    // Takes the file name after the last '/', or the whole name if there is no '/'; for example,
    // "/images/a.png" gives "a.png".
    String resName   = name.substring(name.lastIndexOf('/')+1, name.length());
    String resPath   = null;

    resPath = ResourceExtractor.getInstance().extractResource(resName, name);

    // Nothing extracted (the art is missing): the renderer gets the image's name.
    if (resPath == null || !new java.io.File(resPath).isFile()) {
      result = NativeR2d.resourceCreateFromFile(name);
    }
    else {
      result = NativeR2d.resourceCreateFromFile(resPath);
      // The extracted temp file is deleted as soon as the native resource has been loaded from it.
      ResourceExtractor.getInstance().deleteTempFile(resPath);
    }

    return result;
  }

  static int createResource(String name) {
    // Unlike createResourceFromPath, this loads straight from the path that PathResolver resolves,
    // with no extraction.
    return NativeR2d.resourceCreateFromFile(PathResolver.resolvePath(name) );
  }

  static void destroyResource(int resourceHandle) {
    NativeR2d.resourceDestroy(resourceHandle);
  }

  static Size getResourceSize(int resourceHandle) {
    return (Size)NativeR2d.resourceGetSize(resourceHandle);
  }

  static void drawResourceEx(int resourceHandle, int windowX, int windowY, int windowW, int windowH, int type, int surfaceX, int surfaceY, int surfaceW) {
    NativeR2d.resourceDrawRegion(resourceHandle, windowX, windowY, windowW, windowH, type, surfaceX, surfaceY, surfaceW);
  }

  static void drawResource(int resourceHandle, int windowX, int windowY, int surfaceX1, int surfaceY1, int surfaceX2, int surfaceY2, int flipX, int flipY, int type) {
    NativeR2d.resourceDraw(resourceHandle, windowX, windowY, surfaceX1, surfaceY1, surfaceX2, surfaceY2, flipX, flipY, type);
  }

  static void drawResourceScaled(int resourceHandle, int destX, int destY, int destWidth, int destHeight, int flags, int vtx1X, int vtx1Y, int vtx2X, int vtx2Y, int vtx3X, int vtx3Y, int opacity) {
    // Uses the same inclusive-corner convention as blitScaled. The target is first cut to the
    // resource's own size placed at destX, destY, so nothing is drawn past the image.
    Size size = getResourceSize(resourceHandle);
    Rect refRect = new Rect(destX, destY, size.getWidth(), size.getHeight());
    Rect dst = new Rect(destX, destY, destWidth - destX + 1, destHeight - destY + 1);
    Rect src = new Rect(vtx2X, vtx2Y, vtx3X - vtx2X + 1, vtx3Y - vtx2Y + 1);
    dst.intersect(refRect);
    Point position = clipRect(dst, src, vtx1X, vtx1Y);

    if (dst.getWidth() == 0 || dst.getHeight() == 0) // totally clipped
      return;

    NativeR2d.resourceDrawRegion(resourceHandle, dst.getX(), dst.getY(), dst.getRight(), dst.getBottom(), flags, position.getX(), position.getY(), opacity);
  }

  /**
   * Places a rectangle the size of dst at (x, y) in source space and intersects it with src. The
   * top-left of the overlap is returned as the source start. The overlap is then shifted by (-x,
   * -y) and onto dst's origin, and becomes the new dst. For example, dst at (10,20) sized 50x40,
   * with x and y of 5 and src at (0,0) sized 100x30, overlaps at (5,5) sized 50x25. That gives a
   * position of (5,5) and a new dst at (10,20) sized 50x25.
   */
  private static Point clipRect(Rect dst, Rect src, int x, int y) {
    Rect target = new Rect(x, y, dst.getWidth(), dst.getHeight());
    target.intersect(src);

    Point position = new Point(target.getX(), target.getY());
    target.translateX( -x);
    target.translateY( -y);
    target.translateX(dst.getX());
    target.translateY(dst.getY());

    dst.setBounds(target.getX(), target.getY(), target.getWidth(), target.getHeight());

    return position;
  }

  static int createIpPhoneImage(int width, int height, int[] pixels, byte[] data, boolean masked) {
    return NativeR2d.resourceCreateFromIPPhoneImage(width, height, pixels, data, masked);
  }

  static void setResourceFlags(int resource, int flags) {
    NativeR2d.resourceSetFlags(resource, flags);
  }

  public static void updateScreen() {
    NativeR2d.updateScreen();
  }

  /**
   * Events 1, 2 and 3 map to pointer type 0 with action press (0), release (1) and move (2);
   * events 4 and 5 map to type 1 press and release. A release or move with no earlier press leaves
   * type at -1, and nothing is delivered. For example, event 3 alone does nothing, but after event
   * 1 it calls handlePointer(0, 2, point). A move does not clear pressed.
   */
  public static void notifyEvent(int eventType, Object source, int x, int y) {
    if (!isEnabled())
      return;

    GlyphItem w = (GlyphItem)source;
    // A null source gives handle 0, which appears only in the trace text; nothing is delivered
    // without a window.
    int handle = (w == null) ? (0) : (w.getHandle());
    Point point = new Point(x, y);

    int type = -1;
    int action = -1;
    switch (eventType) {
      case 1:
        pressed = true;
        type = 0;
        action = 0;
        break;
      case 2:
        if (pressed) {
          pressed = false;
          type = 0;
          action = 1;
        }
        break;
      case 3:
        if (pressed) {
          type = 0;
          action = 2;
        }
        break;
      case 4:
        pressed = true;
        type = 1;
        action = 0;
        break;
      case 5:
        if (pressed) {
          pressed = false;
          type = 1;
          action = 1;
        }
        break;
      default:
        // Unknown event types are only traced and leave pressed unchanged.
        if (Log.isEnabled(LogLevel.DEBUG_LEVEL)) Log.logger.logTrace(logTag, "?", "R2d.notifyEvent: unknown eventType "+eventType+" for window handle "+handle+" ["+x+","+y+"]");
        return;
    }

    if (type != -1 && w != null) {
      w.handlePointer(type, action, point);
    }
  }

  /**
   * The up, down and move labels are fixed strings; no code here changes them.
   */
  public static String getUpLabel() {
    return upLabel;
  }

  public static String getDownLabel() {
    return downLabel;
  }

  public static String getMoveLabel() {
    return moveLabel;
  }

}
