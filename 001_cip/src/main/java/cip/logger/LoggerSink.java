/*
 * Routes log messages to a TraceLogger, either through a sink instance holding the handler or
 * through the static dispatch. Events of other families, and message IDs other than 1 and 2, are
 * ignored.
 */
package cip.logger;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * The LoggerSink routes log messages to the given j
 * implementation.
 */
public final class
	LoggerSink
implements
	MessageSink2
{
	private final TraceLogger handler;


	public
	LoggerSink(TraceLogger handler)
	{
		this.handler = handler;
	}


	public void sinkMessage(Event message)
	{
		dispatch(handler, message);
	}


	public static void
	dispatch(TraceLogger handler, Event event)
	{
		if( event.getFamily().getID() == TraceLogger.FACTORY.getID() )
		{
			Message msg = (Message)event;
			switch( msg.getID() )
			{
			case 1:
				{
					// Parameter 1 must be a LogLevel and parameters 2 to 5 Strings, or the casts
					// throw ClassCastException.
					handler.log( 
							(LogLevel)msg.getParam1(),
							(String)  msg.getParam2(),
							(String)  msg.getParam3(), 
							(String)  msg.getParam4(), 
							(String)  msg.getParam5());				
					break;
				}
			case 2:
				{
					handler.logException((Throwable)msg.getParam1());
					
					break;
				}

			}
		}
	}
}
