package cip.subscription;

import cip.system.MessageKey;
import cip.system.ServiceInterface;

/**
 * This class is the module-level interface that receives subscribe and
 * unsubscribe calls.  It is meant to be registered with the
 * SubscriptionManager.
 *
 */

public interface SubscriptionListener extends ServiceInterface {
    /**
     * Message family shared by listener messages. SubscriptionListenerProxy tags its ResetMessages
     * with it.
     */
    MessageKey defaultListener = new SubscriptionListenerStub();

    /**
     * Called when the subscription is made.
     *
     * @param subscribee The subscribed item.
     * @param transId The transactionId of the subscription.
     * @param subInfo The information about the subscriber.
     */
    void onSubscription(
        IconMenuItem subscribee,
        TransactionId transId,
        SubscriberInfo subInfo);

    /**
     * Called when the unsubscription happens.
     *
     * @param subscribee The subscribed item.
     * @param trans The transactionId to unsubscribe.
     */
    void onUnsubscription(IconMenuItem subscribee, TransactionId trans);

 
}
