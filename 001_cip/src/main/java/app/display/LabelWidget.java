package app.display;

import cip.comp.ManagerProvider;
import cip.display.Font;
import cip.display.Rect;

/**
 * The label of a line key: a TextWidget drawn over the key's background.
 */
public class LabelWidget extends TextWidget {

	public LabelWidget(ManagerProvider provider, WidgetContainer container, Rect bounds, String text, int hAlignment,
			int vAlignment, PaletteColor color, Font font) {
		super(provider, container, bounds, text, hAlignment, vAlignment, color, font);
	}

	public void setBackground(Paintable background) {
		setStyle(background);
	}
}
