package cip.dir;

import cip.app.Feature;
import cip.comp.ValueProvider;
import cip.go4.input.TextDisplay;

/**
 * The full display of a single call's details: one line per line of the details text that the
 * page (CallDetailsItem, its own full data) builds.
 */
final class CallDetailsDisplay extends TextDisplay {

	CallDetailsDisplay(ValueProvider provider, Feature feature) {
		super(provider, feature);
	}

	protected void fillDisplay(Object data) {
		if (data instanceof CallDetailsItem) {
			setLines(((CallDetailsItem) data).getDetailsText().split("\n"));
		}
	}
}
