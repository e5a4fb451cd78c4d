package cip.snf;

import cip.system.Proxy;
import cip.system.MessageFamily;
import cip.system.MessageSink2;

public class SubscriptionServiceFamily extends MessageFamily {

    // Can only be created by the framework.
    SubscriptionServiceFamily() {
    }

    /**
     * Gets the message familys unique identifier.
     */
    public short getID() {
        // Must differ from the other subscription families' ids, because sinks pick messages by
        // comparing this value.
        return 0x1800;
    }

    /**
     * Creates a <code>SubscriptionServiceProxy</code> that is both a <code>Proxy</code>
     * and a <code>SubscriptionService</code>.
     */
    public Proxy createProxy(final MessageSink2 sink2) {
        return new SubscriptionServiceProxy(sink2);
    }   // END of createProxy()

}   // END of SubscriptionServiceFamily class
