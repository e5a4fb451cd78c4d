package cip.snf;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * An abstraction for all subscription servers
 */
public interface SubscriptionService extends Listener
{
    /**
     * Message Family for the subscription service interface
     */
    public final static MessageFamily family = new SubscriptionServiceFamily();

    /**
     * Implementation for the Subscribe API
     */
    public void subscribe (SubscriptionClient client,
                           SubscriptionKey transactionId,
                           SubscriptionTiming subscriber,
                           SubscriptionCallback callback);

    /**
     * Implementation for the Unsubscribe API
     */
    void unsubscribe (SubscriptionClient client,
                      SubscriptionKey transactionId,
                      SubscriptionCallback callback);
}
