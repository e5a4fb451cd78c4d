/*
 * Holds a surface with its offset, origin, canvas, clip flag and clip rectangle. The constructor
 * leaves bounds unset.
 */
package app.display;

import cip.display.Rect;

import cip.display.Point;

public class SurfaceInfo {
	Surface surface;
	Canvas handle;
	public Point origin;
	boolean clipped;
	public Rect bounds;
	public Point offset;
	public Rect clip;

public SurfaceInfo(Surface s, Point o, Canvas h, Point p, boolean c, Rect r) {
	surface = s;
	offset = o;
	handle = h;
	origin = p;
	clipped = c;
	clip = r;
}

}
