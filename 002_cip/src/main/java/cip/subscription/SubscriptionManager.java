package cip.subscription;

import cip.app.InterfaceKey;
import cip.logger.LogLevel;
import cip.system.ListenerHandle;
import cip.system.ModuleBase;
import cip.system.ModuleCallbacks;
import cip.system.ServiceInterface;
import cip.system.SystemManager;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps the table of subscriptions and reports them to a single listener, but only while
 * available. Queued calls reach it through SubscriptionManagerSink.
 */
public final class SubscriptionManager extends ModuleBase
    implements SubscriptionPort, SubscriptionManagerApi, ModuleCallbacks {

    private SubscriptionPort subscriptionPort;

    private SubscriptionManagerApi managerPort;

    private SubscriptionListener listener;

    // Subscriptions keyed by transaction id.
    private final Hashtable subscriptions = new Hashtable();

    /**
     * Starts false. Subscriptions added before setAvailable are stored but not reported, and
     * setAvailable replays them all.
     */
    private boolean available = false;

    /**
     * Registers the message sinks and the module interfaces.
     *
     */
    public boolean onPreload() {
        // Without a queue manager both ports stay null, and getInterface then returns null for
        // both interfaces.
        if (getQueueManager() != null) {
            subscriptionPort = (SubscriptionPort)
                getQueueManager().addListener(
                    new SubscriptionPortSink(this), SubscriptionPort.defaultPort);

            managerPort = (SubscriptionManagerApi)
                getQueueManager().addListener(
                    new SubscriptionManagerSink(this), SubscriptionManagerApi.defaultManager);
        }

        // Registration happens in preload so that other modules can look this one up in their own
        // onLoad.
        SystemManager.registerModule(SubscriptionPort.class, this);

        SystemManager.registerModule(SubscriptionManagerApi.class, this);

        return super.onPreload();
    }

    public boolean onLoad() {
        SnfGlobals.keyRegistry
            .register(SnfGlobals.subscriptionKey, SnfGlobals.managerKey);
        return super.onLoad();
    }

    public void onUnload() {
        if (getQueueManager() != null) {
            getQueueManager().removeListener((ListenerHandle) subscriptionPort);

            getQueueManager().removeListener((ListenerHandle) managerPort);
        }

        SystemManager.unregisterModule(SubscriptionPort.class);

        SystemManager.unregisterModule(SubscriptionManagerApi.class);

        // Resets TransactionId state and empties the table together, so a reload starts with no
        // stale entries.
        TransactionId.reset();

        subscriptions.clear();

        SnfGlobals.keyRegistry.unregister(SnfGlobals.subscriptionKey);
        super.onUnload();
    }

    /**
     * Returns the handles obtained from the queue manager, not this object. Returns null for a
     * null or unknown class.
     */
    public ServiceInterface getInterface(Class interfaceName) {
        ServiceInterface rv = null;

        if (interfaceName != null) {
            if (interfaceName.equals(SubscriptionPort.class)) {
                rv = subscriptionPort;
            } else if (interfaceName.equals(SubscriptionManagerApi.class)) {
                rv = managerPort;
            }
        }

        return rv;
    }

    /**
     * Adds a subscription to the table.  If the listener is registered
     * and subscriptions are available, it is notified through
     * SubscriptionListener.onSubscription.
     *
     * @param subscribee The subscribed item.
     * @param tmpId The transaction id identifying the subscription.
     * @param sub The information about the requestor.
     * @param maker The platform handling the subscription.
     */
    public void addSubscription(
            final IconMenuItem subscribee,
            final TransactionId tmpId,
            final SubscriberInfo sub,
            final Platform maker) {

        if (tmpId == null || subscribee == null
            || sub == null || maker == null) {
            throw new IllegalArgumentException("Null passed in");
        }

        //Make sure it's not in use.  Throw an exception if it is.
        if (subscriptions.get(tmpId) == null) {
            // The listener is told before the entry is stored. If it throws, the subscription is
            // not added.
            if (listener != null && available) {
                listener.onSubscription(subscribee, tmpId, sub);
            }

            // Put the session in the table by key.
            subscriptions.put(tmpId,
                              new CapfInfo(this,
                                           maker,
                                           sub,
                                           tmpId,
                                           subscribee));
        }
        else {
            // A duplicate id leaves the stored entry unchanged and the listener is not called.
            throw new IllegalArgumentException("Transaction ID already in use");
        }

        // Log Subscription here.
        if (SnfGlobals.isLoggable(LogLevel.INFO)) {
            // While INFO logging is on, sub must be a BasicSubscriberInfo. Otherwise
            // ClassCastException is thrown here after the entry is already stored.
            SnfGlobals.logger.log(getClass().getName(), "?",
                String.valueOf(new StringBuffer("Subscription: ")
                               .append(tmpId.getValue())
                               .append(" Subscribee: ")
                               .append(((BasicSubscriberInfo) sub).subscribee)
                               .append(" Subscriber")
                               .append(((BasicSubscriberInfo) sub).subscriber)));
        }

    }

    /**
     * Removes a subscription from the table, if registered the listener
     * will be notified through the onUnsubscription method.
     *
     * @param subscribee The subscribed item.
     * @param transId The transaction to remove.
     * @param platform The source of the transaction.
     */
    public void removeSubscription(
            final IconMenuItem subscribee,
            final TransactionId transId,
            final Platform platform) {

        if (transId == null || subscribee == null) {
            throw new IllegalArgumentException("Null data passed in");
        }

        // Test to see if transaction id is valid
        if (subscriptions.get(transId) != null) {
            // Notify the module that they need to free the transaction
            if (listener != null && available) {
                // The listener runs before removal, so the entry is still in the table during the
                // callback.
                listener.onUnsubscription(subscribee, transId);
            }

            // Actually remove the transaction from the table
            subscriptions.remove(transId);
        }
        else {
            // An unknown id only logs a warning; no exception is thrown.
            if (SnfGlobals.isLoggable(LogLevel.WARNING)) {
                SnfGlobals.logger.logWarning(getClass().getName(), "?",
                                    "Unsubscribe: transaction id was not in use: "
                                    + transId.getValue());
            }
        }

        /**
         * Log UnSubscription here.
         */
        if (SnfGlobals.isLoggable(LogLevel.INFO)) {
            // Logs the remaining count after removal, for example 2 when the table held 3 entries.
            SnfGlobals.logger.log(getClass().getName(), "?",
                String.valueOf(new StringBuffer("UnSubscription: ")
                               .append(transId.getValue())
                               .append(" ").append(subscriptions.size())));
        }

    }

    /**
     * Sets the listener that is notified of subscriptions and
     * unsubscriptions.
     *
     * @param listener The SubscriptionListener.
     */
    public void setListener(final SubscriptionListener listener) {
        // Replaces any earlier listener. Passing null stops all notifications.
        this.listener = listener;
    }

    /**
     * Accepts a subscription: notifies the registered listener of the
     * subscription and passes it on to its platform.
     *
     * @param subscribee The subscribed item.
     * @param trans The transaction to accept.
     */
    public void acceptSubscription(
            final IconMenuItem subscribee,
            final TransactionId trans) {
        // Test if the transaction is valid
        if (trans == null || subscribee == null) {
            throw new IllegalArgumentException("");
        }

        CapfInfo capf = null;

        capf = (CapfInfo) subscriptions.get(trans);

        // Test if the transaction is still valid
        if (capf != null) {
            // The listener is notified again here, so it can see the same transaction once from
            // addSubscription and once more from this call.
            if (listener != null && available) {
                listener.onSubscription(subscribee, trans, capf.subscriberInfo);
            }

            capf.managerApi.acceptSubscription(subscribee, trans);
        }

    }

    /**
     * Ends a subscription through its platform and removes it from the table.
     *
     * @param subscribee The subscribed item.
     * @param trans The transaction to end.
     */
    public void endSubscription(
            final IconMenuItem subscribee,
            final TransactionId trans) {
        // Test if the transaction is valid
        if (trans == null || subscribee == null) {
            throw new IllegalArgumentException("");
        }

        CapfInfo capf = (CapfInfo) subscriptions.get(trans);

        // Test if the transaction is still valid
        if (capf != null) {

            // The entry is removed only after this call returns. If the call throws, the entry
            // stays in the table.
            capf.managerApi.endSubscription(subscribee, trans);

            // This removes it from the hashtable
            subscriptions.remove(trans);
        }

    }

    /**
     * Updates the subscription in question through its platform.
     *
     * @param subscribee The subscribed item.
     * @param trans The transaction for the subscription.
     * @param valueKey The key with the new values.
     */
    public void updateSubscription(
            final IconMenuItem subscribee,
            final TransactionId trans,
            final InterfaceKey valueKey) {
        // Test if the transaction is valid
        if (trans == null || subscribee == null) {
            throw new IllegalArgumentException("");
        }

        CapfInfo capf = (CapfInfo) subscriptions.get(trans);

        // Test if the transaction is still valid
        if (capf != null) {
            // The table is not changed, and an unknown id is ignored without a warning.
            capf.managerApi.updateSubscription(subscribee, trans, valueKey);
        }

    }

    /**
     * Begins allowing subscriptions to be reported.
     *
     */
    public void setAvailable() {
        if (SnfGlobals.isLoggable(LogLevel.INFO)) {
            SnfGlobals.logger.log(getClass().getName(), "?", "We are now available");
        }

        // Only the change from unavailable to available reports anything. A repeated call just
        // logs.
        if (!available) {
            available = true;

            // Get all the subscriptions that we have waiting
            Enumeration messages = subscriptions.elements();

            // Replays every stored subscription in Hashtable order, which is unspecified.
            while (messages.hasMoreElements()) {
                CapfInfo capf = (CapfInfo) messages.nextElement();

                if (listener != null) {
                    listener.onSubscription(capf.item, capf.transactionId,
                                            capf.subscriberInfo);
                }
            }
        }

    }

    /**
     * Stops reporting subscriptions and ends every stored subscription.
     *
     */
    public void setUnavailable() {
        if (SnfGlobals.isLoggable(LogLevel.INFO)) {
            SnfGlobals.logger.log(getClass().getName(), "?",
                         "We are now UNavailable");
        }

        // The table is not cleared here. Each entry is ended through the managerApi stored with
        // it.
        if (available) {
            available = false;

            // Get all the subscriptions that we have waiting
            Enumeration messages = subscriptions.elements();

            // Send a end subscription for every subscription that is there
            while (messages.hasMoreElements()) {
                CapfInfo capf = (CapfInfo) messages.nextElement();

                capf.managerApi.endSubscription(capf.item, capf.transactionId);
            }
        }

    }

}
