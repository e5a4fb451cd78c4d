package cip.setg;

import cip.comp.Control;
import cip.comp.ComponentView;

/**
 * Component host for the settings screens; does not dispose all of its
 * children.
 */
public class SettingsPanel extends ComponentView implements app.ui.ItemSelectionHandler {
    public SettingsPanel(final Control parent) {
        super(parent);
        // Turned off so that closing the panel does not dispose every child.
        setDisposeAll(false);
    }

    protected void onInitialize() {
    }

    protected void onLoad() {
    }

    protected void onRelease() {
    }

    /** A settings page's view takes no row selection: the row opens its own page. */
    public boolean handleSelection(Object data) {
        return false;
    }
}
