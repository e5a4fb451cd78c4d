package cip.callagent;

import cip.app.Feature;

/**
 * A dynamic feature key, as the second part names it: the feature that the call agent files for
 * a call manager's feature status (label, line, key value, feature id, button, state, type,
 * group, size). It is a CallDataItem (the first part's name); its constants (STATE_*, MODE_*,
 * TYPE_*, CALL_MODE, CALL_GROUP_MODE) are CallDataItem's.
 */
public final class DynamicFeature extends CallDataItem {

	public DynamicFeature(String name, int param1, int param2, int param3, int param4, int param5,
			int param6, int param7, int param8) {
		super(name, param1, param2, param3, param4, param5, param6, param7, param8);
	}

	/** The feature type (= getType()). */
	public final int getMode() {
		return getType();
	}

	public Feature copy() {
		return copyTo(new DynamicFeature(getLabel(), 0, 0, 0, 0, 0, 0, 0, 0));
	}
}
