package cip.snf;

import app.StateId;
import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * Provides functionality to inform the listener of events. They are
 * expiry, rejected and statuc changed.
 */
public interface SubscriptionCallback extends Listener
{
    /**
     * Message Family ID for this interface.
     */
    static final MessageFamily family = new SubscriptionCallbackFamily();


    /**
     * Called back when the subscription has expired
     */
    void onExpired(SubscriptionClient client, SubscriptionKey key);


    /**
     * Called back when the subscription has been rejected.
     */
    void onRejected(SubscriptionClient client, SubscriptionKey key);


    /**
     * Called back when the status has changed
     */
    void onStatusChanged(SubscriptionClient client, SubscriptionKey key, StateId status);


}   // END of SubscriptionCallback class
