package app.display;

import cip.display.NativeR2d;
import cip.display.Rect;
import cip.display.Size;

import app.io.PathResolver;

/**
 * The drawing calls of the app.display classes (surfaces, bitmaps, text), over the native
 * renderer NativeR2d. Rectangles are given as x1, y1 and end coordinates x2, y2 one past the last
 * pixel; a source position is the top left of the region read.
 */
public final class R2d {

	private static WidgetContainer rootContainer;

	private R2d() {
	}

	/** The container of the whole screen, made on first use. */
	/** The drawing flags callers raise around a redraw (e.g. 0x20000000 while a call view redraws). */
	private static int flags;

	public static void setFlags(int mask) {
		flags |= mask;
	}

	/** Clears mask; once no flag is left the screen shows what was drawn meanwhile. */
	public static void clearFlags(int mask) {
		flags &= ~mask;
		if (flags == 0)
			cip.display.R2d.updateScreen();
	}

	public static void suspend(int mask) {
		setFlags(mask);
	}

	public static void resume(int mask) {
		clearFlags(mask);
	}

	public static synchronized WidgetContainer getRootContainer() {
		if (rootContainer == null)
			rootContainer = new WidgetContainer(0);
		return rootContainer;
	}

	/** The skin's font for text of views. */
	public static cip.display.Font getFont() {
		return cip.display.SkinResources.textFont;
	}

	public static cip.display.Font defaultFont() {
		return getFont();
	}

	/**
	 * Splits the area of source into count columns of equal width (the last takes the rest), each
	 * a draw information on the same data (the list models hand their column count).
	 */
	public static cip.comp.DrawInformation[] columnize(cip.comp.DrawInformation source, int count) {
		Rect area = (Rect) source.target;
		count = Math.max(1, count);
		int columnWidth = area.getWidth() / count;
		cip.comp.DrawInformation[] columns = new cip.comp.DrawInformation[count];
		for (int i = 0; i < count; i++) {
			int x = area.getX() + i * columnWidth;
			int w = (i == count - 1) ? area.getX() + area.getWidth() - x : columnWidth;
			columns[i] = new cip.comp.DrawInformation(new Rect(x, area.getY(), w, area.getHeight()), source.data);
		}
		return columns;
	}

	/** The window of a renderer handle, and the pointer actions of pushed pointer URIs. */
	static DisplayWindow findWindow(int handle) {
		return cip.display.R2d.findWindow(handle);
	}

	static String pressCommand() {
		return cip.display.R2d.getDownLabel();
	}

	static String releaseCommand() {
		return cip.display.R2d.getUpLabel();
	}

	static String moveCommand() {
		return cip.display.R2d.getMoveLabel();
	}

	/** The surface of the whole screen. */
	public static Surface getDefaultSurface() {
		return getRootContainer().getSurface();
	}

	/** What widgets are drawn over unless they have their own background: the screen's background. */
	public static Paintable getDefaultListener() {
		return cip.display.SkinResources.screenBuffer;
	}

	public static int createSurface(int width, int height, int flags) {
		return NativeR2d.surfaceCreate(width, height, flags);
	}

	public static void destroySurface(int surface) {
		NativeR2d.surfaceDestroy(surface);
	}

	public static int getSurfaceWidth(int surface) {
		return NativeR2d.surfaceGetWidth(surface);
	}

	public static int getSurfaceHeight(int surface) {
		return NativeR2d.surfaceGetHeight(surface);
	}

	/**
	 * Fills rect with color; color flag and options are handed to the renderer.
	 */
	public static void fillRect(int surface, Rect rect, int color, int colorFlag, int options) {
		NativeR2d.primRect(surface, rect.getX(), rect.getY(), rect.getX() + rect.getWidth(), rect.getY()
				+ rect.getHeight(), color, color, colorFlag);
	}

	/**
	 * Fills the region of width by height at (x, y) with color.
	 */
	public static void drawRegion(int surface, int x, int y, int width, int height, int color,
			int fill, int zoom) {
		NativeR2d.primRect(surface, x, y, x + width, y + height, color, color, 0);
	}

	/**
	 * Draws text with font at (x, y) inside a box of width by height; an opaque background color
	 * fills the box first. The clip rectangle bounds the box.
	 */
	public static void drawText(int font, int surface, int fg, int bg, String text, int x, int y,
			int width, int height, int clipX, int clipY, int clipWidth, int clipHeight, int options) {
		Rect box = new Rect(x, y, width, height);
		box.intersect(new Rect(clipX, clipY, clipWidth, clipHeight));
		if (box.getWidth() <= 0 || box.getHeight() <= 0 || text == null)
			return;
		if ((bg >>> 24) != 0)
			NativeR2d.primRect(surface, box.getX(), box.getY(), box.getX() + box.getWidth(), box.getY()
					+ box.getHeight(), bg, bg, 0);
		NativeR2d.fontTextOut(surface, x, y, fg, text, text.length(), font, box.getRight() + 1 - x, box
				.getBottom() + 1 - y, options);
	}

	/**
	 * Copies the region of source starting at (sx, sy) into (x1, y1)-(x2, y2) of target.
	 */
	public static void blit(int target, int x1, int y1, int x2, int y2, int source, int sx, int sy,
			int options) {
		if (x2 > x1 && y2 > y1)
			NativeR2d.surfaceBlt(target, x1, y1, x2 - x1, y2 - y1, source, sx, sy, x2 - x1, y2 - y1);
	}

	public static void blitWithFlags(int target, int x1, int y1, int x2, int y2, int source, int sx,
			int sy, int reverseColors, int flags) {
		blit(target, x1, y1, x2, y2, source, sx, sy, flags);
	}

	/**
	 * As blit, drawing only inside the mask rectangle (mx1, my1)-(mx2, my2) of the target.
	 */
	public static void blitMasked(int target, int x1, int y1, int x2, int y2, int source, int sx,
			int sy, int mx1, int my1, int mx2, int my2, int reverseColors) {
		int cx1 = Math.max(x1, mx1), cy1 = Math.max(y1, my1);
		blit(target, cx1, cy1, Math.min(x2, mx2), Math.min(y2, my2), source, sx + cx1 - x1, sy + cy1
				- y1, reverseColors);
	}

	/**
	 * The path an image name stands for on this phone.
	 */
	public static String resolveName(String name) {
		return PathResolver.resolvePath(name);
	}

	/**
	 * Loads the image of name; a name not found gives the renderer's placeholder image.
	 */
	public static int loadResource(String name) {
		return NativeR2d.resourceCreateFromFile(name);
	}

	public static int createBitmap(int width, int height, int[] palette, byte[] data, boolean alpha) {
		return NativeR2d.resourceCreateFromIPPhoneImage(width, height, palette, data, alpha);
	}

	public static void destroyResource(int resource) {
		NativeR2d.resourceDestroy(resource);
	}

	public static Size getResourceSize(int resource) {
		return (Size) NativeR2d.resourceGetSize(resource);
	}

	/**
	 * Selects the frame of a multi-frame image; the renderer's images have a single frame.
	 */
	public static void setFrame(int resource, int frame) {
		NativeR2d.resourceSetFlags(resource, frame);
	}

	/**
	 * Copies the region (x1, y1)-(x2, y2) of the image onto surface at (dx, dy).
	 */
	public static void drawBitmap(int resource, int x1, int y1, int x2, int y2, int surface, int dx,
			int dy, int transparency) {
		NativeR2d.resourceDrawRegion(resource, x1, y1, x2, y2, surface, dx, dy, transparency);
	}

	public static void drawBitmapScaled(int resource, int x1, int y1, int x2, int y2, int surface,
			int dx, int dy, int transparency, int scaleFactor) {
		NativeR2d.resourceDraw(resource, x1, y1, x2, y2, surface, dx, dy, transparency, scaleFactor);
	}

	/**
	 * As drawBitmap, drawing only inside the clip rectangle (cx1, cy1)-(cx2, cy2) of the surface.
	 */
	public static void drawBitmapClipped(int resource, int x1, int y1, int x2, int y2, int surface,
			int dx, int dy, int cx1, int cy1, int cx2, int cy2, int transparency) {
		int left = Math.max(dx, cx1), top = Math.max(dy, cy1);
		int right = Math.min(dx + x2 - x1, cx2), bottom = Math.min(dy + y2 - y1, cy2);
		if (right > left && bottom > top)
			drawBitmap(resource, x1 + left - dx, y1 + top - dy, x1 + right - dx, y1 + bottom - dy,
					surface, left, top, transparency);
	}
}
