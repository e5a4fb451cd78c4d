package cip.snf;

import cip.system.Proxy;
import cip.system.MessageFamily;
import cip.system.MessageSink2;

public class SubscriptionCallbackFamily extends MessageFamily {

    // Can only be created by the framework package.
    SubscriptionCallbackFamily() {
    }

    /**
     * Gets the message familys unique identifier.
     */
    public short getID() {
        // Must differ from the other subscription family ids; SubscriptionCallbackSink matches
        // messages by this value.
        return 0x1801;
    }

    /**
     * Creates a <code>SubscriptionCallbackProxy</code> that is both a <code>Proxy</code>
     * and a <code>SubscriptionCallback</code>.
     */
    public Proxy createProxy(final MessageSink2 sink2) {
        return new SubscriptionCallbackProxy(sink2);
    }

}   // END of SubscriptionCallbackFamily class
