package cip.callagent;

/**
 * <p>Title: a Call Agent line facade</p>
 * <p>Description: the seamless Call Agent line facade</p>
 */
final class CallAgentFacade extends CallSessionBase
{

	/**
	 * Every getter resolves through this line on each call and caches nothing, so results follow
	 * the line's current agent.
	 */
	private final Line owner;

	/**
	 * create a line facade against the real CallAgent reference
	 */
	private CallAgentFacade(Line _owner)
	{
		// The constructor is private, so only this class can create a facade.
		owner = _owner;
	}

	/** The line creates its facade (the unused second argument as the line passes it). */
	CallAgentFacade(Line _owner, Object unused)
	{
		this(_owner);
	}

	/**
	 * return the zero-relative line index
	 */
	public int getLineIndex()
	{
		// The result is zero-relative, so the first line reports 0.
		return Line.propertyOf(owner).getIndex();
	}

	/**
	 * return the number of dialable line appearances on the CallAgent line
	 */
	public int getLineCount()
	{
		return owner.getCallbacks().getMode();
	}

	/**
	 * return the network-able name for the CallAgent line
	 */
	public String getName()
	{
		return Line.propertyOf(owner).getDirectoryNumber();
	}

	/**
	 * pass along the real display name
	 */
	public String getDisplayName()
	{
		return Line.propertyOf(owner).getLabel();
	}

	/**
	 * the real call feature that sources this proxy
	 */
	public CallFeatureListener2 getProfile()
	{
		return owner.getProfile();
	}

	/**
	 * an object that handle event representation of the line
	 */
	public cip.system.QueueManager getSinkManager()
	{
		return Line.registryOf(owner);
	}

	/**
	 * pass along a call update event to the registered listeners
	 * @param key the call key
	 * @param listener the call agent listener
	 */
	public void addListener(CallKey key, CallAgentListener listener)
	{
		// The registry is queried by CallEventListener2.class, which matches the cast in the loop.
		// An empty result notifies no one.
		cip.system.Listener[]us = Line.listenersOf(owner).getListeners(CallEventListener2.class);
		for (int i = 0; i < us.length; ++i)
		{
			((CallEventListener2)us[i]).onCallUpdate(key, listener);
		}
	}

	/**
	 * pass along a call add event
	 */
	public void addCall(CallKey call)
	{
		cip.system.Listener[]us = Line.listenersOf(owner).getListeners(CallEventListener2.class);
		// Listeners are notified in registry order, one after another, on the calling thread.
		for (int i = 0; i < us.length; ++i)
		{
			((CallEventListener2)us[i]).onCallAnswered(call);
		}
	}

	/**
	 * pass along a call remove event
	 */
	void removeCall(CallKey call)
	{
		cip.system.Listener[]us = Line.listenersOf(owner).getListeners(CallEventListener2.class);
		for (int i = 0; i < us.length; ++i)
		{
			((CallEventListener2)us[i]).onCallEnded(call);
		}
	}

	/**
	 * pass along a call modification event
	 */
	void updateCall(CallKey call)
	{
		cip.system.Listener[]us = Line.listenersOf(owner).getListeners(CallEventListener2.class);
		for (int i = 0; i < us.length; ++i)
		{
			((CallEventListener2)us[i]).onCallHeld(call);
		}
	}

	/**
	 * pass the connect request along to the line
	 */
	void connect(CallHandle type, CallState code, boolean direction, CallPriority mode)
	{
		// All four arguments pass to the line unchanged.
		owner.setCallState(type, code, direction, mode);
	}

	/**
	 * return whether or not the line allows the call
	 */
    boolean isAllowed(CallHandle feat)
	{
		return owner.canSelect(feat);
	}

}
