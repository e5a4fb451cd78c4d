package cip.snf;

import cip.system.Proxy;
import cip.system.MessageFamily;
import cip.system.MessageSink2;

public class SubscriptionManagerFamily extends MessageFamily {

    SubscriptionManagerFamily() {
    }   // END of SubscriptionManagerFamily()

    /**
     * @return the unique identifier of this message family.
     */
    public short getID() {
        // Must stay distinct from the other families' ids; SubscriptionManagerSink compares
        // against it.
        return 0x1802;
    }   // END of getID()


    public Proxy createProxy(final MessageSink2 sink2) {
        return new SubscriptionManagerProxy(sink2);
    }   // END of createProxy()


}   // END of SubscriptionManagerFamily class
