package app.display;

import cip.comp.ManagerProvider;
import cip.display.Font;
import cip.display.Rect;

/**
 * A line of text of a go4 view: a LabelWidget drawn over a layer, in a window.
 */
public class TextLabel extends LabelWidget {

	public TextLabel(ManagerProvider provider, WidgetContainer container, Rect bounds, String text, int hAlignment,
			int vAlignment, PaletteColor color, Font font) {
		super(provider, container, bounds, text, hAlignment, vAlignment, color, font);
	}

	public void setLayer(Layer layer) {
		setBackground(layer);
	}

	public void setWindow(WidgetContainer window) {
		if (window != getContainer())
			setContainer(window);
	}
}
