/*
 * Turns CallAgentListener2 calls into Message objects of CallAgentListener2.FAMILY and hands them
 * to the sink given at construction, so the work runs wherever that sink delivers them. Each
 * method maps to one message ID: add, remove or set channel.
 */
package cip.callagent;

import cip.app.Feature;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class CallAgentControlProxy extends Proxy implements CallAgentListener2 {

    /**
     * Message IDs that the receiver of this family decodes; these values must match on both sides.
     */
    private static final short MSG_ADD = 1;
    private static final short MSG_REMOVE = 2;
    private static final short MSG_SET_CHANNEL = 3;

    public CallAgentControlProxy(MessageSink2 sink) {

        super(sink);
    }

    @Override
    public void addHandler(CallAgentProxy item) {
        // Only plain CallAgentProxy instances are accepted, subclasses are rejected
        if (item.getClass() != CallAgentProxy.class) {
            throw new IllegalArgumentException();
        }

        getSink().sinkMessage(new Message(CallAgentListener2.FAMILY, this, MSG_ADD, item));
    }

    @Override
    public void removeHandler(CallAgentProxy item) {
        getSink().sinkMessage(new Message(CallAgentListener2.FAMILY, this, MSG_REMOVE, item));
    }

    @Override
    public void featureChanged(Feature feature, int channel) {
        // The channel is boxed as an Integer so it can travel as a message parameter.
        getSink().sinkMessage(new Message(CallAgentListener2.FAMILY, this, MSG_SET_CHANNEL, feature, new Integer(channel)));
    }
}
