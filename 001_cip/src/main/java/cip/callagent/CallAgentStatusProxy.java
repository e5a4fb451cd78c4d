/*
 * Forwards each onCallStateChanged call as one Message of CallStateListener.family with ID 1 to
 * the sink given at construction. The message carries the result, call data, state and session id
 * as parameters, in that order.
 */
package cip.callagent;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class CallAgentStatusProxy extends Proxy implements CallStateListener {
    private static final short MESSAGE_ID = 1;

    public CallAgentStatusProxy(MessageSink2 sink) {
        super(sink);
    }

    @Override
    public void onCallStateChanged(CtiResult result, CallStatus callData, CallState message, String sessionId) {
        getSink().sinkMessage(new Message(CallStateListener.family, this, MESSAGE_ID, result, callData, message, sessionId));
    }
}
