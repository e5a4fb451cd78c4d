package cip.callagent;

import cip.app.Feature;
import app.FeatureListener;
import app.StateId;

/**
 * This class extends Feature, adding additional information about call
 * events
 **/
public class CallDataItem extends Feature {

	/**
	 * Feature state values for registering UI icons and styles.
	 */
	public static final StateId STATE_H = StateId.create();

	/**
	 * Feature state values for registering UI icons and styles.
	 */
	public static final StateId STATE_I = StateId.create();

	/**
	 * Shared boxed values that callers can reuse instead of boxing their own.
	 */
	public static final Integer NUMBER_0 = new Integer(0);

	public static final Integer NUMBER_1 = new Integer(1);
	/** Button feature type of speed dials for ConfigLimits.matchesCode. */
	public static final Integer SPEED_DIAL_BUTTONS = NUMBER_1;

	public static final Integer NUMBER_2 = new Integer(2);
	/** The feature type whose key state the SCCP key event carries (toggles such as privacy; inferred). */
	public static final Integer DYNAMIC_TYPE_CODE = NUMBER_2;

	public static final Integer NUMBER_3 = new Integer(3);

	public static final Integer NUMBER_4 = new Integer(4);

	public static final Integer NUMBER_5 = new Integer(5);

	public static final Integer NUMBER_6 = new Integer(6);

	/**
	 * Feature state values for registering UI icons and styles.
	 */
	public static final StateId STATE_J = StateId.create();

	/**
	 * Feature state values for registering UI icons and styles.
	 */
	public static final StateId STATE_K = StateId.create();

	/**
	 * Feature state values for registering UI icons and styles.
	 */
	public static final StateId STATE_L = StateId.create();

	/**
	 * Key states of a dynamic feature key by the names the other files use (the second part calls
	 * this class DynamicFeature; its MODE_A..E and the names below are STATE_H..L in this order, as
	 * the twin icon tables line up): off, on, inactive, active, alerting; ON/OFF and
	 * ACTIVE_STATE/INACTIVE_STATE are the on/off states. STATE_NONE and the primary / secondary
	 * state of a multi-state key are states of their own.
	 */
	public static final StateId STATE_OFF = STATE_H, STATE_ON = STATE_I, STATE_INACTIVE = STATE_J,
		STATE_ACTIVE = STATE_K, STATE_ALERTING = STATE_L;
	public static final StateId MODE_A = STATE_H, MODE_B = STATE_I, MODE_C = STATE_J, MODE_D = STATE_K,
		MODE_E = STATE_L;
	public static final StateId STATE_NONE = StateId.create();
	public static final StateId STATE_PRIMARY = StateId.create();
	public static final StateId STATE_SECONDARY = StateId.create();
	public static final StateId OFF = STATE_OFF, ON = STATE_ON, INACTIVE_STATE = STATE_OFF, ACTIVE_STATE = STATE_ON;

	/** Feature types (getType()) by the second part's names: 0 speed dial (call), 1 BLF speed dial (call group). */
	public static final Integer CALL_MODE = NUMBER_0, CALL_GROUP_MODE = NUMBER_1;

	/**
	 * Feature types the SCCP feature status gives: BLF speed dial 1, privacy toggle 2, DND switch
	 * 6 (as the SIP handler reads them); icon, binary and multi-state keys take 3..5 in the order
	 * they are declared (inferred).
	 */
	public static final int TYPE_BLF = 1, TYPE_TOGGLE = 2, TYPE_ICON = 3, TYPE_BINARY = 4,
		TYPE_MULTI_STATE = 5, TYPE_SWITCH = 6;

	public static final int CODE_0 = 0;

	public static final int CODE_1 = 1;

	public static final int CODE_2 = 2;

	public static final int CODE_3 = 3;

	public static final int CODE_4 = 4;

	public static final int CODE_5 = 5;

	public static final int CODE_6 = 6;

	public static final int CODE_7 = 7;

	public static final int MODE_0 = 0;

	public static final int MODE_1 = 1;

	public static final int MODE_2 = 2;

	public static final int MODE_3 = 3;

	/**
	 * Default mode value.
	 */
	private static final int DEFAULT_MODE = MODE_0;

	private FeatureListener listener = null;

	private CallDataItem() {

	}

	CallDataItem(String name, int param1, int param2, int param3, int param4, int param5, int param6) {
		// The short form passes 0 for the fourth and fifth CallDataBlock values. param5 is the
		// initial state, and param4 goes last to the base constructor.
		super(name, true, param5, new CallDataBlock(param1, param2, param3, 0, 0, param6), 0, param4);
	}

	CallDataItem(String name, int param1, int param2, int param3, int param4, int param5, int param6, int param7, int param8) {
		// Identical to the short form, except param6 and param7 fill the fourth and fifth block
		// values.
		super(name, true, param5, new CallDataBlock(param1, param2, param3, param6, param7, param8), 0, param4);
	}

	/**
	 * Getters map to block fields as follows: getRate to Id, getDepth to LabelId, getWidth to
	 * StateId, getHeight to CodecId, getLength to FormatId.
	 */
	/** The feature type (attr: NUMBER_0 speed dial, NUMBER_1 BLF speed dial, NUMBER_2 privacy, ...), as the second part reads it (= getDepth()). */
	public final int getType() {
		return getDepth();
	}

	/** The key's value sent with its key event (the block's sixth value, given last at construction). */
	public final int getValue() {
		return CallDataBlock.getMode((CallDataBlock)getData());
	}

	/** The line (button) number of the key (= getRate()). */
	public final int getLineNumber() {
		return getRate();
	}

	public final int getRate() {
		return CallDataBlock.getId((CallDataBlock)getData());
	}

	public final int getDepth() {
		return CallDataBlock.getLabelId((CallDataBlock)getData());
	}

	public final int getWidth() {
		return CallDataBlock.getStateId((CallDataBlock)getData());
	}

	public final int getHeight() {
		return CallDataBlock.getCodecId((CallDataBlock)getData());
	}

	public final int getLength() {
		return CallDataBlock.getFormatId((CallDataBlock)getData());
	}

	/**
	 * This writes StateId, which getWidth reads: after setDepth(3), getWidth() returns 3 and
	 * getDepth() is unchanged.
	 */
	public final void setDepth(int depth) {
		CallDataBlock.setStateId((CallDataBlock)getData(), depth);
	}

	/**
	 * This writes FormatId, which getLength reads, not getHeight.
	 */
	public final void setHeight(int height) {
		CallDataBlock.setFormatId((CallDataBlock)getData(), height);
	}

	/**
	 * Sets the listener notified of value changes.
	 */
	final void setListener(FeatureListener listener) {
		this.listener = listener;
	}

	/**
	 * Notify listener of an update value change.
	 */
	public final void notifyChanged(int param1) {
		if ( listener != null ) {
			listener.featureChanged(this, param1);
		}
	}

	/** An invocation goes to the listener, as a value change of the invocation reason. */
	protected void onInvoke(int reason) {
		notifyChanged(reason);
	}

	public Feature copy() {
		return copyTo(new CallDataItem());
	}

	protected Feature copyTo(Feature feature) {
		((CallDataItem)super.copyTo(feature)).setListener(listener);
		return feature;
	}
}
