/*
 * Turns queued messages of the VieoService family back into calls on a VieoService target. Message
 * ids 1 to 5 are the ones VieoProxy assigns to start, stop, selectLine, callAdded and callRemoved;
 * other families and ids are ignored.
 */
package cip.vieo;

import cip.callagent.CallHandle;
import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * <b>MessageDispatcher</b> implements MessageSink2 and dispatches Message objects
 * 
 */
public final class MessageDispatcher implements MessageSink2 {
	// OBJECT DATA
	private final VieoService target;

	// CONSTRUCTORS
	public MessageDispatcher(VieoService target) {
		this.target = target;
	}

	// MessageSink2
	public void sinkMessage(Event event) {
		dispatch(target, event);
	}

	// UTILITY FUNCTIONS
	private static void dispatch(VieoService target, Event it) {
		if (it.getFamily().getID() == VieoService.FAMILY.getID()) {
			Message msg = (Message)it;
	
			switch (it.getID()) {
			case 1:
				target.start();
				break;
				
			case 2:
				target.stop();
				break;
				
			case 3:
				// The parameters must have the types VieoProxy packs: an Integer line id and a
				// String number.
				target.selectLine(((Integer)msg.getParam1()).intValue(), (String)msg.getParam2());
				break;
				
			case 4:
				target.callAdded((CallHandle)msg.getParam1());
				break;
				
			case 5:
				target.callRemoved((CallHandle)msg.getParam1());
				break;
				
			default:
				break;
			}
		}
	}
}
