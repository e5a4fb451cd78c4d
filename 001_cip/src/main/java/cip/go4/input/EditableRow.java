/*
 * Draws one focusable text row into a viewport, then moves the caller's target rectangle below it
 * so that consecutive rows stack. onUpdate builds one TextLabel on its first call and reuses it
 * after that. It renders the layout layer into a row of padding height, clipped to the viewport,
 * fills a highlight when the row is focused, and then refreshes the viewport. onStop disposes the
 * label and clears ready, so the next onUpdate builds a fresh one.
 */
package cip.go4.input;

import cip.app.Feature;
import cip.comp.DrawInformation;
import cip.comp.ValueSource;
import cip.display.Point;

/**
 * An EditableRow draws a one line text label that is highlighted while focused
 */
public class EditableRow extends ComponentItem {

    protected app.display.Layer background;

    protected app.display.Layer border;

    protected app.display.Layer layout;

    private app.display.TextLabel editor;

    private app.display.WidgetContainer viewport;

    /**
     * True while editor holds a built label; onUpdate builds one whenever this is false.
     */
    private boolean ready = false;

    /**
     * Row height used by onUpdate, and the step that padWidth adds to the target's Y.
     */
    private int padding = app.display.Theme.defaultPadding;

    // Rectangle of the focus highlight
    cip.display.Rect selectionRect;

    private app.display.PaletteColor highlight = app.display.Theme.normalColor;

    private boolean rightToLeft = false;

    public EditableRow(String name, ValueSource parent, Feature feature) {
        super(name, parent ,feature);

        // The inherited value must be a LayerSet, or these casts throw ClassCastException.
        this.background = ((app.display.LayerSet)this.value).background;
        this.border = ((app.display.LayerSet)this.value).border;
        this.layout = ((app.display.LayerSet)this.value).layout;

        this.rightToLeft = app.display.Theme.isRightToLeft();
    }

    public void onUpdate() {
        DrawInformation drawInfo = this.copyValue();
        cip.display.Rect dst = (cip.display.Rect) drawInfo.target;
        this.viewport = (app.display.WidgetContainer) drawInfo.data;

        if (!this.ready) {

            // The label is created once and reused on every update
            cip.display.Rect dimension = new cip.display.Rect(app.display.Theme.editorArea);
            dimension.setHeight(this.padding);

            // The label starts hidden with empty text; its text, colour and position are set again
            // on every update.
            this.editor = new app.display.TextLabel(this, null, dimension, "" ,
                    this.rightToLeft ? 0 : 1, 2, this.highlight, app.display.Theme.editorFont);
            this.editor.setVisible(false);
            this.ready = true;
        }

        this.editor.setWindow(this.viewport);

        cip.display.Rect area = new cip.display.Rect(dst);

        // Both points share the row's top Y; clipPoint goes to the layout render and clipPoint2
        // places the label.
        Point clipPoint = new Point(15, area.getY());
        Point clipPoint2 = new Point(0, area.getY());

        area.setHeight(padding);

        // If the row's bottom passes the viewport height, its height becomes the viewport height
        // minus its Y; for a viewport height of 100 and Y of 90, that is 10.
        if (area.getBottom() > this.viewport.getBounds().getHeight()) {
            area.setHeight(this.viewport.getBounds().getHeight() - area.getY());
        }

        this.layout.render(area, viewport.getGraphics(), clipPoint, 0);

        if (this.isFocused()) {
            this.selectionRect = new cip.display.Rect(area);
            this.selectionRect.setWidth(area.getWidth() - 2);
            this.viewport.getGraphics().fill(app.display.Theme.highlightColor, this.selectionRect, 0);
            this.highlight = app.display.Theme.focusColor;
        }
        else {
            this.highlight = app.display.Theme.normalColor;
        }

        editor.setColor(this.highlight);
        editor.setText(this.getDisplayText());
        editor.setPosition(clipPoint2);
        editor.show();
        editor.setDirty(false);
        this.viewport.refresh();

        // Writes into the target rectangle from the draw information, so the next row starts one
        // unit below this row's bottom.
        dst.setY(area.getBottom() + 1);
    }

    public cip.comp.DrawInformation computeValue() {
        return padWidth(this.copyValue());
    }

    /**
     * Moves the target down by padding in place and returns the same object.
     */
    public DrawInformation padWidth(DrawInformation dinfo) {
        cip.display.Rect rect = (cip.display.Rect) dinfo.target;
        rect.setY(rect.getY() + this.padding);

        return dinfo;
    }

    protected void onItemBound(Feature feature) {

    }

    public final Feature getFeature() {
        return this.feature;
    }

    protected void onStart() {
    }

    protected void onStop() {
        // The null check lets onStop run before any update has happened, or twice in a row.
        if (this.editor != null) {
            this.editor.dispose();
            this.editor = null;
        }

        this.ready = false;
    }

    public void onClick() {
    }

    public void onDeselect() {
    }

    public void onSelect() {
    }

    public void onFocus() {
    }

    public void onCancel() {
    }

    protected void onValueChanged() {
    }

    protected void hideCaret() {
        if (this.editor != null) {
            this.editor.setVisible(false);
        }
    }

    public boolean accepts(Object data) {
        return false;
    }

    protected void showCaret() {
        if (this.editor != null) {
            this.editor.show();
        }
    }
}
