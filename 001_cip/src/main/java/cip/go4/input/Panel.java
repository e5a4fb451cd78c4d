package cip.go4.input;

import cip.comp.ComponentModel;

public class Panel extends cip.comp.ComponentView implements app.ui.ItemSelectionHandler {

    public Panel(cip.comp.Control model) {
        super(model);
        // Set before any other use of the view.
        this.setDisposeAll(false);
    }

    protected final void onInitialize() {
        // nothing to do
    }

    protected void onRelease() {
        // nothing to do
    }

    /** A page's view takes no row selection itself: the row opens its own page. */
    public boolean handleSelection(Object data) {
        return false;
    }

    protected void open() {
        // The control is refreshed before the view opens.
        this.control.refresh();
        super.open();
    }
}
