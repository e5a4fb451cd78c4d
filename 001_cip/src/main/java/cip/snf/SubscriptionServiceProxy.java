/*
 * Stands in for a SubscriptionService by packing subscribe and unsubscribe into Messages of the
 * service family for its sink. SubscriptionServiceSink reads the same codes, 0 and 1, and casts
 * the parameters back by position to call the manager's methods.
 */
package cip.snf;

import cip.system.Proxy;

public final class SubscriptionServiceProxy extends Proxy implements SubscriptionService
{
    /**
     * Message codes for each interface method.
     */
    private static final short SUBSCRIBE_CODE = 0;
    /**
     * These codes must match the case labels in SubscriptionServiceSink.
     */
    private static final short UNSUBSCRIBE_CODE = 1;

    /**
     * Constructs a proxy from a sink.
     */
    public SubscriptionServiceProxy(final cip.system.MessageSink2 sink) {
        super(sink);
    }   // END of CTOR


    /**
     * Implementation of the subscription interface
     */
    public void subscribe(SubscriptionClient client,
                          SubscriptionKey transactionId,
                          SubscriptionTiming subscriber,
                          SubscriptionCallback callback)
    {
        // The callback travels as the fourth parameter, so the manager can store it with the
        // subscription entry and report status changes, expiry or rejection to it later.
        getSink().sinkMessage(new cip.system.Message(SubscriptionService.family,
                                                     this,
                                                     SUBSCRIBE_CODE,
                                                     client,
                                                     transactionId,
                                                     subscriber,
                                                     callback));
    }   // END of subscribe()


     public void unsubscribe (SubscriptionClient client,
                              SubscriptionKey transactionId,
                              SubscriptionCallback callback)
     {
         // Unsubscribe carries three parameters, with the callback last.
         getSink().sinkMessage(new cip.system.Message(SubscriptionService.family,
                                                      this,
                                                      UNSUBSCRIBE_CODE,
                                                      client,
                                                      transactionId,
                                                      callback));
     }   // END of unsubscribe()


}   // END of SubscriptionServiceProxy class
