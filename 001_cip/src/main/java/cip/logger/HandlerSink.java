/*
 * Routes trace-setting messages to a TraceControl handler, either through a sink instance that
 * holds the handler or through the static dispatch. Events whose family ID differs from
 * TraceControl.FACTORY's are ignored. So are messages with IDs other than 1 to 4. IDs 1 and 2 add
 * a debug or show setting with its listener, and IDs 3 and 4 remove one by setting alone.
 */
package cip.logger;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * The HandlerSink routes trace setting messages to the given
 * h implementation.
 */
public final class
	HandlerSink
implements
	MessageSink2
{
	private final TraceControl handler;


	public
	HandlerSink(TraceControl handler)
	{
		this.handler = handler;
	}


	public void sinkMessage(Event message)
	{
		dispatch(handler, message);
	}


	public static void
	dispatch(TraceControl handler, Event event)
	{
		// An event of this family is assumed to be a Message whose parameters have the types each
		// case casts to; any other type throws ClassCastException.
		if( event.getFamily().getID() == TraceControl.FACTORY.getID() )
		{
			Message msg = (Message)event;
			switch( msg.getID() )
			{
			case 1:
				{
					handler.addDebugSetting( 
							(TraceSetting)msg.getParam1(), 
							(TraceListener)msg.getParam2());			
					break;
				}
			case 2:
				{
					handler.addShowSetting(
							(TraceSetting)msg.getParam1(), 
							(TraceListener)msg.getParam2()); 
					
					break;
				}
			case 3:
				{
					handler.removeDebugSetting((TraceSetting)msg.getParam1()); 
					
					break;
				}
			case 4:
				{
					handler.removeShowSetting((TraceSetting)msg.getParam1()); 
					
					break;
				}

			}
		}
	}
}
