package cip.callagent;

import cip.app.Feature;
import app.FeatureListener;
import app.StateId;

/**
 * General numerical value feature.
 **/
public final class IntegerFeature extends Feature {

	/**
	 * Defines that this data is not yet set.
	 */
	private static final int UNSET = 0;

	/**
	 * Defines that this data is not yet set.
	 */
	public static final int DEFAULT_VALUE = UNSET;

	/**
	 * Feature state identifier used while a value is set.
	 */
	public static final StateId STATE_ON = StateId.create();

	private final int index;
	private int value = UNSET;
	private FeatureListener listener = null;

	IntegerFeature(String label, Object data, int index) {
		// Starts at state 0, matching value UNSET.
		super(label, true, 0, data);
		this.index = index;
	}

	/**
	 * Associated index number.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Current value.
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Value setter.
	 * The feature's internal state value is updated to match the value.
	 */
	public void setValue(int value) {
		// Only 0 maps to state 0. Any other value, including negatives, maps to STATE_ON:
		// setValue(5) gives STATE_ON and setValue(0) gives 0. The listener is not notified here;
		// callers use notifyChanged.
		this.value = value;
		if ( value == UNSET ) {
			setState(0);
		} else {
			setState(STATE_ON.getValue());
		}
	}

	/**
	 * Sets the listener notified of value changes.
	 */
	void setListener(FeatureListener listener) {
		this.listener = listener;
	}

	/**
	 * Notify listener of an update value change.
	 */
	protected void onInvoke(int direction) {
		if ( listener != null ) {
			listener.featureChanged(this, direction);
		}
	}

}
