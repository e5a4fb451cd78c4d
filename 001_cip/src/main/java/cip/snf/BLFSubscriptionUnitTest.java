/*
 * Module that plugs into the subscription manager as its SubscriptionListener and builds three URI
 * endpoints whose handlers drive the manager and a device property. onLoad looks up the manager
 * and registers this module as its listener, and onUnload clears that registration. The subscribe
 * and unsubscribe callbacks only print the transaction number.
 */
package cip.snf;

import cip.push.UriListener;
import cip.push.UriEntry;
import cip.system.SystemManager;

public class BLFSubscriptionUnitTest extends cip.system.ModuleBase implements SubscriptionListener {

    /**
     * AvailabilityHandler and PresenceUriHandler read this field directly, so it is null until
     * onLoad has run.
     */
    SubscriptionManagerInterface subscriptionManager;

    private UriListener subscriptionUriHandler = new PresenceUriHandler(this);
    /**
     * Each UriEntry is built from one handler and its prefix: "Subscription:" for presence,
     * "SubManager:" for availability and "BLF:" for the BLF setting.
     */
    private final UriEntry subscriptionEndpoint = new UriEntry(subscriptionUriHandler, "Subscription:");

    private UriListener availabilityHandler = new AvailabilityHandler(this);
    private final UriEntry subManagerEndpoint = new UriEntry(availabilityHandler, "SubManager:");

    private UriListener blfHandler = new BlfEnabledHandler(this);
    private final UriEntry blfEndpoint = new UriEntry(blfHandler, "BLF:");

    /**
     * Load the module
     */
    public boolean onLoad()
    {

        // Register the callback API
        subscriptionManager = (SubscriptionManagerInterface) 
                                SystemManager.getService(SubscriptionManagerInterface.class).getInterface(SubscriptionManagerInterface.class);
        // When the manager object is a SubscriptionManagerProxy, this call travels as a code 0
        // message that SubscriptionManagerSink turns back into setSubscriptionListener.
        subscriptionManager.setSubscriptionListener(this);

        return super.onLoad();
    }   // END of onLoad()


    /**
     * Remove the module from the system
     */
    public void onUnload()
    {

        // The listener is cleared before super.onUnload so the manager stops calling back into
        // this module.
        subscriptionManager.setSubscriptionListener(null);
        super.onUnload();

    }   // END of onUnload()

	/**
	 * Subscribe to a resource
	 */
    public void subscribe (SubscriptionClient client, SubscriptionKey transactionId, SubscriptionTiming subscriber)
    {
        System.out.println("IMPL GOT SUBSCRIPTION "+transactionId.getTransactionNumber());
    }



	/**
	 * Un Subscribe from a resource
	 */
    public void unsubscribe (SubscriptionClient client, SubscriptionKey transactionId)
    {

        System.out.println("IMPL GOT UNSUBSCRIPTION "+transactionId.getTransactionNumber());
    }



}   // END of BLFSubscriptionUnitTest class
