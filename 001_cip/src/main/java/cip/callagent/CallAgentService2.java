/*
 * Declares the commands the call agent layer accepts: adding and removing status listeners, and
 * dialing or starting calls by line id, address, index or external application. The interface
 * field factory is implicitly public static final, so a single CallAgentFactory264 is created when
 * the interface is initialised and is shared by every user.
 */
package cip.callagent;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 *	Interface for executing commands on call agent layer.
 */
public interface CallAgentService2 extends Listener
{

	// ******************* Call Listeners *******************

	void addListener(CallAgentStatusProxy p);
	
	void removeListener(CallAgentStatusProxy handler);

	void dialExternal(String line_id);
	void dialToAddress(String address, String line_id);
	void handleDialEvent(String line_id, CallModeType mode);
	void handleCallEvent(String address, String line_id, CallModeType mode);

	/**
	 * The line is always named by a string id, while the entry to dial is chosen by integer index.
	 */
	void dialAtIndex(int indirect, String line_id);

	void startExternalAppCall(String line_id, String name, int priority);

	void sendExternalDigits(String line_id, String name, int priority);

	// ******************* Factories ************************
	
	MessageFamily factory = new CallAgentFactory264();

}
