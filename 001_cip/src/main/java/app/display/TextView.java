package app.display;

import cip.app.KeyEvent;
import cip.display.Color;
import cip.display.Drawable;
import cip.display.Font;
import cip.display.KateWidget;
import cip.display.Rect;
import cip.display.Screen;
import cip.go4.input.InputHandler;

/**
 * The text entry widget of a go4 text row (MaskedInputField): the multi-tap KateWidget typing into
 * the row's InputHandler, and the placement the row's text cursor measures the text in.
 */
public class TextView extends KateWidget implements Placement {

	public TextView(InputHandler owner, Screen screen, Rect area, String text, int hAlignment, int vAlignment,
			PaletteColor color, Font font, Drawable background) {
		super(new CharTypist(owner), screen, area, text, hAlignment, vAlignment, colorOf(color), font, background);
	}

	private static Color colorOf(PaletteColor color) {
		if (color == null || color instanceof Color)
			return (Color) color;
		int argb = color.getArgb();
		return new Color(argb >>> 24, (argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff);
	}

	public void handleKeyPress(KeyEvent key) {
		handleKey(key);
	}

	public void handleKeyRelease(KeyEvent key) {
		keyReleased(key);
	}

	/** The renderer's text options (flags). */
	public void setStyle(int options) {
		setFlags(options);
	}

	/** Moves the text to the widget's current bounds and position again. */
	public void updateDrawBounds() {
		if (bounds != null && position != null)
			setPosition(position);
	}

	public byte[] charWidths(String text) {
		byte[] widths = new byte[text.length()];
		for (int i = 0; i < widths.length; i++)
			widths[i] = (byte) Math.min(127, (getFont() == null) ? 0 : getFont().measure(text.charAt(i)).getWidth());
		return widths;
	}

	public Placement getMetrics() {
		return this;
	}

	public int getLimit() {
		return getWidth();
	}
}
