package cip.snf;

import app.StateId;
import cip.system.Listener;
import cip.system.MessageFamily;

/**
* <code>SubscriptionManagerInterface</code> is the interface for the implementer
* of the <code>SubscriptionService</code> or <code>SubscriptionListener</code> to
* manage subscriptions.
*/

public interface SubscriptionManagerInterface extends Listener
{
    /**
     * Message Family for this API
     */
    public final static MessageFamily family = new SubscriptionManagerFamily();


    /**
     * Specificies the subscription listener
     */
    public void setSubscriptionListener(SubscriptionListener subscriptionListener);


    /**
     * Is called to inform the listener that the subscription is now available
     */
    public void becomeAvailable();


    /**
     * Is called to inform the listener that the subscription is no longer available
     */
    public void becomeUnavailable();


    /**
     * Renew subscription
     */
    public void renewSubscription (SubscriptionClient client, SubscriptionKey transactionId);

    /**
     * Expire subscription
     */
    public void expireSubscription (SubscriptionClient client, SubscriptionKey transactionId);

    /**
     * Update subscription
     */
    public void updateSubscription(SubscriptionClient client,
                                   SubscriptionKey transactionId,
                                   StateId status);


}   // END of SubscriptionManagerInterface class
