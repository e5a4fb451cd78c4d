/*
 * Message family with ID 256, whose proxies are CallAgentNotifier instances wrapping the given
 * sink.
 */
package cip.callagent;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class CallAgentFamily2 extends MessageFamily {

    CallAgentFamily2() {
    }

    @Override
    public short getID() {
        // CallAgentSinkDispatcher compares families by this ID.
        return 256;
    }

    @Override
    public Proxy createProxy(MessageSink2 s2) {
        return new CallAgentNotifier(s2);
    }
}
