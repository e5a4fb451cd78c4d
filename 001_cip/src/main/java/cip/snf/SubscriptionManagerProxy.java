/*
 * Gives clients a SubscriptionManagerInterface that never calls the manager directly. Each method
 * wraps its arguments in a Message of the manager family and hands it to the sink. The message
 * code names the method, and SubscriptionManagerSink matches the same numbers to call the real
 * manager with the parameters in the same order. Nothing comes back to the caller.
 */
package cip.snf;

import app.StateId;
import cip.system.Proxy;

/**
 * Facilitates client calls to the <code>SubscriptionManager</code>.
 */
public final class SubscriptionManagerProxy extends Proxy implements SubscriptionManagerInterface
{
    /**
     * Message codes for each interface method.
     */
    private static final short SET_LISTENER_CODE = 0;
    /**
     * Codes 0 to 5 must stay aligned with the case labels in SubscriptionManagerSink, which uses
     * the literal numbers.
     */
    private static final short RENEW_CODE = 1;
    private static final short EXPIRE_CODE = 2;
    private static final short UPDATE_CODE = 3;
    private static final short AVAILABLE_CODE = 4;
    private static final short UNAVAILABLE_CODE = 5;

    /**
     * Constructs a proxy from a sink.
     */
    public SubscriptionManagerProxy(final cip.system.MessageSink2 sink) {
        // All six methods send their messages through this sink.
        super(sink);
    }   // END of Ctr()


    public void setSubscriptionListener(SubscriptionListener listener)
    {
        // The listener is the only parameter, sent with code 0.
        getSink().sinkMessage(new cip.system.Message(SubscriptionManagerInterface.family,
                                                     this,
                                                     SET_LISTENER_CODE,
                                                     listener
                                                     ));
    }   // END of setSubscriptionListener()


    public void renewSubscription(SubscriptionClient client, 
                                  SubscriptionKey transactionId) 
    {
        // Renew and expire share the same two-parameter shape and differ only in code: 1 for
        // renew, 2 for expire.
        getSink().sinkMessage(new cip.system.Message(SubscriptionManagerInterface.family,
                                                     this,
                                                     RENEW_CODE,
                                                     client,
                                                     transactionId
                                                     ));
    }   // END of renewSubscription()


    public void expireSubscription(SubscriptionClient client, 
                                   SubscriptionKey transactionId) 
    {
        getSink().sinkMessage(new cip.system.Message(SubscriptionManagerInterface.family,
                                                     this,
                                                     EXPIRE_CODE,
                                                     client,
                                                     transactionId
                                                     ));
    }   // END of expireSubscription()


    public void updateSubscription(SubscriptionClient client,
                                   SubscriptionKey transactionId, 
                                   StateId status) 
    {
        // For example, updateSubscription(client, key, busyStatus) becomes a code 3 message with
        // those three parameters. The sink's case 3 then hands them to the manager's
        // updateSubscription.
        getSink().sinkMessage(new cip.system.Message(SubscriptionManagerInterface.family,
                                                     this,
                                                     UPDATE_CODE,
                                                     client,
                                                     transactionId,
                                                     status
                                                     ));
    }   // END of updateSubscription()


     public void becomeAvailable() {
         // Availability messages carry no parameters; the sink's cases 4 and 5 call the manager's
         // methods without arguments.
         getSink().sinkMessage(new cip.system.Message(SubscriptionManagerInterface.family,
                                                      this,
                                                      AVAILABLE_CODE
                                                      ));
    }   // END of becomeAvailable()


    public void becomeUnavailable() {
         getSink().sinkMessage(new cip.system.Message(SubscriptionManagerInterface.family,
                                                      this,
                                                      UNAVAILABLE_CODE
                                                      ));
    }   // END of becomeUnavailable()


}   // END of SubscriptionManagerProxy class
