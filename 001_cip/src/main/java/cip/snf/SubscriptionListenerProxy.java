/*
 * Stands in for a SubscriptionListener by packing each call into a Message of
 * SubscriptionListener.family and handing it to the sink given at construction. subscribe travels
 * with code 0 and three parameters, and unsubscribe with code 1 and two. Nothing is returned to
 * the caller.
 */
package cip.snf;

import cip.system.Proxy;

public final class SubscriptionListenerProxy extends Proxy implements SubscriptionListener
{

    /**
     * Message codes for each interface method.
     */
    private static final short SUBSCRIBE_CODE = 0;
    /**
     * Whatever dispatches these messages must use the same numbers to pick the method.
     */
    private static final short UNSUBSCRIBE_CODE = 1;

    /**
     * Constructs a proxy from a sink.
     */
    public SubscriptionListenerProxy(final cip.system.MessageSink2 sink) {
        // Every message this proxy builds goes to this sink.
        super(sink);
    }   // END of CTOR


    /**
     * Implementation of SubscriptionListener
     */
    public void subscribe(SubscriptionClient client,
                          SubscriptionKey transactionId,
                          SubscriptionTiming subscriber)
    {
        // Parameters stay in call order (client, key, then timing), so the receiver reads them
        // back by position.
        getSink().sinkMessage(new cip.system.Message(SubscriptionListener.family,
                                                     this,
                                                     SUBSCRIBE_CODE,
                                                     client,
                                                     transactionId,
                                                     subscriber
                                                     ));
    }   // END of subscribe()


    /**
     * Implementation of SubscriptionListener
     */
    public void unsubscribe(SubscriptionClient client,
                            SubscriptionKey transactionId)
    {
        getSink().sinkMessage(new cip.system.Message(SubscriptionListener.family,
                                                     this,
                                                     UNSUBSCRIBE_CODE,
                                                     client,
                                                     transactionId
                                                     ));
    }   // END of unsubscribe()


}   // END of SubscriptionListenerProxy class
