package cip.callagent;

/**
 * <p>Description: dispatches CallAgentUnit messages to their implementation</p>
 */
public final class CallAgentUnitDispatcher implements cip.system.MessageSink2
{
	private final CallAgentUnit target;	//the real implementation

	/**
	 * initialize the dispatcher
	 */
	public CallAgentUnitDispatcher(CallAgentUnit _target)
	{
		// The target is used on every dispatch, and its messageFamily decides which events are
		// accepted.
		target = _target;	//get the implementation
	}

	//--------------------------------- MessageSink2 methods --------------------------------

	/**
	 * sink the message for the implementation target
	 */
	public void sinkMessage(cip.system.Event e)
	{
		// Dispatch runs synchronously inside sinkMessage, on the caller's thread. Nothing is
		// queued here.
		dispatch(target, e);
	}

	/**
	 * dispatch messages to their implementation methods
	 */
	private static void dispatch
	(
		CallAgentUnit impl, cip.system.Event e
	)
	{
		// Only events of this unit's own family are handled. Events of any other family return
		// without effect. A same-family event that is not a Message fails at the cast below.
		if (e.getFamily().getID() == impl.messageFamily.getID())
		{
			//get the message instance
			cip.system.Message me = (cip.system.Message)e;

			//dispatch the message to the implementation
			switch (e.getID())
			{
				// Each case value must equal the type code the sender used for this family. An ID
				// with no case is dropped without error.
				case 0x01: //void open()
				{
					impl.open();
					break;
				}
				case 0x02: //void close()
				{
					impl.close();
					break;
				}
				case 0x03: //void addConnection(int,CallFeature2,Feature,CallAgentObserver2)
				{
					// Parameters are read by position and cast to the listed types. A null or
					// wrongly typed parameter throws here, before the implementation is called.
					impl.addConnection
					(
						((Integer)me.getParam1()).intValue(),
						(CallFeature2)me.getParam2(),
						(cip.app.Feature)me.getParam3(),
						(CallAgentObserver2)me.getParam4()
					);
					break;
				}
				case 0x04: //void addLine(CallFeature2)
				{
					impl.addLine((CallFeature2)me.getParam1());
					break;
				}
				case 0x05: //void removeLine(CallFeature2)
				{
					impl.removeLine((CallFeature2)me.getParam1());
					break;
				}
				case 0x06: //void insertEndpoint(int,DialedNumberLine)
				{
					impl.insertEndpoint
					(
						((Integer)me.getParam1()).intValue(),
						(DialedNumberLine)me.getParam2()
					);
					break;
				}
				case 0x07: //void addEndpoint(DialedNumberLine)
				{
					impl.addEndpoint((DialedNumberLine)me.getParam1());
					break;
				}
				case 0x08: //void removeEndpoint(DialedNumberLine)
				{
					impl.removeEndpoint((DialedNumberLine)me.getParam1());
					break;
				}
				case 0x09: //void insertCall(int,Feature)
				{
					impl.insertCall
					(
						((Integer)me.getParam1()).intValue(),
						(cip.app.Feature)me.getParam2()
					);
					break;
				}
				case 0x0A: //void addCallItem(Feature)
				{
					impl.addCallItem((cip.app.Feature)me.getParam1());
					break;
				}
				case 0x0B: //void removeCallItem(Feature)
				{
					impl.removeCallItem((cip.app.Feature)me.getParam1());
					break;
				}
				case 0x0C: //void addCalls(Feature[])
				{
					impl.addCalls((cip.app.Feature[])me.getParam1());
					break;
				}
				case 0x0D: //void dial(String)
				{
					impl.dial((String)me.getParam1());
					break;
				}
				case 0x0E: //void dialPort(String,int)
				{
					impl.dialPort
					(
						(String)me.getParam1(),
						((Integer)me.getParam2()).intValue()
					);
					break;
				}
				case 0x0F: //void setMode(int)
				{
					impl.setMode
					(
						((Integer)me.getParam1()).intValue()
					);
					// Integer and Boolean parameters are unboxed here. A null parameter throws
					// NullPointerException.
					break;
				}
				case 0x10: //void dialWithType(String,int,int)
				{
					impl.dialWithType
					(
						(String)me.getParam1(),
						((Integer)me.getParam2()).intValue(),
						((Integer)me.getParam3()).intValue()
					);
					break;
				}
				case 0x11: //void setEnabled(boolean)
				{
					impl.setEnabled
					(
						((Boolean)me.getParam1()).booleanValue()
					);
					break;
				}
				case 0x12: //void dialWithSecurity(String,int,int,int)
				{
					impl.dialWithSecurity
					(
						(String)me.getParam1(),
						((Integer)me.getParam2()).intValue(),
						((Integer)me.getParam3()).intValue(),
						((Integer)me.getParam4()).intValue()
					);
					break;
				}
			}
		}
	}

}
