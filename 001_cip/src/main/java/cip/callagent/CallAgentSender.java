/*
 * Turns each CallAgentControl call into one event tagged with CallAgentControl.messageFamily, with
 * this proxy as its source, a short type code and the call's arguments in order, and hands it to
 * the sink given at construction. Each send method calls sinkMessage exactly once and returns
 * nothing, so when and where the event is handled depends on the sink. Primitive arguments are
 * boxed into Integer or Boolean objects because message parameters are objects, and a receiver
 * must unbox them in the same positions. sendConfig builds a CallEvent; every other method builds
 * a plain cip.system.Message.
 */
package cip.callagent;

/**
 * <p>Description: Container of message sending methods for the CallAgentControl interface</p>
 */
public final class CallAgentSender extends cip.system.Proxy implements CallAgentControl
{
	/**
	 * The receiver tells these messages apart only by this code, and codes are not assigned in
	 * method order: sendStart uses one, sendAddItem eleven and sendSlotUpdate twenty, so changing
	 * a value must be matched on the receiving side.
	 */
	private static final short msgTypeOne = (short)0x01;
	private static final short msgTypeTwo = (short)0x02;
	private static final short msgTypeThree = (short)0x03;
	private static final short msgTypeFour = (short)0x04;
	private static final short msgTypeFive = (short)0x05;
	private static final short msgTypeSix = (short)0x06;
	private static final short msgTypeSeven = (short)0x07;
	private static final short msgTypeEight = (short)0x08;
	private static final short msgTypeNine = (short)0x09;
	private static final short msgTypeTen = (short)0x0A;
	private static final short msgTypeEleven = (short)0x0B;
	private static final short msgTypeTwelve = (short)0x0C;
	private static final short msgTypeThirteen = (short)0x0D;
	private static final short msgTypeFourteen = (short)0x0E;
	private static final short msgTypeFifteen = (short)0x0F;
	private static final short msgTypeSixteen = (short)0x10;
	private static final short msgTypeSeventeen = (short)0x11;
	private static final short msgTypeEighteen = (short)0x12;
	private static final short msgTypeNineteen = (short)0x13;
	private static final short msgTypeTwenty = (short)0x14;

	/**
	 * create a <i>CallAgentControl</i> message sending proxy against a sink. The applications run-time
	 * dispatchers are the primary candidates for the sink.
	 * @param _sink the message sink. If the listener is local, the sink should be an instance of a dispatcher facility
	 *	for efficient message delivery
	 */
	public CallAgentSender(cip.system.MessageSink2 _sink)
	{
		// The base proxy keeps this sink, and getSink hands it to every send method below.
		super(_sink);
	}
	
	//------------------------------ CallAgentControl methods -----------------------------------

	/**
	 * send an add item message
	 */
    public void sendAddItem(CallControlManager listener)
    {
		// Add and remove carry the same single listener parameter, so only code eleven versus
		// twelve separates them.
		getSink().sinkMessage
		(
			new cip.system.Message(CallAgentControl.messageFamily, this, msgTypeEleven, listener)
		);
    }

	/**
	 * send a remove item message
	 */
    public void sendRemoveItem(CallControlManager listener)
    {
		getSink().sinkMessage
		(
			new cip.system.Message(CallAgentControl.messageFamily, this, msgTypeTwelve, listener)
		);
    }

    /**
     * send the start message
     */
	public void sendStart()
	{
		// Start and stop carry no parameters; the code alone (one here, three for stop) is the
		// whole message.
		getSink().sinkMessage(new cip.system.Message(CallAgentControl.messageFamily, this, msgTypeOne));
	}

    /**
     * The status of the call agent.
     */
	public void sendStatus(int msecsSinceUpdate, int activeConnections)
	{
		// Parameter order is the contract: sendStatus(1500, 2) yields param1 Integer 1500 and
		// param2 Integer 2.
		getSink().sinkMessage
		(
			new cip.system.Message
			(
				CallAgentControl.messageFamily,
				this,
				msgTypeTwo,
				new Integer(msecsSinceUpdate),
				new Integer(activeConnections)
			)
		);
	}

    /**
     * send the stop message
     */
	public void sendStop()
	{
		getSink().sinkMessage(new cip.system.Message(CallAgentControl.messageFamily, this, msgTypeThree));
	}

    /**
     * send a request message
     */
	public void sendRequest(ResetReason reason)
	{
		getSink().sinkMessage(new cip.system.Message(CallAgentControl.messageFamily, this, msgTypeFour, reason));
	}

    /* See abstract listener for details */
    public void sendConfig
    (
        int numSpeedDials, 
        int numProgrammableLineKeys, 
        String model, 
        String phoneUdi,
        String swVersion, 
        boolean sipPhone, 
        boolean mlppSuppport, 
        boolean callerIdPresentation, 
        boolean videoOnly,
        boolean displayButtonPressed,
        int physLineCount
    )
    {
		// Eleven values are packed here, the largest parameter list in this class, and their
		// positions from numSpeedDials through physLineCount must line up with what the receiver
		// reads.
		getSink().sinkMessage(new CallEvent(CallAgentControl.messageFamily, this, msgTypeFive,
			new Integer(numSpeedDials), 
			new Integer(numProgrammableLineKeys), 
			model, 
			phoneUdi, 
			swVersion,
			new Boolean(sipPhone),
			new Boolean(mlppSuppport),
			new Boolean(callerIdPresentation),
			new Boolean(videoOnly),
			new Boolean(displayButtonPressed),
			new Integer(physLineCount)
		));
    }

    /* See abstract listener for details */
    public void sendLabel(int lampState, int buttonId, String line, String label)
    {
		// Here lampState comes before buttonId, the reverse of sendNamedUpdate, so a receiver for
		// code six reads the lamp state as the first parameter.
		getSink().sinkMessage
		(
			new cip.system.Message
			(
				CallAgentControl.messageFamily,
				this,
				msgTypeSix,
				new Integer(lampState),
				new Integer(buttonId),
				line, 
				label
			)
		);
    }

	/**
	 * a composite configuration update call back
	 */
    public void sendBulkUpdate(int buttonId, int defaultLamp, String label, int occupiedState, int occupancyCount, app.StateId callResult, int activeItem, int holdItem, int offHookState)
    {
		// Nine parameters in argument order; callResult is passed as the object given, and the
		// ints around it are boxed.
		getSink().sinkMessage
		(
			new cip.system.Message
			(	
				CallAgentControl.messageFamily, 
				this, 
				msgTypeSeven, 
				new Integer(buttonId),
				new Integer(defaultLamp), 			
				label, 
				new Integer(occupiedState), 
				new Integer(occupancyCount), 
				callResult, 
				new Integer(activeItem), 
				new Integer(holdItem), 
				new Integer(offHookState)
			)
		);
    }
    
    /* See abstract listener for details */
    public void sendSlotUpdate(int buttonId, int lampState, int occupancyState, app.StateId callState)
    {
		// This method uses code twenty, the last constant, even though it is not the last method
		// in the class.
		getSink().sinkMessage
		(
			new cip.system.Message
			(
				CallAgentControl.messageFamily,
				this,
				msgTypeTwenty,
				new Integer(buttonId), 
				new Integer(lampState), 
				new Integer(occupancyState), 
				callState
			)
		);
    }

    /* See abstract listener for details */
    public void sendNamedUpdate(int buttonId, int lampState, String line, String label)
    {
		// Same shape as sendLabel but with buttonId first, so codes six and eight must not share
		// one unpacking routine.
		getSink().sinkMessage
		(
			new cip.system.Message
			(
				CallAgentControl.messageFamily,
				this,
				msgTypeEight,
				new Integer(buttonId), 
				new Integer(lampState), 
				line, 
				label
			)
		);
    }
    
    /* See abstract listener for details */
    public void sendAssignment(int buttonId, CallForwardMode type, String target)
    {
		// The forward mode and target are passed as the objects given; only buttonId is boxed.
		getSink().sinkMessage
		(
			new cip.system.Message
			(
				CallAgentControl.messageFamily,
				this,
				msgTypeNine, 
				new Integer(buttonId), 
				type, 
				target
			)
		);
    }

    /* See abstract listener for details */
    public void sendCount(int count, int countMode)
    {
		// Count is the first parameter and countMode the second.
		getSink().sinkMessage
		(
			new cip.system.Message
			(
				CallAgentControl.messageFamily,
				this,
				msgTypeTen, 
				new Integer(count), 
				new Integer(countMode)
			)
		);
    }
    
    /**
     * The flag is carried as a Boolean under code thirteen.
     */
    public void sendEnabled(boolean enabled)
	{
		getSink().sinkMessage
		(
			new cip.system.Message
			(
				CallAgentControl.messageFamily,
				this,
				msgTypeThirteen, 
				new Boolean(enabled)
			)
		);
	}
	
    /**
     * Level comes first and the delta flag second, under code fourteen.
     */
    public void sendLevel(int level, boolean delta)
	{
		getSink().sinkMessage
		(
			new cip.system.Message
			(
				CallAgentControl.messageFamily,
				this,
				msgTypeFourteen, 
				new Integer(level), 
				new Boolean(delta)
			)
		);
	}
	
    /**
     * A single boxed int under code fifteen.
     */
    public void sendIndex(int value)
	{
		getSink().sinkMessage
		(
			new cip.system.Message
			(
				CallAgentControl.messageFamily,
				this,
				msgTypeFifteen, 
				new Integer(value)
			)
		);
	}
	
    /**
     * The two strings keep their argument order under code sixteen.
     */
    public void sendText(String value1, String value2)
	{
		getSink().sinkMessage
		(
			new cip.system.Message
			(
				CallAgentControl.messageFamily,
				this,
				msgTypeSixteen, 
				value1,
				value2
			)
		);
	}
	
    /**
     * A single Boolean under code seventeen.
     */
    public void sendVisible(boolean visible)
	{
		getSink().sinkMessage
		(
			new cip.system.Message
			(
				CallAgentControl.messageFamily,
				this,
				msgTypeSeventeen, 
				new Boolean(visible)
			)
		);
	}
	
    /**
     * A single Boolean under code eighteen.
     */
    public void sendActive(boolean active)
	{
		getSink().sinkMessage
		(
			new cip.system.Message
			(
				CallAgentControl.messageFamily,
				this,
				msgTypeEighteen, 
				new Boolean(active)
			)
		);
	}
	
    /**
     * A single Boolean under code nineteen.
     */
    public void sendMuted(boolean muted)
	{
		getSink().sinkMessage
		(
			new cip.system.Message
			(
				CallAgentControl.messageFamily,
				this,
				msgTypeNineteen, 
				new Boolean(muted)
			)
		);
	}
	
}
