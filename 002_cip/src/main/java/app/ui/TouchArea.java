package app.ui;

/**
 * The touchable area of a graphic menu item (XSI GraphicMenu TouchArea: X1, X2, Y1, Y2), as
 * 002 cip.service.GraphicMenuModel builds it for the item's row.
 */
public final class TouchArea {

    public final int x1;
    public final int x2;
    public final int y1;
    public final int y2;

    private TouchArea(int x1, int x2, int y1, int y2) {
        this.x1 = x1;
        this.x2 = x2;
        this.y1 = y1;
        this.y2 = y2;
    }

    public static TouchArea of(int x1, int x2, int y1, int y2) {
        return new TouchArea(x1, x2, y1, y2);
    }
}
