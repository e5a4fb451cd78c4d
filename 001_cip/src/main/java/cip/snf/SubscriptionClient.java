package cip.snf;

/**
 * An abstraction of a client for the Subscription
 * frame work
 */

public class SubscriptionClient extends cip.util.BaseValue {

    /**
     * Default client class
     */
    public static final SubscriptionClient DEFAULT_CLIENT = new SubscriptionClient();

    /**
     * Private, so DEFAULT_CLIENT is the only instance.
     */
    private SubscriptionClient() {
    }

}
