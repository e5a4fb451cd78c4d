package cip.callagent;

import cip.app.Feature;
import app.FeatureListener;
import cip.system.SystemManager;

/**
 * Call feature whose data is a LineSlot. Every accessor casts getData(), so any other data type
 * throws ClassCastException.
 */
public final class LineCallFeature extends Feature
{
	public static final Integer ZERO = new Integer(0);

	private FeatureListener listener;

	/**
	 * Used only by copy(), which fills the data and base state through copyTo.
	 */
	private LineCallFeature()
	{
		super();
		this.listener = null;
	}

	LineCallFeature(final String number, final int lineIndex, final int count, final String state,
			final String caller, final Line parent, final boolean answered, final int index)
	{
		// A new call feature starts in the INACTIVE lifecycle.
		super(number, 2, true, CallState.INACTIVE.getCode(),
				new LineSlot(lineIndex, count, state, caller, parent, answered, index));
		this.listener = null;
	}

	public Feature copy()
	{
		return copyTo(new LineCallFeature());
	}
	/**
	 * The listener is carried over only when the target is a LineCallFeature. Otherwise only the base
	 * state is copied.
	 */
	protected Feature copyTo(final Feature that)
	{
		if (that instanceof LineCallFeature) {
			LineCallFeature feature = (LineCallFeature) that;
			feature.setListener(this.listener);
		}
		return super.copyTo(that);
	}

	public final int getLineNumber()
	{
		return LineSlot.getId((LineSlot) getData());
	}
	public final String getDirectoryNumber()
	{
		return LineSlot.getName((LineSlot) getData());
	}
	public final int getCallIndex()
	{
		return LineSlot.getType((LineSlot) getData());
	}
	
	public final CallStatus getState2()
	{
		return LineSlot.getState((LineSlot) getData());
	}
	final void setState2(final CallStatus state)
	{
		LineSlot.setState((LineSlot) getData(), state);
	}
	
	public final boolean isAnswered()
	{
		return LineSlot.isEnabled((LineSlot) getData());
	}

	final void setMuted(final boolean mute)
	{
		LineSlot.setEnabled((LineSlot) getData(), mute);
	}
	
	void setListener(final FeatureListener listener)
	{
		this.listener = listener;
	}

	public void invoke()
	{
		//while help is shown, a call item locks its line and hides the help instead of invoking
		if (SystemManager.getHelpManager().isInfoShown()
		&& !getState2().equals(CallStatus.EMPTY)
		&& !LineSlot.getListener((LineSlot) getData()).isLocked()) {
			LineSlot.getListener((LineSlot) getData()).setLocked(true);
			// Locking the line replaces the invoke, so super.invoke() is skipped here.
			SystemManager.getHelpManager().hideInfo();
		} else {
			super.invoke();
		}
	}

	public void setRecording(final boolean recording)
	{
		LineSlot.getListener((LineSlot) getData()).setSelected(recording);
	}

	/**
	 * Does nothing until a listener has been set.
	 */
	public final void onInvoke(final int invokeIndex)
	{
		if (null != this.listener) {
			this.listener.featureChanged(this, invokeIndex);
		}
	}
	
	public final boolean isHoldable()
	{
		// Without a managing Line every capability check answers false. A manager of another type
		// throws ClassCastException.
		final Line parent = (Line) getManager();
		return null != parent ? parent.hasAlertingCall() : false;
	}

	public final boolean isTransferable()
	{
		final Line parent = (Line) getManager();
		return null != parent ? parent.hasSelectedCall() : false;
	}

	public final boolean isConferenceable()
	{
		final Line parent = (Line) getManager();
		return null != parent ? parent.hasPendingCall() : false;
	}
	
	public final boolean isSwappable()
	{
		final Line parent = (Line) getManager();
		return null != parent ? parent.hasRemoteHold() : false;
	}
}
