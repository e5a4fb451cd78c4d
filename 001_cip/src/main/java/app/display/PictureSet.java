package app.display;

/**
 * The pictures of a view: the background it is drawn on, the foreground its title and icons are
 * drawn over, and the shadow of its value graphic. Taken from the application's theme (the
 * skin's cip.display.ViewTheme: its view, full display image and bubble).
 */
public class PictureSet {
	public final Picture background;
	public final Picture foreground;
	public final Picture shadow;

	public PictureSet(Picture background, Picture foreground, Picture shadow) {
		this.background = background;
		this.foreground = foreground;
		this.shadow = shadow;
	}

	/** The picture set of a theme object: itself, or the pictures of the skin's view theme. */
	public static PictureSet of(Object theme) {
		if (theme instanceof PictureSet)
			return (PictureSet) theme;
		cip.display.ViewTheme view = (cip.display.ViewTheme) theme;
		return new PictureSet((Picture) view.view, view.fullDisplay, view.bubble);
	}
}
