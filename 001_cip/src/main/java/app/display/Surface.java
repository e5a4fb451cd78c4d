package app.display;

import cip.display.Rect;

import cip.display.Size;

import cip.display.Point;

import cip.logger.LogLevel;

/**
 * Wraps an R2d surface handle; every drawing call checks the handle first and throws once it is 0.
 */
public class Surface extends cip.display.Graphics implements Drawable {
	private final boolean owned;

	private Rect bounds;

	private int handle;

	private final SurfaceOwner owner;

/**
 * Creates a new R2d surface of w by h; owned is false, so release destroys it.
 */
public Surface(int w, int h, int c) {
	this.handle = R2d.createSurface(w, h, c);
	this.owned = false;
	this.owner = null;
	this.bounds = new Rect(0, 0, w, h);
}

/**
 * Wraps an existing handle, with bounds taken from the size R2d reports. When o is true, release
 * leaves the handle alone.
 */
public Surface(int h, boolean o, SurfaceOwner owner) {
	this.handle = h;
	this.owned = o;
	this.owner = owner;
	this.bounds = new Rect(0, 0, R2d.getSurfaceWidth(this.handle), R2d.getSurfaceHeight(handle));
}

/**
 * Returns the R2D surface handle. This handle can be used in R2d calls
 * rather than the <code>Surface</code> methods of this class.
 * 
 * @return R2D surface handle
 */
public int getHandle() {
	return this.handle;
}

/**
 * Destroys the handle only when owned is false, then zeroes it, so a second call does nothing and
 * later drawing throws from checkValid.
 */
public void release() {
	if (!this.owned && this.handle != 0) {
		R2d.destroySurface(this.handle);
		this.handle = 0;
	}
}

/**
 * Fills a <code>Surface</code> with specified color.
 * 
 * @param fillColor - color to fill with.
 */
public void draw(PaletteColor fillColor) {
	this.drawInRect(fillColor, this.getBounds(), 0);
}

/**
 * Fills a <code>Surface</code> with specified color within bounds.
 * 
 * @param fillColor - color to fill with
 * @param rect - bounds to fill
 */
public void drawInRect(PaletteColor fillColor, Rect rect, int enableFlag) {
	this.checkValid();

	if (rect == null)
		rect = this.getBounds();

	// Zero or negative width or height draws nothing.
	if (rect.getWidth() <= 0 || rect.getHeight() <= 0)
		return;

	// The option value is 4 plus enableFlag; draw passes 0, giving 4.
	R2d.fillRect(this.handle, rect, fillColor.getArgb(), 0, 4 + enableFlag);
}

/**
 * Draws text on <code>Surface</code>.
 * 
 * @param text string to draw
 * @param f font to use
 * @param fgColor foreground color
 * @param bgColor background color
 * @param rect window in which text is to be rendered
 * @param point offset in window to begin rendering
 * @param enableOptions enable options flag
 * 
 * @see FontFace
 */
public void drawText(String text, FontFace f, PaletteColor fgColor, PaletteColor bgColor, Rect rect,
		Point point, int enableOptions) {
	drawTextClipped(text, f, fgColor, bgColor, rect, point, null, enableOptions);
}

/**
 * Draws clipped text on <code>Surface</code>.
 * 
 * @param text string to draw
 * @param f font to use
 * @param fgColor foreground color
 * @param bgColor background color
 * @param rect window in which text is to be rendered
 * @param point offset in window to begin rendering
 * @param clipRect clipping rectangle
 * @param enableOptions enable options flag
 * 
 * @see FontFace
 */
public void drawTextClipped(String text, FontFace f, PaletteColor fgColor, PaletteColor bgColor,
		Rect rect, Point point, Rect clipRect, int enableOptions) {

	this.checkValid();

	if (rect == null)
		rect = this.getBounds();

	if (clipRect == null)
		clipRect = this.getBounds();

	// Text starts at the rect origin plus point; point has no default, so it must not be null.
	R2d.drawText(f.getHandle(), this.handle, fgColor.getArgb(), bgColor.getArgb(), text, rect.getX()
			+ point.getX(), rect.getY() + point.getY(), rect.getWidth(), rect.getHeight(), clipRect
			.getX(), clipRect.getY(), clipRect.getWidth(), clipRect.getHeight(), enableOptions);

}

/**
 * Draws a region within a <code>Surface</code> with specified color.
 */
public void drawRegion(final int destinationX, final int destinationY, final int width,
		final int height, final int fillColor, final PaletteColor paletteColor, final int zoom) {

	this.checkValid();

	R2d
			.drawRegion(this.handle, destinationX, destinationY, width, height, paletteColor.getArgb(),
					fillColor, zoom);
}

/**
 * Fills a rectangular area within a surface.
 * 
 * @param bounds
 *            the bounds of the rectangle
 * @param offset
 *            the offset for the rectangle
 * @param drawColor
 *            the color to fill rectangle with
 * @param c2
 *            a fill flag.
 */
public void fillRect(Rect bounds, Point offset, PaletteColor drawColor, int c2, int c3) {
	this.checkValid();

	// The rectangle is bounds combined with offset; c2 and c3 reach R2d unchanged.
	Rect newBounds = new Rect(bounds, offset);
	R2d.fillRect(
			// destination surface
			this.handle,
			// rectangle bounds
			newBounds,
			// fill color
			drawColor.getArgb(),
			// color flag
			c2, c3);
}

/**
 * Draws a <code>Surface</code> onto the current <code>Surface</code>.
 * 
 * @param sourceSurface - surface to draw
 * @param offset - offset on surface to begin
 */
public void drawSurface(Surface sourceSurface, Point offset) {
	// The destination is this surface's full bounds; flipX false sets option 32768.
	this.blitFlipped(this.getBounds(), sourceSurface, offset, false, false);
}

/**
 * Copies a <code>Bounds</code> from source <code>Surface</code> to specified offset within this
 * <code>Surface</code>.
 */
public void blit(Rect bounds, Surface sourceSurface, Point offset, Point bitmapOffset, int nameTextColor) {

	this.checkValid();

	// R2d takes end coordinates one past getRight and getBottom: x 10 with right 19 passes 20. The
	// source position is offset plus bitmapOffset.
	R2d.blit(this.handle, bounds.getX(), bounds.getY(), bounds.getRight() + 1, bounds.getBottom() + 1,
			sourceSurface.handle, offset.getX() + bitmapOffset.getX(), offset.getY() + bitmapOffset.getY(),
			nameTextColor);
}

/**
 * Copies a <code>Bounds</code> from source <code>Surface</code> to specified offset within this
 * <code>Surface</code>.
 */
public void blitWithFlags(Rect destRect, Surface sourceSurface, Point source,
		Point bitmapOffset, int reverseColors, int flags) {

	this.checkValid();

	R2d.blitWithFlags(this.handle, destRect.getX(), destRect.getY(), destRect.getRight() + 1, destRect
			.getBottom() + 1, sourceSurface.handle, source.getX() + bitmapOffset.getX(), source.getY()
			+ bitmapOffset.getY(), reverseColors, flags);
}

/**
 * Copies a <code>Bounds</code> from source <code>Surface</code> to specified offset within this
 * <code>Surface</code>, with a second rectangle passed along.
 * 
 * @param destBounds the destination bounds
 * @param sourceSurface the source surface
 * @param offset the destination origin
 * @param bitmapOffset the offset into the source surface
 * @param maskRect the second rectangle
 */
public void blitMasked(Rect destBounds, Surface sourceSurface, Point offset, Point bitmapOffset,
		Rect maskRect, int reverseColors) {

	this.checkValid();

	R2d.blitMasked(this.handle, destBounds.getX(), destBounds.getY(), destBounds.getRight() + 1, destBounds
			.getBottom() + 1, sourceSurface.handle, offset.getX() + bitmapOffset.getX(), offset.getY()
			+ bitmapOffset.getY(), maskRect.getX(), maskRect.getY(), maskRect.getRight() + 1,
			maskRect.getBottom() + 1, reverseColors);
}

/**
 * Copies a <code>Bounds</code> from source <code>Surface</code> to specified offset within this
 * <code>Surface</code>.
 */
public void blitAt(Rect destRect, Surface sourceSurface, Point bitmapOffset, int reverseColors) {

	this.checkValid();

	// Unlike blit, the source position is bitmapOffset alone.
	R2d.blit(this.handle, destRect.getX(), destRect.getY(), destRect.getRight() + 1, destRect
			.getBottom() + 1, sourceSurface.handle, bitmapOffset.getX(), bitmapOffset.getY(),
			reverseColors);
}

/**
 * Copies a <code>Bounds</code> from source <code>Surface</code> to specified offset within this
 * <code>Surface</code>.
 * 
 * @param flipX - when false, option bit 32768 is set
 * @param flipY - when true, option bit 1 is set
 */
public void blitFlipped(Rect sourceBounds, Surface sourceSurface, Point bitmapOffset,
		boolean flipX, boolean flipY) {
	this.checkValid();

	if (sourceBounds == null)
		sourceBounds = this.getBounds();

	// flipX false adds 32768 and flipY true adds 1, so both false gives 32768 and both true gives
	// 1.
	R2d.blit(this.handle, sourceBounds.getX(), sourceBounds.getY(), sourceBounds.getRight() + 1,
			sourceBounds.getBottom() + 1, sourceSurface.handle, bitmapOffset.getX(), bitmapOffset.getY(),
			(flipX ? 0 : 32768) + (flipY ? 1 : 0));

}

/**
 * Alias for drawSurface.
 * 
 * @see #drawSurface
 */
public void copyTo(Surface s, Point point) {
	this.drawSurface(s, point);
}

/**
 * Alias for blitAt.
 */
public void copyAt(Rect sourceBounds, Surface sourceSurface, Point origin, int reverseColor) {
	this.blitAt(sourceBounds, sourceSurface, origin, reverseColor);
}

/**
 * Alias for blit.
 */
public void copyBlit(Rect sourceBounds, Surface sourceSurface, Point origin, Point offset,
		int reverseColors) {
	this.blit(sourceBounds, sourceSurface, origin, offset, reverseColors);
}

/**
 * Alias for blitWithFlags.
 */
public void copyBlitWithFlags(Rect destRect, Surface sourceSurface, Point destOrigin,
		Point sourceOrigin, int flag, int reverseColors) {
	this.blitWithFlags(destRect, sourceSurface, destOrigin, sourceOrigin, reverseColors, flag);
}

/**
 * Alias for blitMasked.
 */
public void copyBlitMasked(Rect destBounds, Surface sourceSurface, Point destOrigin,
		Point sourceOrigin, Rect mask, int reverseColors) {
	this.blitMasked(destBounds, sourceSurface, destOrigin, sourceOrigin, mask, reverseColors);
}

/**
 * Draws the region drawBounds of this surface onto surface at position.
 */
public void draw2(Rect drawBounds, Surface surface, Point position, int transparency) {
	surface.blit(new Rect(position.getX(), position.getY(), drawBounds.getWidth(), drawBounds.getHeight()), this,
			drawBounds.getPosition(), Point.ORIGIN, transparency);
}

public void draw2(Rect drawBounds, Surface surface, Point position, Point alignment, int transparency) {
	draw2(drawBounds, surface, new Point(position.getX() + alignment.getX(), position.getY() + alignment.getY()),
			transparency);
}

public void draw2(Rect drawBounds, Surface surface, Point position, Point alignment, Rect clipBounds,
		int transparency) {
	draw2(drawBounds, surface, position, alignment, transparency);
}

/**
 * The size of the surface (the name the call views use).
 */
public Size getDimensions() {
	return getSize();
}

/**
 * Returns the bounds of the surface.
 * 
 * @return Bounds
 */
public Rect getBounds() {
	// Returns the field itself, as set at construction.
	return this.bounds;
}

public int getWidth() {
	return this.bounds.getWidth();
}

public int getHeight() {
	return this.bounds.getHeight();
}

public Size getSize() {
	return this.bounds.getSize();
}

private void checkValid() {
	// Handle 0 means no usable surface, either released or wrapped as 0.
	if(this.handle == 0) {
		// Logging depends on the level, but the exception is always thrown.
		if (Log.isEnabled(LogLevel.INFO_LEVEL))
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append("R2d Surface handle not valid for surface with rect: (" + this.bounds.toString() + ")" + "\n");
			buffer.append("Surface reference: (" + this.toString() + ")");
			Log.traceLogger.logDebug(this.getClass().getName(),"?",buffer.toString());
		}

		RuntimeException e = new RuntimeException("R2d Surface handle not valid for surface with rect: (" + this.bounds.toString() + ")");
		
		if (Log.isEnabled(LogLevel.DEBUG_LEVEL))
			Log.traceLogger.logException(e);

		throw e;
	}
}
}
