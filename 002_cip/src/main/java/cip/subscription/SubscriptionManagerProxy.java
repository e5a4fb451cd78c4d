package cip.subscription;

import cip.app.InterfaceKey;
import cip.system.ListenerHandle;
import cip.system.MessageSink;
import cip.system.ResetMessage;

/**
 * Posts SubscriptionManagerApi calls as messages to a sink.
 *
 */
public final class SubscriptionManagerProxy
    extends ListenerHandle
    implements SubscriptionManagerApi  {

    /**
     * SubscriptionManagerSink matches these ids by number, 0 to 5. Changing or reordering one here
     * needs the same change in its switch.
     */
    private static final short SET_LISTENER = 0;
    private static final short ACCEPT_SUBSCRIPTION = 1;
    private static final short END_SUBSCRIPTION = 2;
    private static final short UPDATE_SUBSCRIPTION = 3;
    private static final short SET_AVAILABLE = 4;
    private static final short SET_UNAVAILABLE = 5;

    /**
     * Create a proxy that posts the calls to a sink.
     *
     * @param sink The sink that receives the messages.
     */
    public SubscriptionManagerProxy(final MessageSink sink) {
        // Arguments are not checked here. The manager's null checks apply only when the sink
        // delivers the message.
        super(sink);
    }

    /**
     * Sets the listener.
     *
     * @param listener The listener as a SubscriptionListener to notify
     * on a subscription or unsubscription.
     */
    public void setListener(final SubscriptionListener listener) {
        // A null listener travels in the message and clears the manager's listener on delivery.
        getSink().sinkMessage(
            new ResetMessage(
                SubscriptionManagerApi.defaultManager,
                this,
                SET_LISTENER,
                listener));
    }

    /**
     * Accept a subscription.
     *
     * @param subscribee The subscribed item.
     * @param trans The transactionId used to identify the subscription.
     */
    public void acceptSubscription(
        IconMenuItem subscribee,
        TransactionId trans) {

        getSink().sinkMessage(
            new ResetMessage(
                SubscriptionManagerApi.defaultManager,
                this,
                ACCEPT_SUBSCRIPTION,
                subscribee,
                trans));
    }

    /**
     * End a subscription.
     *
     * @param subscribee The subscribed item.
     * @param trans The transactionId used to identify the subscription.
     */
    public void endSubscription(
        IconMenuItem subscribee,
        TransactionId trans) {

        getSink().sinkMessage(
            new ResetMessage(
                SubscriptionManagerApi.defaultManager,
                this,
                END_SUBSCRIPTION,
                subscribee,
                trans));
    }

    /**
     * Update a subscription.
     *
     * @param subscribee The subscribed item.
     * @param trans The transactionId used to identify the subscription.
     * @param updateKey A key containing all the updated values.
     */
    public void updateSubscription(
        IconMenuItem subscribee,
        TransactionId trans,
        InterfaceKey updateKey) {

        // The parameter order must match the getParam1 to getParam3 casts in
        // SubscriptionManagerSink.
        getSink().sinkMessage(
            new ResetMessage(
                SubscriptionManagerApi.defaultManager,
                this,
                UPDATE_SUBSCRIPTION,
                subscribee,
                trans,
                updateKey));
    }

    /**
     * Allows subscriptions to pass to
     * <code>SubscriptionListener</code>.
     */
    public void setAvailable() {
        // Carries no parameters. The sink calls setAvailable from the id alone.
        getSink().sinkMessage(
            new ResetMessage(
                SubscriptionManagerApi.defaultManager,
                this,
                SET_AVAILABLE));
    }

    /**
     * Blocks the flow of subscriptions to
     * <code>SubscriptionListener</code> and ends all
     * subscriptions.
     */
    public void setUnavailable() {
        getSink().sinkMessage(
            new ResetMessage(
                SubscriptionManagerApi.defaultManager,
                this,
                SET_UNAVAILABLE));
    }

}
