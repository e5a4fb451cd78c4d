package cip.dir;

import cip.comp.Control;
import cip.setg.SettingsPanel;

/**
 * Defines a view that is not selectable.
 */
public final class DisabledSelectionView extends SettingsPanel {
	public DisabledSelectionView (Control context) {
		super(context);
	}

	/**
	 * Returns false regardless of state, so selection passes over this panel.
	 */
	public boolean isSelectable () {
		return false;
	}
}
