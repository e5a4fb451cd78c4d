package cip.snf;

import app.StateId;
import cip.system.Proxy;

/**
 * Sends each callback as a SubscriptionCallback message through the sink.
 */
public final class SubscriptionCallbackProxy extends Proxy implements SubscriptionCallback
{
    /**
     * Message codes for each interface method.
     */
    private static final short EXPIRED_CODE = 0;
    /**
     * Codes must match the case labels in SubscriptionCallbackSink. Status is 1 and rejected is 2,
     * which is not the method order.
     */
    private static final short STATUS_CODE = 1;
    private static final short REJECTED_CODE = 2;


    /**
     * Constructs a proxy from a sink.
     */
    public SubscriptionCallbackProxy(final cip.system.MessageSink2 sink) {
        super(sink);
    }


    /**
     * Handle the onExpired callback
     */
    public void onExpired(SubscriptionClient client, SubscriptionKey key)
    {
        // client and key become parameters 1 and 2, the order in which the sink reads them back.
        getSink().sinkMessage(
            new cip.system.Message(
                SubscriptionCallback.family,
                this,
                EXPIRED_CODE,
                client,
                key
            )
        );
    }   // END of onExpired()


     /**
      * Handle the onRejected callback
      */
     public void onRejected(SubscriptionClient client, SubscriptionKey key)
     {
         getSink().sinkMessage(
             new cip.system.Message(
                 SubscriptionCallback.family,
                 this,
                 REJECTED_CODE,
                 client,
                 key
             )
         );
     }   // END of onRejected()


    /**
     * Handle the onStatusChanged callback
     */
    public void onStatusChanged(SubscriptionClient client, SubscriptionKey key, StateId status)
    {
        getSink().sinkMessage(
            new cip.system.Message(
                SubscriptionCallback.family,
                this,
                STATUS_CODE,
                client,
                key,
                status
            )
        );
    }   // END of onStatusChanged()


}   // END of SubscriptionCallbackProxy class
