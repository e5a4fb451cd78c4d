package cip.callagent;

import cip.system.Listener;
import cip.system.MessageFamily;

/** 
 * The CallStateListener interface allows an object to receive call state information.
 * 
 */
public interface CallStateListener extends Listener {
  /**
   * The family is used to identify the message family to the messaging system. 
   */
  public static final MessageFamily family =
    new CallAgentFactory265();

/**
 * The onCallStateChanged() callback delivers the call information and the call state.
 * @param callState Call State to send
 */
  public void onCallStateChanged(CtiResult result, CallStatus callInfo, CallState callState, String remoteChannel);
  

	/** The call agent's name for a refused dial request (CallAgent.dialExternal and the like). */
	default void reportError(CtiResult result, CallStatus callInfo, CallState callState, String remoteChannel) {
		onCallStateChanged(result, callInfo, callState, remoteChannel);
	}
}
// ----------------------------------------------------------------
