package cip.callagent;

/**
 * <p>Description: the CallAgentService2 message dispatcher</p>
 */
public final class CallAgentServiceDispatcher implements cip.system.MessageSink2
{
	private final CallAgentService2 target;	//the real implementation

	/**
	 * initialize the dispatcher
	 */
	public CallAgentServiceDispatcher(CallAgentService2 _target)
	{
		target = _target;	//get the implementation
	}

	//--------------------------------- MessageSink2 methods --------------------------------

	/**
	 * sink the message for the implementation target
	 */
	public void sinkMessage(cip.system.Event e)
	{
		// Dispatch runs synchronously on the caller's thread.
		dispatch(target, e);
	}

	/**
	 * dispatch messages to their implementation methods
	 */
	private static void dispatch
	(
		CallAgentService2 impl, cip.system.Event e
	)
	{
		// The family is matched by ID, so any family object with the same ID as the
		// implementation's factory is accepted.
		if (e.getFamily().getID() == impl.factory.getID())
		{
			//get the message instance
			cip.system.Message me = (cip.system.Message)e;

			//dispatch the message to the implementation
			switch (e.getID())
			{
				// Unknown IDs fall through the switch and are ignored.
				case 0x01: //void addListener(CallAgentStatusProxy)
				{
					impl.addListener((CallAgentStatusProxy)me.getParam1());
					break;
				}
				case 0x02: //void removeListener(CallAgentStatusProxy)
				{
					impl.removeListener((CallAgentStatusProxy)me.getParam1());
					break;
				}
				case 0x03: //void submit(String)
				{
					impl.dialExternal((String)me.getParam1());
					break;
				}
				case 0x04: //void submitWithMode(String,CallModeType)
				{
					// The mode parameter must be a CallModeType, or the cast throws before
					// submitWithMode runs.
					impl.handleDialEvent((String)me.getParam1(), (CallModeType)me.getParam2());
					break;
				}
				case 0x05: //void submitPair(String,String)
				{
					impl.dialToAddress((String)me.getParam1(), (String)me.getParam2());
					break;
				}
				case 0x06: //void submitPairWithMode(String,String,CallModeType)
				{
					impl.handleCallEvent((String)me.getParam1(), (String)me.getParam2(), (CallModeType)me.getParam3());
					break;
				}
				case 0x07: //void submitIndexed(int,String)
				{
					// The first parameter must be a non-null Integer, because unboxing a null
					// throws NullPointerException.
					impl.dialAtIndex(((Integer)me.getParam1()).intValue(), (String)me.getParam2());
					break;
				}
				case 0x08: //void submitPairWithCode(String,String,int)
				{
					// The third parameter is unboxed to int. Sender and receiver must agree on its
					// position.
					impl.startExternalAppCall((String)me.getParam1(), (String)me.getParam2(), ((Integer)me.getParam3()).intValue());
					break;
				}
				case 0x09: //void submitPairWithOption(String,String,int)
				{
					impl.sendExternalDigits((String)me.getParam1(), (String)me.getParam2(), ((Integer)me.getParam3()).intValue());
					break;
				}
			}
		}
	}

}
