/*
 * Unpacks SubscriptionManagerApi messages and calls the matching method on the target given at
 * construction, completing the round trip begun by SubscriptionManagerProxy. The message id
 * selects the method, and the positional parameters become its arguments. Both classes must
 * therefore keep the same id numbers and the same parameter order.
 */
package cip.subscription;

import cip.app.InterfaceKey;
import cip.system.Message;
import cip.system.MessageSink;
import cip.system.ResetMessage;

/**
 * Delivers SubscriptionManagerApi messages to the real target.
 */
public final class SubscriptionManagerSink
    implements MessageSink {

    private final SubscriptionManagerApi target;


    /**
     * Constructor.
     *
     * @param target The real listener.
     */
    public SubscriptionManagerSink(final SubscriptionManagerApi target) {
        this.target = target;
    }

    /**
     * Message sink method implementation.
     *
     * @param message the message.
     */
    public void sinkMessage(final Message message) {
        dispatch(target, message);
    }

    private static void dispatch(final SubscriptionManagerApi target,
                                 final Message message) {
        // Messages of any other family are dropped without effect, as are ids outside 0 to 5,
        // which reach the default branch.
        if (message.getFamily().getID() ==
            SubscriptionManagerApi.defaultManager.getID()) {
            
            ResetMessage rm = (ResetMessage) message;

            // Message ids match the constants of SubscriptionManagerProxy.
            switch (rm.getID()) {

                case 0:
                    target.setListener(
                        (SubscriptionListener) rm.getParam1());
                    break;
                // For example, proxy acceptSubscription(item, trans) posts id 1 with item as
                // param1 and trans as param2, which arrive here as target.acceptSubscription(item,
                // trans).
                case 1:
                    target.acceptSubscription(
                        (IconMenuItem) rm.getParam1(),
                        (TransactionId) rm.getParam2());

                    break;
                case 2:
                    target.endSubscription(
                        (IconMenuItem) rm.getParam1(),
                        (TransactionId) rm.getParam2());

                    break;
                case 3:
                    // Param3 is the update key, the third value the proxy packs for
                    // UPDATE_SUBSCRIPTION.
                    target.updateSubscription(
                        (IconMenuItem) rm.getParam1(),
                        (TransactionId) rm.getParam2(),
                        (InterfaceKey) rm.getParam3());

                    break;
                case 4:
                    target.setAvailable();

                    break;
                case 5:
                    target.setUnavailable();

                    break;
                default:
                    break;
            }
        }

    }

}
