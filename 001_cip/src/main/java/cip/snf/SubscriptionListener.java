package cip.snf;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * The interface for a clients to receive Subscription messages.
 */
public interface SubscriptionListener extends Listener
{

    /**
     * Message Family for this API
     */
    public final static MessageFamily family = new SubscriptionListenerFamily();

    /**
     * Called back when a client subscribes
     */
    public void subscribe(SubscriptionClient client, 
                          SubscriptionKey key,
                          SubscriptionTiming timing);


    /**
     * Called back when the subscription ends
     */
    public void unsubscribe(SubscriptionClient client, SubscriptionKey transactionId);


}   // END of SubscriptionListener class
