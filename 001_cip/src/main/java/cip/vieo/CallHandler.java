/*
 * Follows one call for the Vieo manager. Once attached, it receives call feature events through a
 * proxy registered with the call control. On each line update it forwards the call state and the
 * call info to the manager. It also drives the call through that control: onStart answers the call
 * and onStop ends it. attach must come before detach, which unregisters and releases the same
 * proxy.
 */
package cip.vieo;

import cip.app.Feature;
import cip.callagent.CallAgentCall;
import cip.callagent.CallAgentListener;
import cip.callagent.CallControlSink;
import cip.callagent.CallEventSender;
import cip.callagent.CallFeature;
import cip.callagent.CallFeatureListener;
import cip.callagent.CallKey;
import cip.callagent.CallState;
import cip.system.Proxy;
import cip.system.QueueManager;

/**
 *  <b>CallHandler</b> forwards the state and status of one call to the Vieo manager
 *  
 */
final class CallHandler implements CallFeatureListener {
	private StringBuffer buffer = new StringBuffer(24);
	private QueueManager scheduler;
	private Proxy subscription; 
	
	private CallAgentListener callControl;
	private VieoManager manager;
	private ProxyManager proxyManager;
	protected CallKey call;
	private CallState state = CallState.INACTIVE;
	private CallAgentCall currentStatus;

	CallHandler(CallKey call, CallAgentListener callControl, QueueManager scheduler, 
			VieoManager manager, ProxyManager proxyManager) {
		this.callControl = callControl;
		this.scheduler = scheduler;
		this.manager = manager;
		this.proxyManager = proxyManager;
		
		this.call = call;
	}
	
	protected void setCall(CallKey call) {
		this.call = call;
	}
	
	/**
	 * The state is sent only when it changes. The first update goes out unless it is INACTIVE, the
	 * starting value.
	 */
	private void updateState(CallState state) {
       if (!this.state.equals(state)) {
			manager.sendCallState(call, state);	
			this.state = state;
       }
	}
	
	/**
	 * The info is sent when none has been sent yet, when the current state is anything but
	 * INACTIVE, or when it differs from the last info sent. Repeats are therefore suppressed only
	 * while the call is INACTIVE.
	 */
	private void updateStatus(CallAgentCall status) {
		if (currentStatus==null || !state.equals(CallState.INACTIVE)
        			|| !currentStatus.equals(status)) {
        	manager.sendCallInfo(call, status);
			currentStatus = status;
        }
    }
	
	public void onCallLine(CallKey call, Feature status)
	{
		// Updates are dropped while the proxy manager is not enabled. The state is updated first,
		// so updateStatus tests the new state.
		if (proxyManager.enabled)
		{
			updateState(CallState.fromValue(status.getState()));
			updateStatus((CallAgentCall)status);
		}
    }
		

	
	
    protected void onStart() {
    	callControl.featureChanged(CallFeature.ANSWER, 0);
    }
	
    
	
    protected void onStop() {
    	callControl.featureChanged(CallFeature.END, 0);
    }
	
    
	public void onCallFlag(CallKey call, boolean status) {
	}
	
	
	
	public void onCallText(CallKey call, String status) { 
	}

	
	
	public void onCallParticipants(CallKey call, Feature[] status) {
	}
	

	
	public void onCallAnswered(CallKey call) {
	}
	
	
	
	public void onCallHeld(CallKey call) {
    }

	
	
	public void onCallKey(CallKey call, char key) {
	}
	
	
	
	public void onCallResumed(CallKey call) {
	}
	
	
	
	protected void attach() {
		subscription = scheduler.createProxy(
				new CallControlSink(this), CallFeatureListener.FAMILY);
		callControl.addCallLine((CallEventSender)subscription);
	}
	
    
	
	protected void detach()	{
		callControl.removeCallLine((CallEventSender)subscription);
		scheduler.release(subscription);
	}
	
	
}
