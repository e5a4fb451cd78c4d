package app.ui;

/**
 * The data of a graphic menu item's row: the URL the item opens and the area that opens it
 * (002 cip.service.GraphicMenuModel hands it to the row as its node).
 */
public final class TouchAction {

    public final String url;
    public final TouchArea area;

    public TouchAction(String url, TouchArea area) {
        this.url = url;
        this.area = area;
    }

    /** The URL: the menu runs the text of its row's data as the row's macro. */
    public String toString() {
        return url;
    }
}
