package cip.callagent;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;
import app.StateId;

/**
 *	Common dispatcher for events sent from call agent.
 */
public final class CallAgentMessageDispatcher implements MessageSink2
{
	// *************************** Data Members ****************************

	private final CallAgentControl handler;

	// ************************* Object Implementation *********************

	public CallAgentMessageDispatcher(CallAgentControl p)
	{
		// The handler is fixed at construction, so every message this dispatcher receives goes to
		// the same CallAgentControl.
		handler = p;
	}

	// ************************* MessageSink Implementation *********************

	public void sinkMessage(Event msg)
	{
		// Dispatch happens on the caller's thread; nothing is queued or copied here.
		dispatch(handler,msg);
	}

	// *********************************** Dispatcher  **********************************

	private static void dispatch(CallAgentControl handler, Event msg0)
	{
		// Events of any other family are ignored without error, so this sink can sit on a shared
		// channel.
		int family_id =	msg0.getFamily().getID();

		if (family_id == CallAgentControl.messageFamily.getID())
		{
			// The cast assumes every event of this family is a Message; any other Event type would
			// throw ClassCastException here.
			Message msg = (Message)msg0;
			
			// Ids with no case are dropped silently. Each unboxing cast below throws
			// NullPointerException on a null parameter and ClassCastException on a wrongly typed
			// one.
			switch (msg.getID())
			{
				case MSG_START:
				handler.sendStart();
				break;

				case MSG_UPDATE:
				handler.sendStatus(
					((Integer)msg.getParam1()).intValue(), ((Integer)msg.getParam2()).intValue());
				break;
			
				case MSG_REQUEST:
				handler.sendRequest(
					(ResetReason)msg.getParam1());
				break;
			
				case MSG_CONFIG:
				// Only MSG_CONFIG needs the CallEvent subtype: six getParam values plus the five
				// operand fields give eleven arguments. For example, operand5 must hold an Integer
				// and operand1 through operand4 must hold Booleans.
				CallEvent msg_ = (CallEvent)msg;
				handler.sendConfig(
					((Integer)msg_.getParam1()).intValue(), ((Integer)msg_.getParam2()).intValue(),
					(String)msg_.getParam3(), (String)msg_.getParam4(), (String)msg_.getParam5(), ((Boolean)msg_.getParam6()).booleanValue(),
					((Boolean)msg_.operand1).booleanValue(), ((Boolean)msg_.operand2).booleanValue(), ((Boolean)msg_.operand3).booleanValue(),
					((Boolean)msg_.operand4).booleanValue(), ((Integer)msg_.operand5).intValue());
				break;
	
				case MSG_NAMED_UPDATE:
				handler.sendNamedUpdate(
					((Integer)msg.getParam1()).intValue(), ((Integer)msg.getParam2()).intValue(), 
					(String)msg.getParam3(), (String)msg.getParam4());
				break;
	
				case MSG_BULK_UPDATE:
				handler.sendBulkUpdate(
					((Integer)msg.getParam1()).intValue(), ((Integer)msg.getParam2()).intValue(), (String)msg.getParam3(),
					((Integer)msg.getParam4()).intValue(), ((Integer)msg.getParam5()).intValue(),
					(StateId)msg.getParam6(), ((Integer)msg.getParam7()).intValue(), ((Integer)msg.getParam8()).intValue(),
					((Integer)msg.getParam9()).intValue());
				break;
	
				case MSG_STOP:
				handler.sendStop();
				break;
	
				case MSG_LABEL:
				handler.sendLabel(
					((Integer)msg.getParam1()).intValue(), ((Integer)msg.getParam2()).intValue(),
					(String)msg.getParam3(), (String)msg.getParam4());
				break;
			
				case MSG_SLOT_UPDATE:
				handler.sendSlotUpdate(
					((Integer)msg.getParam1()).intValue(), ((Integer)msg.getParam2()).intValue(),
					((Integer)msg.getParam3()).intValue(), (StateId)msg.getParam4());
				break;

				case MSG_COUNT:
				handler.sendCount(
					((Integer)msg.getParam1()).intValue(), ((Integer)msg.getParam2()).intValue());
				break;
				
				case MSG_ASSIGNMENT:
				handler.sendAssignment(
					((Integer)msg.getParam1()).intValue(), (CallForwardMode)msg.getParam2(), (String)msg.getParam3());
				break;
	
				case MSG_ADD_ITEM:
				handler.sendAddItem(
					(CallControlManager)msg.getParam1());
				break;
	
				case MSG_REMOVE_ITEM:
				handler.sendRemoveItem(
					(CallControlManager)msg.getParam1());
				break;
	
				case MSG_ENABLED:
				handler.sendEnabled(
					((Boolean)msg.getParam1()).booleanValue());
				break;
	
				case MSG_LEVEL:
				handler.sendLevel(
					((Integer)msg.getParam1()).intValue(), ((Boolean)msg.getParam2()).booleanValue());
				break;
	
				// Unlike most cases, the Integer is passed boxed and not unboxed, so a null
				// parameter reaches sendIndex without failing here.
				case MSG_INDEX:
				handler.sendIndex(
					(Integer)msg.getParam1());
				break;
	
				case MSG_TEXT:
				handler.sendText(
					(String)msg.getParam1(), (String)msg.getParam2());
				break;
	
				case MSG_VISIBLE:
				handler.sendVisible(
					((Boolean)msg.getParam1()).booleanValue());
				break;
	
				// The Boolean is passed boxed here, and in MSG_MUTED below, so a null value is not
				// rejected by the dispatcher.
				case MSG_ACTIVE:
				handler.sendActive(
					(Boolean)msg.getParam1());
				break;
	
				case MSG_MUTED:
				handler.sendMuted(
					(Boolean)msg.getParam1());
				break;				
			}
		}
	}

	// ************************************* Statics ***************************************

	private static final short MSG_REQUEST = 4;
			
	/**
	 * The ids are declared out of order but run from 1 to 20 with no gaps. A repeated value would
	 * not compile, because switch case labels must be distinct.
	 */
	private static final short MSG_BULK_UPDATE	= 7;
			
	private static final short MSG_NAMED_UPDATE = 8;
			
	private static final short MSG_CONFIG = 5;
			
	private static final short MSG_STOP = 3;

	private static final short MSG_START = 1;

	private static final short MSG_UPDATE = 2;
			
	private static final short MSG_LABEL = 6;
	
	private static final short MSG_SLOT_UPDATE = 20;

	private static final short MSG_COUNT = 10;
	
	private static final short MSG_ASSIGNMENT = 9;

	private static final short MSG_ADD_ITEM = 11;

	private static final short MSG_REMOVE_ITEM = 12;

	private static final short MSG_ENABLED = 13;

	private static final short MSG_LEVEL = 14;

	private static final short MSG_INDEX = 15;

	private static final short MSG_TEXT = 16;

	private static final short MSG_VISIBLE = 17;

	private static final short MSG_ACTIVE = 18;

	private static final short MSG_MUTED = 19;
}
