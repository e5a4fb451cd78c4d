package cip.callagent;

/**
 * <p>Description: the dispatcher for the call agent base listener</p>
 */
public final class CallEventListenerDispatcher implements cip.system.MessageSink2
{
	private final CallEventListener2 target;	//the real implementation

	/**
	 * initialize the dispatcher
	 */
	public CallEventListenerDispatcher(CallEventListener2 _target)
	{
		target = _target;	//get the implementation
	}

	//--------------------------------- MessageSink2 methods --------------------------------

	/**
	 * sink the message for the implementation target
	 */
	public void sinkMessage(cip.system.Event e)
	{
		// Delivery runs synchronously in the caller's thread.
		dispatch(target, e);
	}

	/**
	 * dispatch messages to their implementation methods
	 */
	private static void dispatch
	(
		CallEventListener2 impl, cip.system.Event e
	)
	{
		// Events are matched against the interface-wide DISPATCHER family, so every listener
		// instance accepts the same family.
		if (e.getFamily().getID() == CallEventListener2.DISPATCHER.getID())
		{
			//get the message instance
			cip.system.Message me = (cip.system.Message)e;

			//dispatch the message to the implementation
			switch (e.getID())
			{
				// Unlisted IDs match no case and are dropped.
				case 0x01: //void onCallUpdate(CallKey,CallAgentListener)
				{
					impl.onCallUpdate
					(
						(CallKey)me.getParam1(),
						(CallAgentListener)me.getParam2()
					);
					break;
				}
				case 0x02: //void onCallAnswered(CallKey)
				{
					impl.onCallAnswered((CallKey)me.getParam1());
					break;
				}
				case 0x03: //void onCallEnded(CallKey)
				{
					impl.onCallEnded((CallKey)me.getParam1());
					break;
				}
				case 0x04: //void onCallHeld(CallKey)
				{
					impl.onCallHeld((CallKey)me.getParam1());
					break;
				}
				case 0x05: //void onStatus(boolean,int,long)
				{
					// The third value must be boxed as a Long. An Integer there throws
					// ClassCastException.
					impl.onStatus
					(
						((Boolean)me.getParam1()).booleanValue(),
						((Integer)me.getParam2()).intValue(),
						((Long)me.getParam3()).longValue()
					);
					break;
				}
				case 0x06: //void onStart()
				{
					impl.onStart();
					break;
				}
				case 0x07: //void onStop()
				{
					impl.onStop();
					break;
				}
				case 0x08: //void onFeatureChanged(IntegerArrayKey,boolean)
				{
					// The second value is unboxed, so a null Boolean throws NullPointerException.
					impl.onFeatureChanged
					(
						(IntegerArrayKey)me.getParam1(),
						((Boolean)me.getParam2()).booleanValue()
					);
					break;
				}
				case 0x09: //void featureChanged(Feature)
				{
					impl.featureChanged((cip.app.Feature)me.getParam1());
					break;
				}
			}
		}
	}

}
