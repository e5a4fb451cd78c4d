/*
 * Unpacks messages of the CallFeatureListener family and calls the matching controller method for
 * ids 1 to 8, ignoring other families and ids. Each argument is cast back from the message's
 * params, so a sender that queued a wrong type causes a ClassCastException here.
 */
package cip.callagent;

import cip.app.Feature;
import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

public final class CallControlSink implements MessageSink2 {
	
	private final CallFeatureListener controller;
	
	public CallControlSink(CallFeatureListener controller) {
		this.controller = controller;
	}
	
	public void sinkMessage(Event event) {
		dispatch(controller, event);
	}
	
	private static void dispatch(CallFeatureListener controller, Event event) {
		if ( event.getFamily().getID() == CallFeatureListener.messageFamily.getID() ) {
			Message msg = (Message)event;
			switch(event.getID()) {
				case 1:
					controller.onLabel((CallKey)msg.getParam1(), (String)msg.getParam2());
					break;
				case 2:
					controller.onLines((CallKey)msg.getParam1(), (Feature[])msg.getParam2());
					break;
				case 3:
					controller.onCallAnswered((CallKey)msg.getParam1());
					break;
				case 4:
					controller.onCallHeld((CallKey)msg.getParam1());
					break;
				case 5:
					controller.onCallResumed((CallKey)msg.getParam1());
					break;
				case 6:
					// Only the first character of the String is passed on, so an empty string
					// throws StringIndexOutOfBoundsException.
					controller.onKey((CallKey)msg.getParam1(), ((String)msg.getParam2()).charAt(0));
					break;
				case 7:
					controller.onItemSelected((CallKey)msg.getParam1(), (Feature)msg.getParam2());
					break;
				case 8:
					controller.onFlag((CallKey)msg.getParam1(), ((Boolean)msg.getParam2()).booleanValue());
					break;
			}
		}
	}
}
