/*
 * Test module that registers itself as the subscription manager's listener and prints the
 * transaction id of each subscription and unsubscription it is told about. onLoad fetches the
 * manager's SubscriptionManagerApi interface from SystemManager and registers this module.
 * onUnload clears the listener before the base unload. Three key bindings route debug keys with
 * the prefixes "Subscription:", "SubManager:" and "BLF:" to their push handlers.
 */
package cip.subscription;

import cip.push.KeyBinding;
import cip.push.PushHandler;
import cip.system.ModuleBase;
import cip.system.SystemManager;

public class BLFSubscriptionUnitTest extends ModuleBase implements SubscriptionListener {

    /**
     * Package-visible so BlfStateListener can call setAvailable or setUnavailable on it; it stays
     * null until onLoad runs.
     */
    SubscriptionManagerApi manager;

    /**
     * Subkeys used for debugging purposes.
     */
    private PushHandler subscriptionCallback = new SubscriptionCallback(this);
    private final KeyBinding subscriptionTrace = new KeyBinding
        (subscriptionCallback, "Subscription:");
    private PushHandler subManagerCallback = new BlfStateListener(this);
    private final KeyBinding subManagerTrace = new KeyBinding
        (subManagerCallback, "SubManager:");
    private PushHandler blfCallback = new BlfCallback(this);
    private final KeyBinding blfTrace = new KeyBinding
        (blfCallback, "BLF:");

    public boolean onLoad() {
        manager = (SubscriptionManagerApi) SystemManager.getModule(SubscriptionManagerApi.class).
            getInterface(SubscriptionManagerApi.class);
        manager.setListener(this);

        return super.onLoad();
    }

    public void onUnload() {

        manager.setListener(null);
        super.onUnload();
    }

    public void onSubscription(IconMenuItem i, TransactionId t, SubscriberInfo s) {
        System.out.println("IMPL GOT SUBSCRIPTION " + t.getValue());
    }

    public void onUnsubscription(IconMenuItem i, TransactionId t) {
        System.out.println("IMPL GOT UNSUBSCRIPTION " + t.getValue());
    }

}
