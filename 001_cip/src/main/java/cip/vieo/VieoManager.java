package cip.vieo;

import cip.callagent.CallAgentCall;
import cip.callagent.CallHandle;
import cip.callagent.CallState;
import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * The video manager service of the media manager: a video session subscribes to it, and the
 * state and details of each call are sent through it to the video device.
 * Calls through a VieoMessageProxy arrive at a VieoDispatcher.
 */
public interface VieoManager extends Listener {

	MessageFamily FAMILY = new VieoFactory();

	void subscribeVieoListener(VieoService listener);

	void unsubscribeVieoListener(VieoService listener);

	void sendCallState(CallHandle call, CallState state);

	void sendCallInfo(CallHandle call, CallAgentCall record);
}
