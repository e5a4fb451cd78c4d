/*
 * Decodes messages of the CallControlListener family into calls on one target. The method is
 * chosen by message id 1 to 17, and each param is cast back to its type. Unknown ids and other
 * families are dropped.
 */
package cip.callagent;

import app.SelectableItem;
import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

public final class CallListSink implements MessageSink2 {
	
	private final CallControlListener target;
	
	public CallListSink(CallControlListener target) {
		this.target = target;
	}
	
	public void sinkMessage(Event event) {
		dispatch(target, event);
	}
	
	private static void dispatch(CallControlListener target, Event event) {
		if ( event.getFamily().getID() == CallControlListener.FAMILY.getID() ) {
			Message msg = (Message)event;
			switch(event.getID()) {
				case 1:
					target.callStateChanged((CallHandle)msg.getParam1(), (CallState)msg.getParam2(), ((Boolean)msg.getParam3()).booleanValue(), (CallPriority)msg.getParam4());
					break;
				case 2:
					{
						// Id 2 needs more than six arguments, so its message must be a
						// CallAgentMessage whose firstExtra and secondExtra hold the CallId and
						// the AuthLevel; a plain Message here throws ClassCastException.
						CallAgentMessage caMsg = (CallAgentMessage)msg;
						target.updateCallInfo((CallHandle)caMsg.getParam1(), (CallDirection)caMsg.getParam2(), (StringPair)caMsg.getParam3(), (StringPair)caMsg.getParam4(), (StringPair)caMsg.getParam5(), (StringPair)caMsg.getParam6(), (CallId)caMsg.firstExtra, (AuthLevel)caMsg.secondExtra);
					}
					break;
				case 3:
					target.setLineCallerId((CallHandle)msg.getParam1(), (String)msg.getParam2(), (String)msg.getParam3());
					break;
				case 4:
					target.dialOnLine((CallHandle)msg.getParam1(), (String)msg.getParam2());
					break;
				case 5:
					target.updateLineSoftkeys((CallHandle)msg.getParam1(), (SelectableItem[])msg.getParam2());
					break;
				case 6:
					target.endLineCall((CallHandle)msg.getParam1());
					break;
				case 7:
					// Ids 7, 8, 9 and 15 all reach broadcastEvent, and the overload is picked by
					// the shape of the params: a String with one int, a String with two ints, a
					// lone int, or a String with three ints.
					target.broadcastEvent((String)msg.getParam1(), ((Integer)msg.getParam2()).intValue());
					break;
				case 8:
					target.broadcastEvent((String)msg.getParam1(), ((Integer)msg.getParam2()).intValue() , ((Integer)msg.getParam3()).intValue() );
					break;
				case 9:
					target.broadcastEvent(((Integer)msg.getParam1()).intValue());
					break;
				case 10:
					// The Boolean is unboxed, so a null param2 throws NullPointerException.
					target.setLineState((CallHandle)msg.getParam1(), ((Boolean)msg.getParam2()).booleanValue());
					break;
				case 11:
					target.sendLineInfo((CallHandle)msg.getParam1(), (AuthLevel)msg.getParam2());
					break;
				case 12:
					target.setActiveCall((CallFeatureListener2)msg.getParam1());
					break;
				case 13:
					target.clearActiveCall((CallFeatureListener2)msg.getParam1());
					break;
				case 14:
					target.updateSoftkeys((SelectableItem[])msg.getParam1());
					break;
				case 15:
					target.broadcastEvent((String)msg.getParam1(), ((Integer)msg.getParam2()).intValue(), ((Integer)msg.getParam3()).intValue(), ((Integer)msg.getParam4()).intValue());
					break;
				case 16:
					// Only the first character is passed on, so an empty string throws
					// StringIndexOutOfBoundsException.
					target.sendLineDigit((CallHandle)msg.getParam1(), ((String)msg.getParam2()).charAt(0));
					break;
				case 17:
					target.removeLineCallerId((CallHandle)msg.getParam1(), (String)msg.getParam2(), (String)msg.getParam3());
					break;
			}
		}
	}
}
