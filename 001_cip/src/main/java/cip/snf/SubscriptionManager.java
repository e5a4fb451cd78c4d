package cip.snf;

import app.StateId;
import cip.system.SystemManager;
import cip.system.Listener;
import cip.system.Proxy;

import java.util.Hashtable;

/**
 * Keeps subscriptions in a table keyed by SubscriptionKey. Each one is forwarded to a single
 * listener while the mechanism is available, and results go to that subscription's callback. The
 * manager starts out unavailable.
 */
public final class SubscriptionManager extends cip.system.ModuleBase
                                       implements SubscriptionService,
                                                  SubscriptionManagerInterface,
                                                  cip.system.InterfaceProvider 
{
    private SubscriptionService subscriptionService;
    private SubscriptionManagerInterface managerService;
    private SubscriptionListener subscriptionListener;
    /**
     * Maps SubscriptionKey to SubscriptionEntry; keys compare by transaction number only.
     */
    private final Hashtable subscriptions = new Hashtable();
    private boolean available = false;

    /**  
     * Preload the subscription manager with families to handle instantiation
     */
    public boolean onPreload() {

        if (super.getQueueManager() != null) {
            // The sinks wrap this object, and the returned proxies are what getInterface hands
            // out. Without a queue manager both stay null.
            subscriptionService = (SubscriptionService)super.getQueueManager().registerSink(new SubscriptionServiceSink(this),SubscriptionService.family);
            managerService = (SubscriptionManagerInterface)super.getQueueManager().registerSink(new SubscriptionManagerSink(this),SubscriptionManagerInterface.family);
        }
        SystemManager.registerService(SubscriptionService.class, this);
        SystemManager.registerService(SubscriptionManagerInterface.class, this);
        return super.onPreload();

    }   // END of onPreload()


    /**
     * Loads the subscription manager module.
     */
    public boolean onLoad() {

        SubscriptionLogger.logger.addDebugSetting(
            SubscriptionLogger.debugLogger,
            SubscriptionLogger.logListener
        );

        return super.onLoad();

    }   // END of onLoad()


    /**
     * Removes the subscription manager module from the system.
     */
    public void onUnload() {

        if (super.getQueueManager() != null) {
            super.getQueueManager().removeProxy((Proxy)subscriptionService);
            super.getQueueManager().removeProxy((Proxy)managerService);
        }

        // Services are unregistered before the ids and the table are reset. releaseAll frees every
        // id in the shared pool, even for keys still held by clients.
        SystemManager.unregisterService(SubscriptionService.class);
        SystemManager.unregisterService(SubscriptionManagerInterface.class);

        // Tidy up
        SubscriptionKey.releaseAll();
        subscriptions.clear();

        SubscriptionLogger.logger.removeDebugSetting(SubscriptionLogger.debugLogger);
        super.onUnload();

    }   // END of onUnload()


    /**
     * Gets the interface to an API as requested by the System Manager.
     */
    public Listener getInterface(final java.lang.Class clazz) {

        // Returns the queued proxies, not this object, so callers' requests travel as messages.
        // Null for a null or unknown class, or when there was no queue manager at preload.
        Listener retLnr = null;
        if (clazz != null) {
             if (clazz.equals(SubscriptionService.class))    {
                 retLnr = subscriptionService;
             } else if (clazz.equals(SubscriptionManagerInterface.class)) {
                 retLnr = managerService;
             }
        }

        return retLnr;

    }   // END of getInterface()


    /**
     * Implementation of SubscriptionService
     */
    public void subscribe (SubscriptionClient client,
                           SubscriptionKey transactionId,
                           SubscriptionTiming subscriber,
                           SubscriptionCallback callback)
    {

        // The callback is required because every later status, expiry and rejection goes to it.
        if ((transactionId == null) || (client == null) || (subscriber == null) || (callback == null)) {
            throw new IllegalArgumentException("Null passed in");
        }

        // Check the transaction id is not already in use
        if (subscriptions.get(transactionId) == null) {

            // Instruct the registered listener to gather data
            if ((subscriptionListener != null) && available) {
                subscriptionListener.subscribe(client, transactionId, subscriber);
            }

            // Stored even when the listener is not called, so becomeAvailable can replay it later.
            subscriptions.put(
                transactionId,
                new SubscriptionEntry(this, callback, subscriber, transactionId, client)
            );

            // The trace casts subscriber to SubscriptionRequest, so at debug level any other
            // SubscriptionTiming type throws here, after the entry has been stored.
            if (SubscriptionLogger.isLoggable(cip.logger.LogLevel.DEBUG_LEVEL)) {
                SubscriptionLogger.logWriter.logTrace
                (getClass().getName(), "?", "" +
                    new StringBuffer("Subscription: ").
                        append(transactionId.getTransactionNumber()).
                        append(" Subscribee: ").
                        append( ((SubscriptionRequest)subscriber).subscribee).
                        append(" Subscriber").
                        append( ((SubscriptionRequest)subscriber).subscriber));
            }

        } else {
            // A key whose number is already in the table is refused before the listener is called.
            throw new IllegalArgumentException("Transaction ID already in use");
        }

    }   // END of subscribe()


    /**
     * Implementation of the Unsubscribe API
     */
    public void unsubscribe (SubscriptionClient client,
                             SubscriptionKey transactionId,
                             SubscriptionCallback callback)
    {

        // The callback is neither checked nor used here.
        if ((transactionId == null) || (client == null)) {
            throw new IllegalArgumentException("Null data passed in");
        }

        // Check the transaction id is in use
        if (subscriptions.get(transactionId) != null) {

            // Instruct the registered listener to reset data for this subscription
            if ((subscriptionListener != null) && available) {
                subscriptionListener.unsubscribe(client, transactionId);
            }

            // The listener is told before the entry is dropped.
            subscriptions.remove(transactionId);

        } else {

            // An unknown id is only logged; there is no exception and no listener call.
            if (SubscriptionLogger.isLoggable(cip.logger.LogLevel.WARN_LEVEL)) {
                SubscriptionLogger.logWriter.logWarn
                (getClass().getName(), "?",  "Unsubscribe: transaction id was not in use: " + transactionId.getTransactionNumber());
            }

        }

        if (SubscriptionLogger.isLoggable(cip.logger.LogLevel.DEBUG_LEVEL)) {
            SubscriptionLogger.logWriter.logTrace
                (getClass().getName(), "?", "" +
                    new StringBuffer("UnSubscription: ").
                    append(transactionId.getTransactionNumber()).
                    append(" ").
                    append(subscriptions.size()));
        }

    }   // END of unsubcribe()

    /*  <<<<<<<<
     *  Implementation of the SubscriptionManagerInterface
     *  <        
     */
    public void setSubscriptionListener(SubscriptionListener subscriptionListener) {
        // Null is accepted and stops all listener calls.
        this.subscriptionListener = subscriptionListener;
    } 

    public void renewSubscription(SubscriptionClient client,
                                  SubscriptionKey transactionId)
    {

        if ((transactionId == null) || (client == null)) {
            throw new IllegalArgumentException("");
        }
     
        SubscriptionCallback callback = null;
           
        // Look up the id, subscribe again and send rejected to the callback
        java.lang.Object retVal = subscriptions.get(transactionId);
        // An unknown id is ignored silently. The listener is asked to subscribe again only while
        // available, but onRejected reaches the callback either way.
        if (retVal != null) {

            // Instruct the registered listener to gather data for this subscription again
            if ((subscriptionListener != null) && available) {
                subscriptionListener.subscribe(client, transactionId, ((SubscriptionEntry) retVal).subscriber);
            }
            callback = ((SubscriptionEntry)retVal).callback;
            callback.onRejected(client, transactionId);
        }

    }   // END of renewSubscription()


    /**
     * Implementation of SubscriptionManagerInterface
     */
    public void expireSubscription (SubscriptionClient client,
                                    SubscriptionKey transactionId)
    {

        if ((transactionId == null) || (client == null)) {
            throw new IllegalArgumentException("");
        }

        // Find the subscription, send expired to its callback and drop it
        java.lang.Object retVal = subscriptions.get(transactionId);
        // The callback is told before the entry is dropped, so a repeated expiry for this key
        // finds nothing.
        if (retVal != null) {
            ((SubscriptionEntry)retVal).callback.onExpired(client, transactionId);
            subscriptions.remove(transactionId);
        }

    }   // END of expireSubscription()


    /**
     * Send an notification with status change information to the client
     */
    public void updateSubscription(SubscriptionClient client,
                                   SubscriptionKey transactionId,
                                   StateId status)
    {

        if ((transactionId == null) || (client == null)) {
            throw new IllegalArgumentException("");
        }

        // Find the subscription and send the new status to its callback
        java.lang.Object retVal = subscriptions.get(transactionId);
        // Unknown ids are ignored. The entry stays in the table after the status is delivered.
        if (retVal != null) {
            ((SubscriptionEntry)retVal).callback.onStatusChanged(client, transactionId, status);
        }

    }   // END of updateSubscription()


    /**
     * Inform the subscription manager that the subscription mechanism is available.
     */
    public void becomeAvailable() {

        if (SubscriptionLogger.isLoggable(cip.logger.LogLevel.DEBUG_LEVEL)) {
            SubscriptionLogger.logWriter.logTrace
            (getClass().getName(), "?", "We are now available");
        }

        // Only the change from unavailable to available replays; a repeated call does nothing.
        // Every stored entry is subscribed again with the listener, in no set order.
        if(!available) {
            available = true;
            for(java.util.Enumeration e = subscriptions.elements(); e.hasMoreElements();) {
                SubscriptionEntry entry = (SubscriptionEntry) e.nextElement();
                if(subscriptionListener != null) {
                    subscriptionListener.subscribe(
                        entry.client, 
                        entry.transactionId, 
                        entry.subscriber
                    );
                }
            }
        }

    }   // END of becomeAvailable()


    /**
     * Inform the subscription manager that the subscription mechanism is NOT available.
     */
    public void becomeUnavailable() {

        if (SubscriptionLogger.isLoggable(cip.logger.LogLevel.DEBUG_LEVEL)) {
            SubscriptionLogger.logWriter.logTrace
            (getClass().getName(), "?", "We are now UNavailable");
        }

        // Entries stay in the table after onRejected, so the next becomeAvailable subscribes them
        // again.
        if(available) {
            available = false;
            for(java.util.Enumeration e = subscriptions.elements(); e.hasMoreElements();) {
                SubscriptionEntry entry = (SubscriptionEntry) e.nextElement();
                entry.callback.onRejected(entry.client, entry.transactionId);
            }
        }

    }   // END of becomeUnavailable()


}   // END of SubscriptionManager class
