/*
 * Passes view state changes to SettingsPanel's handling when built with a true flag; otherwise it
 * maps them straight onto featureListener enter and exit calls.
 */
package cip.setg;

import cip.app.ViewState;
import cip.comp.ComponentBase;

public class StateSettingsPanel extends SettingsPanel {

	private boolean e;

	public StateSettingsPanel(ComponentBase model, boolean e) {
		super(model);
		this.e = e;
	}

	protected void onStateChange(ViewState state) {
        if (e) {
			super.onStateChange(state);
        } else {
            // States A, C, E and G call onEnter, and states B, D, F and H call onExit; any other
            // state does nothing in this branch.
            if ((state == ViewState.STATE_A) || (state == ViewState.STATE_C)
				|| (state == ViewState.STATE_E) || (state == ViewState.STATE_G)) {
                featureListener.onEnter();
            } else if ((state == ViewState.STATE_B)
					   || (state == ViewState.STATE_D)
					   || (state == ViewState.STATE_F)
					   || (state == ViewState.STATE_H)) {
				featureListener.onExit();
            }
        }
	}
}
