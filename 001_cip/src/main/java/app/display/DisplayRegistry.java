package app.display;

import cip.display.SkinResources;

/**
 * The display that application views draw in by default: the skin's mode window (the area
 * between the title bar and the prompt line).
 */
public final class DisplayRegistry {
	public static WidgetContainer defaultDisplay = (WidgetContainer) SkinResources.modeWindow;

	private DisplayRegistry() {
	}
}
