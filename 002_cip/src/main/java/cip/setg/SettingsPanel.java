package cip.setg;

import cip.comp.ComponentContainer;
import cip.comp.ComponentHost;

/**
 * Component host for the settings screens; does not dispose all of its
 * children.
 */
public class SettingsPanel extends ComponentHost {
    public SettingsPanel(final ComponentContainer parent) {
        super(parent);
        // Turned off so that closing the panel does not dispose every child.
        setDisposeAll(false);
    }

    protected void onInitialize() {
    }

    protected void onLoad() {
    }
}
