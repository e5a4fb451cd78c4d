/*
 * Holds the record for one observed call: its line and call numbers, a handle built from them, its
 * direction, attribute and global id, and a current and previous state taken from the shared
 * StateProcessor instances in StateHandler. updateState turns a numeric state code into a
 * processor through StateHandler.map_state, keeps the old state, and then hands this call to the
 * new state's process method. refreshState runs process again on the current state without
 * changing it. The is* predicates compare the current state by equals against those shared
 * instances, and ObservedCallList relies on them for its queries across all calls. Dialing,
 * proceeded, privacy and the multicast listen address are plain fields with setters and getters
 * and never change the state.
 */
package cip.sipcc;

import cip.callagent.CallHandle;
import cip.callagent.CallId;
import cip.callagent.CallDirection;
import cip.callagent.IndexedKey;
import cip.logger.LogLevel;

public class ObservedCall {

	/**
	 * Always one of the shared StateHandler constants, so comparing with equals against those
	 * constants identifies the state.
	 */
	private StateProcessor state;
	/**
	 * Takes the outgoing state each time updateState accepts a change.
	 */
	private StateProcessor prevState;
	private int lineId;
	private int callId;
	private CallHandle handle;
	private CallDirection type;
    private CallId globalCallId;
	private int callAttr;
    private boolean dialing = false;
	/**
	 * Multicast listen address stored as an int; it is 0 until setMcastListenIp is called.
	 */
	private int listenIp = 0;	

	private boolean isPrivate = false;
	private boolean proceeded = false;
	/* Call Atributes */
	public static final int CALL_ATTR_BARGING      = 3;
	public static final int CALL_ATTR_XFER_CONSULT = 1;
	public static final int CALL_ATTR_CONF_CONSULT = 2;
	public static final int CALL_ATTR_ICOM         = 4;
	public static final int CALL_ATTR_NORMAL       = 0;
	
	/* Call Types */
	public static final int CALL_TYPE_NONE         = 0;
	public static final int CALL_TYPE_INCOMING     = 1;
	public static final int CALL_TYPE_OUTGOING     = 2;
	public static final int CALL_TYPE_FORWARD      = 3;
	
	public ObservedCall(int lineId, int callId, CallDirection type, int callAttr, CallId globalCallId) {
		// Both the current and previous state start on hook, so a new call is idle and not active.
		state = prevState = StateHandler.ONHOOK;
		this.lineId = lineId;
		this.callId = callId;
		// The handle pairs the line id with the call id; ObservedCallList keys its ring-in list on
		// this handle but keys its table on the call id alone.
		this.handle = new IndexedKey(lineId,callId);
		this.type = type;
		this.callAttr = callAttr;
		this.globalCallId = globalCallId;
		
		this.isPrivate = false;
	}

	final int getLineId() {
		return lineId;
	}
	
    final int getCallId() {
    	return this.callId;
    }   
    
    final CallHandle getHandle() {
        return handle;
    }

    final CallDirection getCallType(){
    	return type;
    }
    
    final CallId getGlobalId(){
    	return globalCallId;
    }
    
    final void setGlobalId(CallId globalCallId){
    	this.globalCallId = globalCallId;
    }
    
    final void setCallType(CallDirection callType){
    	this.type = callType;
    }
    	
    final void updateCallType(int newCallType){
        if(newCallType == CALL_TYPE_INCOMING){
        	 this.type = CallDirection.INBOUND;
        }else if(newCallType == CALL_TYPE_OUTGOING){
          		 this.type = CallDirection.OUTBOUND;
        }else if(newCallType == CALL_TYPE_FORWARD){
          		 this.type = CallDirection.FORWARD;
        }     	
    }
    
    final void setPrivacy(boolean activateprivacy){
    	isPrivate = activateprivacy;
    }
    
    final boolean isPrivate(){
    	return isPrivate;
    }
    
    final int getCallAttr(){
    	return this.callAttr;
    }
    
    final void setCallAttr(int callAttr){
        this.callAttr = callAttr;
    }
    
    final StateProcessor getState() {
    	return this.state;
    }
    
    /**
     * Active means any state except on hook, hold, ring-in, hold-reverted and remote-in-use, so
     * offhook, dialing, ringout, proceeding, connected, conferenced, busy, error, whisper and
     * IGNORE all count as active.
     */
    final boolean isActive(){
       	if (!state.equals(StateHandler.ONHOOK) && !state.equals(StateHandler.HOLD) && !state.equals(StateHandler.RINGIN)
               	&& !state.equals(StateHandler.HOLDREVERTED) && !state.equals(StateHandler.REMINUSE)){
       		return true;
       	}
        return false;
    }

    /**
     * Idle covers only remote-in-use and on hook, so a held or ringing call is neither active nor
     * idle.
     */
    final boolean isIdle(){
       	if (state.equals(StateHandler.REMINUSE) || state.equals(StateHandler.ONHOOK)){
       		return true;
       	}
        return false;
    }
    
    final boolean isConnected(){
       	if (state.equals(StateHandler.CONNECTED) || state.equals(StateHandler.CONFD)){
       		return true;
       	}
        return false;
    }

    final boolean isOffHook(){
       	if (state.equals(StateHandler.OFFHOOK)){
       		return true;
       	}
        return false;
    }

    final boolean isHeld(){
       	if (state.equals(StateHandler.HOLD)){
       		return true;
       	}
        return false;
    }
    
    final boolean isReverting(){
       	if (state.equals(StateHandler.HOLDREVERTED)){
            return true;
       	}
        return false;
    }

    final boolean isRingin(){
        if (state.equals(StateHandler.RINGIN)){
            return true;
       	}
        return false;
    }

    final boolean isWhispering(){
        if (state.equals(StateHandler.WHISPER)){
            return true;
       	}
        return false;
    }
   
    /**
     * Forming states are busy, ringout, proceeding and error; ObservedCallList uses this test to
     * decide when speed dial or messages are ignored.
     */
    final boolean isInFormingState(){
       	if (state.equals(StateHandler.BUSY) ||
       	    state.equals(StateHandler.RINGOUT) ||
       	    state.equals(StateHandler.PROCEEDING) ||
       	    state.equals(StateHandler.ERROR)){
       		return true;
       	}
        return false;
    }
    
    final void setDialing(boolean dialing) {
    	this.dialing = dialing;
    }
    
    final boolean isDialing() {
    	return this.dialing;
    }

     final void setProceeded(boolean proceeded) {
    	this.proceeded = proceeded; 
    }
    
    final boolean isProceeded() {
    	return this.proceeded;
    }
    
    final int getMcastListenIp() {
        return listenIp;
    }
    
    final void setMcastListenIp(int listenIp) {
        this.listenIp = listenIp;
    }

	/**
	 * Always returns 0. Code 7 maps to IGNORE in map_state, but it is dropped here before mapping,
	 * so both state fields stay as they were; other unknown codes still map to IGNORE and are
	 * applied.
	 */
	int updateState(int newState) {
		// state 7 is the undefined state and is ignored
		if(newState == 7) {
			return 0;
		}
		
		StateProcessor s = StateHandler.map_state(newState);
		// A second hold on a call already held is dropped, so prevState keeps the state from
		// before the hold and the hold processor does not run again.
		if(this.state.equals(StateHandler.HOLD) && s.equals(StateHandler.HOLD)) {
			return 0;
		}
		
		prevState = state;
		state = s;
		// process runs only after state has been assigned, so the processor sees this call already
		// in its new state.
		state.process(this);

		return 0;
	}
	
    int refreshState(){
     
        if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
        SipCcLogger.logSink.info(getClass().getName(), " ", "refreshState(): state=" + state);
  
        // Runs the current processor again without touching prevState; always returns 0.
        state.process(this);
        return 0;
     }


}
