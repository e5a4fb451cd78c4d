package cip.callagent;

import app.ApplicationWindowListener;
import cip.app.Feature;
import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * This interface defines methods for listening to call agent selection item 
 * related events. 
 **/
public interface CallEventListener2 extends ApplicationWindowListener, Listener, cip.system.ServiceInterface {

	/**
	 * Retrieval field for this interface's message family, used to register 
	 * and retrieve a registry.
	 */
	static final MessageFamily DISPATCHER = new CallAgentFactory262();
	
	/**
	 * This family is exposed as DISPATCHER rather than messageFamily. Every method returns void.
	 */
	void onFeatureChanged(IntegerArrayKey agentKey, boolean activate);
	void onCallUpdate(CallKey agentKey, CallAgentListener item);
	void onStart();
	void onStop();
	void onCallAnswered(CallKey agentKey);
	void onCallHeld(CallKey agentKey);
	void onCallEnded(CallKey agentKey);
	void featureChanged(Feature itemKey);
	void onStatus(boolean setting, int number, long millis);
}
