package cip.callagent;

import cip.app.Feature;
import app.FeatureListener;

/**
 * This class extends Feature, holding a number and a name for a line.
 **/
public final class CallAgentItem extends Feature {
 
	/**
	 * Initial state value passed to the feature.
	 */
	private static final int DEFAULT_ID = 0;

	/**
	 * A zero value item used to indicate that a feature has no state value.
	 */
	public static final Integer ZERO_VALUE = new Integer(0);
	/** Call levels of a line key (CallLineView.getLevel): no call on the line, and no line at all. */
	public static final app.StateId LINE_IDLE = app.StateId.create();
	public static final app.StateId NO_LINE = app.StateId.create();
	/** The state a line item's ringer feature lights on (cip.msg.RingerFeature; = LINE_IDLE by the call UI's state table). */
	public static final app.StateId STATE_ON = LINE_IDLE;

	private FeatureListener listener = null;

	private CallAgentItem() {
	}

	CallAgentItem(String name, int number, int type, String title) {
		// The initial state is DEFAULT_ID (0). Number, type and title are held in a LineInfo.
		super(name, true, DEFAULT_ID, new LineInfo(number, type, title));
	}

	/**
	 * Returns the number stored for this item.
	 */
	/** The line number the SCCP key event names (= getNumber()). */
	public final int getLineNumber() {
		return getNumber();
	}

	public final int getNumber() {
		// The number is read through LineInfo.getDisplayName, and the name below through
		// getDisplayId.
		return LineInfo.getDisplayName((LineInfo)getData());
	}

	/**
	 * Returns the name stored for this item.
	 */
	public final String getName() {
		return LineInfo.getDisplayId((LineInfo)getData());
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
	public void notifyChanged(int direction) {
		if ( listener != null ) {
			listener.featureChanged(this, direction);
		}
	}

	/** An invocation goes to the listener, as a value change of the invocation reason. */
	protected void onInvoke(int reason) {
		notifyChanged(reason);
	}

	public Feature copy() {
		return copyTo(new CallAgentItem());
	}

	protected Feature copyTo(Feature feature) {
		((CallAgentItem)super.copyTo(feature)).setListener(listener);
		return feature;
	}
}
