package app.display;

import cip.comp.ManagerProvider;
import cip.display.Font;
import cip.display.Point;
import cip.display.Rect;

/**
 * The right-hand part of the task bar: the line's text, with an image (the call forward icon,
 * or the empty one) at its right end.
 */
public class TaskBarPanel extends TextWidget {
	private AnimatedGraphic image;
	private int imageHandle;

	public TaskBarPanel(ManagerProvider provider, WidgetContainer container, Rect bounds, String text,
			int hAlignment, int vAlignment, PaletteColor color, Font font) {
		super(provider, container, bounds, text, hAlignment, vAlignment, color, font);
	}

	public void setImage(AnimatedGraphic image) {
		if (this.image != null && imageHandle != 0)
			this.image.removeDrawable(imageHandle);
		imageHandle = 0;
		this.image = image;
		if (image != null && container != null && bounds != null) {
			Point at = new Point(bounds.getRight() + 1 - image.getFrameWidth(), bounds.getY());
			imageHandle = image.addDrawable(new SurfaceInfo(getSurface(), at, (listener != null) ? listener : style,
					position, true, null), parent.getSystemManager());
		}
	}

	public AnimatedGraphic getImage() {
		return image;
	}

	public void dispose() {
		setImage(null);
		super.dispose();
	}
}
