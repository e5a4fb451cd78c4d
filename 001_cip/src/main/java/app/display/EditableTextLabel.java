package app.display;

import cip.app.KeyEvent;
import cip.display.Font;
import cip.display.KateWidget;
import cip.display.Rect;

/**
 * The text label of a masked entry, over its layer, that takes the keypad keys itself: a key is
 * cycled through its characters by a KateWidget typing into the label's owner, and flush ends
 * the cycle (the pending character is committed).
 */
public class EditableTextLabel extends TextLabel {
	private final KateWidget keys;

	public EditableTextLabel(CharInputListener owner, WidgetContainer container, Rect bounds, String text,
			int hAlignment, int vAlignment, PaletteColor color, Font font, Layer layer) {
		super(owner, container, bounds, text, hAlignment, vAlignment, color, font);
		setLayer(layer);
		keys = new KateWidget(new CharTypist(owner), null, bounds, "", hAlignment, vAlignment, null, font,
				(cip.display.Drawable) layer);
	}

	public void keyPressed(KeyEvent key) {
		keys.handleKey(key);
	}

	public void keyReleased(KeyEvent key) {
		keys.keyReleased(key);
	}

	public void flush() {
		keys.cancelRepeat();
	}

	public void dispose() {
		keys.dispose();
		super.dispose();
	}
}
