package cip.callagent;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * Listener for call agent events. The <code>messageFamily</code> field
 * identifies the message family of this interface.
 */
public interface CallAgentEvents extends Listener {

	/**
	 * Retrieval field for this interface's message family, used to register 
	 * and retrieve a registry.
	 */
	static final MessageFamily messageFamily = new CallAgentFactory257();
	
	/**
	 * Sent as message id 1 by CallAgentEventsProxy and delivered by CallAgentEventSink.
	 */
	void refresh();
}
