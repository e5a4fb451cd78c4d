package cip.snf;

/**
 * A utility class for the subscription manager to hold the details of a subscription
 */
class SubscriptionEntry
{

    /**
     * Associated callback
     */
    final SubscriptionCallback callback;

    /**
     * Subscription request - details of who is subscribing to what.
     */
    final SubscriptionTiming subscriber;

    /**
     * Transaction id
     */
    final SubscriptionKey transactionId;

    /**
     * Associated client of the subscription
     */
    final SubscriptionClient client;

    /**
     * Constructs an entry containing all the information needed to remove the subscrption and
     * to keep track of it.
     */
    SubscriptionEntry(final SubscriptionManager owner, 
                      final SubscriptionCallback callback,
                      final SubscriptionTiming subscriber,
                      final SubscriptionKey transactionId, 
                      final SubscriptionClient client)
    {
        // The four references are stored as passed, with no null checks. The manager checks them
        // before building an entry.
        this.callback = callback;
        this.subscriber = subscriber;
        this.transactionId = transactionId;
        this.client = client;
    }   // END CTOR

}   // END of SubscriptionEntry class
