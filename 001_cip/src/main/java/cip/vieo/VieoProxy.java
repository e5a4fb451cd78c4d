/*
 * Turns each VieoService call into a Message of the VieoService family sent to the wrapped sink,
 * so the work runs wherever that sink delivers it. Ids 1 to 5 must match the cases in
 * MessageDispatcher. selectLine boxes the id as an Integer and passes the number as the second
 * parameter.
 */
package cip.vieo;

import cip.callagent.CallHandle;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * <b>VieoProxy</b> sends the VieoService calls as messages to a sink
 * 
 */
public final class VieoProxy extends Proxy implements VieoService {
	
	private static final short MSG_ENABLE = 1;
	private static final short MSG_DISABLE = 2;
	private static final short MSG_SELECT = 3;
	private static final short MSG_CALL_ADDED = 4;
	private static final short MSG_CALL_REMOVED = 5;
	
	// CONSTRUCTORS
	public VieoProxy(MessageSink2 sink) {
		super(sink);
	}

	// VieoService
	public void start() {
		getSink().sinkMessage(new Message(VieoService.FAMILY, this, MSG_ENABLE));
	}

	// VieoService
	public void stop() {
		getSink().sinkMessage(new Message(VieoService.FAMILY, this, MSG_DISABLE));
	}
	
	// VieoService
	public void selectLine(int id, String number) {
		getSink().sinkMessage(new Message(VieoService.FAMILY, this, MSG_SELECT, 
									new Integer(id), number));
	}
	
	// VieoService
	public void callAdded(CallHandle call) {
		getSink().sinkMessage(new Message(VieoService.FAMILY, this, 
				MSG_CALL_ADDED, call));
	}
	
	// VieoService
	public void callRemoved(CallHandle call) {
		getSink().sinkMessage(new Message(VieoService.FAMILY, this, 
				MSG_CALL_REMOVED, call));
	}
	
}
