package app.display;

public class SurfaceInfo {
	Surface surface;
	Drawable handle;
	public Point origin;
	boolean clipped;
	public Bounds bounds;
	public Point offset;
	public Bounds clip;

/**
 * Sets every field but bounds; o becomes offset and p becomes origin.
 */
public SurfaceInfo(Surface s, Point o, Drawable h, Point p, boolean c, Bounds r) {
	surface = s;
	offset = o;
	handle = h;
	origin = p;
	clipped = c;
	clip = r;
}

}
