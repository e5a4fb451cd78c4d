package cip.snf;

import cip.system.Proxy;
import cip.system.MessageFamily;
import cip.system.MessageSink2;

public class SubscriptionListenerFamily extends MessageFamily {

    // Can only be created by the framework package.
    SubscriptionListenerFamily() {
    }

    /**
     * Gets the message familys unique identifier.
     */
    public short getID() {
        // Must be distinct from the ids of the other subscription families.
        return 0x1803;
    }

    /**
     * Creates a <code>SubscriptionListenerProxy</code> that is both a <code>Proxy</code>
     * and a <code>SubscriptionListener</code>.
     */
    public Proxy createProxy(final MessageSink2 sink2) {
        return new SubscriptionListenerProxy(sink2);
    }

}   // END of SubscriptionListenerFamily class
