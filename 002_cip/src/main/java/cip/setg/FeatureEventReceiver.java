/*
 * A list item panel that can switch its feature off and that sets the host's feature-event
 * reception: hiding turns reception on, and resuming turns it off again.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ComponentContext;
import app.ui.ListItemPanel;

class FeatureEventReceiver extends ListItemPanel {
    public FeatureEventReceiver(String s, ComponentContext componentcontext, Feature feature) {
        super(s, componentcontext, feature);
    }

    public void disableFeature() {
        this.feature.setEnabled(false);
    }

    public void onHide() {
        this.host.receiveFeatureEvents(true);
    }

    public void onResume() {
        this.host.receiveFeatureEvents(false);
    }

}
