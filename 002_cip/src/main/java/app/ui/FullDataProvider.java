package app.ui;

/**
 * The 002 name of cip.go4.input.FullDataListener: a page whose full display shows text the page
 * builds.
 */
public interface FullDataProvider extends cip.go4.input.FullDataListener {

    /** The text the full display shows, one line per line of it. */
    String getDisplayValue();
}
