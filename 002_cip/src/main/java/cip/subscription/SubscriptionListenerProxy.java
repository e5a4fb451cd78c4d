package cip.subscription;

import cip.system.ListenerHandle;
import cip.system.MessageSink;
import cip.system.ResetMessage;

/**
 * Posts SubscriptionListener calls as messages to a sink.
 *
 */
public final class SubscriptionListenerProxy
    extends ListenerHandle
    implements SubscriptionListener {


    /**
     * These ids overlap with the manager ids 0 and 1. Only the message family, defaultListener,
     * tells the two kinds apart.
     */
    private static final short SUBSCRIBE = 0;
    private static final short UNSUBSCRIBE = 1;

    /**
     * Create a proxy that posts the calls to a sink.
     *
     * @param sink The sink that receives the messages.
     */
    public SubscriptionListenerProxy(final MessageSink sink) {
        super(sink);
    }

    /**
     * Incoming subscription request.
     *
     * @param subscribee The subscribed item.
     * @param transId The transactionId of the subscription.
     * @param subInfo The originator of the subscription.
     */
    public void onSubscription(
        final IconMenuItem subscribee,
        final TransactionId transId,
        final SubscriberInfo subInfo) {

        // Sent as param1 to param3 in this order: subscribee, transId, subInfo. A receiver must
        // read them in the same order.
        getSink().sinkMessage(
            new ResetMessage(
                SubscriptionListener.defaultListener,
                this,
                SUBSCRIBE,
                subscribee,
                transId,
                subInfo));
    }

    /**
     * Incoming unsubscription request.
     *
     * @param subscribee The subscribed item.
     * @param transId The transactionId used to identify the subscription.
     */
    public void onUnsubscription(
        final IconMenuItem subscribee,
        final TransactionId transId) {

        // Carries only the subscribee and transId, so a receiver gets no subscriber information on
        // unsubscribe.
        getSink().sinkMessage(
            new ResetMessage(
                SubscriptionListener.defaultListener,
                this,
                UNSUBSCRIBE,
                subscribee,
                transId));
    }

   
}
