package cip.callagent;

import cip.app.Feature;
import app.FeatureListener;
import cip.system.SystemManager;

/**
 * Call feature whose data is an SrstInfo. Every accessor casts getData(), so any other data type
 * throws ClassCastException.
 */
public final class CallFeature2 extends Feature
{
	public static final Integer ZERO = new Integer(0);

	private FeatureListener listener;

	/**
	 * Used only by copy(), which fills the data and base state through copyTo.
	 */
	private CallFeature2()
	{
		super();
		this.listener = null;
	}

	CallFeature2(final String number, final int lineIndex, final int count, final String state,
			final String caller, final Line parent, final boolean answered, final int index)
	{
		// A new call feature starts in the INACTIVE lifecycle.
		super(number, 2, true, CallState.INACTIVE.lifecycle(),
				new SrstInfo(lineIndex, count, state, caller, parent, answered, index));
		this.listener = null;
	}

	public Feature copy()
	{
		return copyTo(new CallFeature2());
	}
	/**
	 * The listener is carried over only when the target is a CallFeature2. Otherwise only the base
	 * state is copied.
	 */
	protected Feature copyTo(final Feature that)
	{
		if (that instanceof CallFeature2) {
			CallFeature2 feature = (CallFeature2) that;
			feature.setListener(this.listener);
		}
		return super.copyTo(that);
	}

	public final int getLineNumber()
	{
		return SrstInfo.lineNumberOf((SrstInfo) getData());
	}
	public final String getDirectoryNumber()
	{
		return SrstInfo.directoryNumberOf((SrstInfo) getData());
	}
	public final int getCallIndex()
	{
		return SrstInfo.callIndexOf((SrstInfo) getData());
	}
	
	public final CallRoute getState2()
	{
		return SrstInfo.state2Of((SrstInfo) getData());
	}
	final void setState2(final CallRoute state)
	{
		SrstInfo.setState2Of((SrstInfo) getData(), state);
	}
	
	public final boolean isAnswered()
	{
		return SrstInfo.answeredOf((SrstInfo) getData());
	}

	final void setMuted(final boolean mute)
	{
		SrstInfo.setMutedOf((SrstInfo) getData(), mute);
	}
	
	void setListener(final FeatureListener listener)
	{
		this.listener = listener;
	}

	public void invoke()
	{
		//an interactive system activates an inactive recorder instead of invoking the feature
		if (SystemManager.getInstance().isInteractive()
		&& !getState2().equals(CallRoute.EMPTY)
		&& !SrstInfo.recorderOf((SrstInfo) getData()).isActive()) {
			SrstInfo.recorderOf((SrstInfo) getData()).setActive(true);
			// Activating the recorder replaces the invoke, so super.invoke() is skipped here.
			SystemManager.getInstance().notifyChange();
		} else {
			super.invoke();
		}
	}

	public void setRecording(final boolean recording)
	{
		SrstInfo.recorderOf((SrstInfo) getData()).setRecording(recording);
	}

	/**
	 * Does nothing until a listener has been set.
	 */
	public final void onInvoke(final int invokeIndex)
	{
		if (null != this.listener) {
			this.listener.onFeatureInvoked(this, invokeIndex);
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
