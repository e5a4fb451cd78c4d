package cip.callagent;

import cip.app.Feature;
import app.FeatureListener;
import cip.system.SystemManager;

/**
 * Selectable call item whose data is held in a LineSlot.
 **/
public final class CallFeature2 extends Feature {

	/**
	 * A zero value item used to indicate that a feature has no state value.
	 */
	public static final Integer ZERO_VALUE = new Integer(0);

	private FeatureListener listener = null;

	private CallFeature2() {
	}

	CallFeature2(String name, int index, int code, String label, String hint, Line slot, boolean enabled, int value) {
		// All per-line data lives in a new LineSlot. The accessors below cast getData() to
		// LineSlot and throw ClassCastException if it is anything else.
		super(name, 2, true, CallState.DEFAULT.getCode(), new LineSlot(index, code, label, hint, slot, enabled, value));
	}

	public Feature copy() {
		return copyTo(new CallFeature2());
	}

	/**
	 * The listener is copied only when the target is a CallFeature2; any other Feature receives
	 * only the base copy. The listener is set before super.copyTo runs.
	 */
	protected Feature copyTo(Feature feature) {
		if ( feature instanceof CallFeature2 ) {
			((CallFeature2)feature).setListener(listener);
		}
		return super.copyTo(feature);
	}

	/**
	 * Returns the index number associated with this call feature.
	 */
	/** The line number the SCCP key event names (= getCallIndex()). */
	public final int getLineNumber() {
		return getCallIndex();
	}

	public final int getCallIndex() {
		return LineSlot.getId((LineSlot)getData());
	}

	/**
	 * Returns the display name associated with this item.
	 */
	public final String getDisplayName() {
		return LineSlot.getName((LineSlot)getData());
	}

	/**
	 * Returns the priority value associated with this item.
	 */
	public final int getPriority() {
		return LineSlot.getType((LineSlot)getData());
	}

	/**
	 * Returns the CallStatus for this call item.
	 */
	public final CallStatus getCallStatus() {
		return LineSlot.getState((LineSlot)getData());
	}

	final void setState(CallStatus level) {
		LineSlot.setState((LineSlot)getData(), level);
	}

	/**
	 * Hold state for this call agent item.
	 */
	public final boolean isHeld() {
		// Hold state is kept in the slot's enabled flag.
		return LineSlot.isEnabled((LineSlot)getData());
	}

	final void setHeld(boolean state) {
		LineSlot.setEnabled((LineSlot)getData(), state);
	}

	/**
	 * Sets the listener notified of value changes.
	 */
	void setListener(FeatureListener listener) {
		this.listener = listener;
	}

	/**
	 * While help is shown and the item has a state, locks the slot's
	 * listener and toggles help instead of activating the feature.
	 */
	public void activate() {
		// All three conditions must hold: help shown, state not EMPTY, and slot listener unlocked.
		// The lock set here sends a repeat activate to super.activate while it remains locked.
		if ( (SystemManager.getHelpManager().isInfoShown()) &&
		     !(getCallStatus().equals(CallStatus.EMPTY)) &&
		     !(LineSlot.getListener((LineSlot)getData()).isLocked()) ) {
			LineSlot.getListener((LineSlot)getData()).setLocked(true);
			SystemManager.getHelpManager().hideInfo();
		} else {
			notifyChanged(Feature.INVOKE_DEFAULT);
		}
	}

	/** The 002 Feature's invocation hook: an invocation activates the line item. */
	protected void onInvoke(int reason) {
		activate();
	}

	/**
	 * Forward this selection information to the slot's listener.
	 */
	public void setSelected(boolean selected) {
		// Selection is not stored on this feature; it goes to the slot's listener only.
		LineSlot.getListener((LineSlot)getData()).setSelected(selected);
	}

	/**
	 * Notify listener of an update value change.
	 */
	public final void notifyChanged(int direction) {
		// Without a listener this is a no-op.
		if ( listener != null ) {
			listener.featureChanged(this, direction);
		}
	}

	/**
	 * Tests if the managing call line is available; false without a manager.
	 */
	public final boolean isAvailable() {
		// Throws ClassCastException if the manager is not a CallLine.
		Line manager = (Line)getManager();
		return (manager == null ? false : manager.isAvailable());
	}

	/**
	 * Tests if the managing call line is locked.
	 */
	public final boolean isLocked() {
		// Unlike the neighbouring tests, this has no null fallback and requires a managing
		// CallLine.
		return ((Line)getManager()).isLocked();
	}

	/**
	 * Tests if the managing call line is ringing; false without a manager.
	 */
	public final boolean isRinging() {
		Line manager = (Line)getManager();
		return (manager == null ? false : manager.isRinging());
	}

	/**
	 * Tests if the managing call line is connected; false without a manager.
	 */
	public final boolean isConnected() {
		Line manager = (Line)getManager();
		return (manager == null ? false : manager.isConnected());
	}

	/**
	 * Tests if the managing call line is dialing (off hook or collecting digits); false without a manager.
	 */
	public final boolean isDialing() {
		Line manager = (Line)getManager();
		return (manager == null ? false : manager.isDialing());
	}

	/**
	 * Tests if the managing call line is on hold; false without a manager.
	 */
	public final boolean isOnHold() {
		Line manager = (Line)getManager();
		return (manager == null ? false : manager.isOnHold());
	}

	/** The line's name of getPriority: the line type (2: an intercom line, whose key toggles). */
	public final int getMode() {
		return getPriority();
	}
}
