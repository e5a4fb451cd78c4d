package cip.system;

/**
 * <code>TimerMessage</code> provides the message used by the sink/source
 * pair method for executing timer callbacks in the thread of another module
 * 
 */
public final class TimerMessage extends Event
{
	/**
	 * Reached only through the static package-private accessors below. Code outside the package
	 * can read the message ID but not the timer.
	 */
	private SystemTimer timer;
	private short messageId;
	
	/**
	 * TimerMessage constructor.
	 * 
	 */
	public TimerMessage()
	{   
	        super();
	}
	
	/**
	 * Get the Message family type
	 * 
	 * @return	The message family
	 */
	@Override
	public MessageFamily getFamily() { return TimerListener.NO_OP_TYPE; }
	
	/**
	 * Get the Message ID
	 * 
	 * @return	ID of message
	 */
	@Override
	public short getID() { return messageId; }

	/**
	 * Set the message ID.
	 * 
	 * @param messageID where ID to assign to the message
	 * @return	The messageId
	 */
	/* package private */static short setMessageId(TimerMessage timerMessage, short messageID)
	{
		// Returns the ID it stored, so a caller can assign it and use it in one expression.
		timerMessage.messageId = messageID;
		return messageID;
	}

	/**
	 * Set the timer.
	 * 
	 * @param timer where timer is the expired timer
	 * @return	The SystemTimer (timer)
	 */
	/* package private */static SystemTimer setTimer(TimerMessage timerMessage, SystemTimer timer)
	{
		timerMessage.timer = timer;
		return timer;
	}
	
	/**
	 * Get the timer.
	 * 
	 * @return	The SystemTimer of the message
	 */
	/* package private */static SystemTimer getTimer(TimerMessage timerMessage) { return timerMessage.timer; }

}
