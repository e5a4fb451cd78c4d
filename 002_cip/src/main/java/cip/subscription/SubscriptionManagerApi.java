package cip.subscription;

import cip.app.InterfaceKey;
import cip.system.MessageKey;
import cip.system.ServiceInterface;

/**
 * Interface of the subscription manager: listener registration,
 * availability and control of single subscriptions.
 *
 */

public interface SubscriptionManagerApi extends ServiceInterface {
    /**
     * Message family for manager messages. SubscriptionManagerProxy tags its messages with it and
     * SubscriptionManagerSink compares its ID. Messages posted under any other key are ignored by
     * the sink, so both sides must use this one.
     */
    MessageKey defaultManager = new DefaultPushHandler();

    /**
     * Sets the listener.
     *
     * @param listener The listener as a SubscriptionListener to notify
     * on a subscription or unsubscription.
     */
    void setListener(SubscriptionListener listener);

    /**
     * Allows subscriptions to pass to
     * <code>SubscriptionListener</code>.
     */
    void setAvailable();

    /**
     * Blocks the flow of subscriptions to
     * <code>SubscriptionListener</code> and ends all
     * subscriptions.
     */
    void setUnavailable();

    /**
     * Accept a subscription.
     *
     * @param subscribee The subscribed item.
     * @param trans The transactionId used to identify the subscription.
     */
    void acceptSubscription(
        IconMenuItem subscribee,
        TransactionId trans);

    /**
     * End a subscription.
     *
     * @param subscribee The subscribed item.
     * @param trans The transactionId used to identify the subscription.
     */
    void endSubscription(
        IconMenuItem subscribee,
        TransactionId trans);

    /**
     * Update a subscription.
     *
     * @param subscribee The subscribed item.
     * @param trans The transactionId used to identify the subscription.
     * @param updateKey A key containing all the updated values.
     */
    void updateSubscription(IconMenuItem subscribee,
                TransactionId trans,
                InterfaceKey updateKey);

}
