/*
 * Draws a one-line list row: a title text field plus the skin's third drawable, with the colour
 * and a right-edge border switched by focus. updateLayout creates the text field lazily on its
 * first call, attaches it to the cursor's surface, draws, and moves the cursor's bounds below the
 * row. measure only advances the bounds by rowHeight, without drawing. disposeViews resets the
 * created flag so the next layout builds the field again.
 */
package app.ui;

import cip.app.Feature;
import cip.comp.ComponentContext;
import cip.go4.input.ComponentItem;
import cip.comp.DrawInformation;
import cip.display.Color;
import cip.display.DrawSurface;
import cip.display.Drawable;
import cip.display.Point;
import cip.display.Rect;
import cip.display.SkinResources;
import cip.display.SkinSet;
import cip.display.TextField;

public class InfoPanel extends ComponentItem {
    protected Drawable first;
    protected Drawable second;
    protected Drawable third;
    private TextField toggleButton;
    private DrawSurface layoutInfo;
    /**
     * Guards the lazy creation in updateLayout; disposeViews sets it back to false.
     */
    private boolean created = false;
    /**
     * Fixed at construction to the skin font height; measure advances by exactly this amount.
     */
    private int rowHeight;
    Rect clipRegion;
    private Color buttonStyle = SkinResources.DEFAULT_TEXT_COLOR;
    private boolean useAltStyle = false;

    public final Feature getWindowData() {
        return feature;
    }

    public void onDetach() {
    }

    protected void showViews() {
        if (toggleButton != null)
            toggleButton.show();
    }

    protected void disposeViews() {
        if (toggleButton != null) {
            toggleButton.dispose();
            toggleButton = null;
        }
        created = false;
    }

    protected void hideViews() {
        if (toggleButton != null)
            toggleButton.setVisible(false);
    }

    protected void onShow() {
    }

    protected void createViews() {
    }

    public boolean contains(Object obj) {
        return false;
    }

    public void onClose() {
    }

    public void updateLayout() {
        DrawInformation cursor = getCursor();
        Rect bounds = (Rect) cursor.target;
        layoutInfo = (DrawSurface) cursor.data;
        if (!created) {
            Rect r2 = new Rect(SkinResources.LIST_BOUNDS);
            r2.setHeight(rowHeight);
            // The alignment argument is 0 when the locale is set and 1 otherwise; the colour is
            // whatever buttonStyle held from the previous layout and is overwritten below.
            toggleButton = new TextField(this, null, r2, "",
                    useAltStyle ? 0 : 1, 2,
                    buttonStyle, SkinResources.textFont);
            toggleButton.setVisible(false);
            created = true;
        }
        toggleButton.attach(layoutInfo);
        Rect r = new Rect(bounds);
        Point pt2 = new Point(15, r.getY());
        Point pt = new Point(0, r.getY());
        r.setHeight(rowHeight);
        // Clips the row at the surface bottom. Example: surface height 100, row at y 90, rowHeight
        // 16 gives bottom 106 > 100, so the height becomes 100 - 90 = 10.
        if (r.getBottom() > layoutInfo.getBounds().getHeight()) {
            r.setHeight(layoutInfo.getBounds().getHeight() - r.getY());
        }
        third.layout(r, layoutInfo.getSurface(), pt2, 0);
        // When focused, a narrow strip starting two pixels short of the row width is outlined, and
        // the text switches to the focus colour.
        if (isFocused()) {
            clipRegion = new Rect(r);
            clipRegion.setLeft(r.getWidth() - 2);
            layoutInfo.getSurface().drawRect(SkinResources.FOCUS_BORDER, clipRegion, 0);
            buttonStyle = SkinResources.FOCUS_TEXT_COLOR;
        } else {
            buttonStyle = SkinResources.DEFAULT_TEXT_COLOR;
        }
        toggleButton.setColor(buttonStyle);
        toggleButton.setText(getTitleText());
        toggleButton.setPosition(pt);
        toggleButton.show();
        toggleButton.setDirty(false);
        layoutInfo.hide();
        // Moves the shared cursor to just below the drawn row so the next item starts there.
        bounds.setY(r.getBottom() + 1);
    }

    public DrawInformation getLayoutData() {
        return measure(getCursor());
    }

    /**
     * Advances the layout position without creating or drawing anything.
     */
    public DrawInformation measure(DrawInformation cursor) {
        Rect bounds = (Rect) cursor.target;
        bounds.setY(bounds.getY() + rowHeight);
        return cursor;
    }

    public InfoPanel(String name, ComponentContext parent, Feature data) {
        super(name, parent, data);
        rowHeight = SkinResources.fontHeight;
        first = ((SkinSet) super.skinInfo).first;
        second = ((SkinSet) super.skinInfo).second;
        third = ((SkinSet) super.skinInfo).third;
        // Read once at construction, so a later locale change does not affect a field already
        // built.
        useAltStyle = SkinResources.isLocaleSet();
    }

    public void onHide() {
    }

    public void onResume() {
    }

    public void onCreate() {
    }

    protected void updateData(Feature data) {
    }

}
