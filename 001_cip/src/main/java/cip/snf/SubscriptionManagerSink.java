/*
 * Receives messages built by SubscriptionManagerProxy and turns each one back into a call on the
 * wrapped SubscriptionManagerInterface, choosing the method by the message code.
 */
package cip.snf;

import app.StateId;

public final class SubscriptionManagerSink implements cip.system.MessageSink2
{
    private final SubscriptionManagerInterface manager;

    public SubscriptionManagerSink(final SubscriptionManagerInterface lbase)
    {
        manager = lbase;
    }

    public void sinkMessage(final cip.system.Event event)
    {
        dispatchMessage(manager, event);
    }

    private static void dispatchMessage(final SubscriptionManagerInterface manager, final cip.system.Event event)
    {

        // Events from any other family are ignored, so the cast below only sees manager messages.
        if(event.getFamily().getID() == SubscriptionManagerInterface.family.getID())
        {
            final cip.system.Message message = (cip.system.Message)event;
            // Case numbers mirror the proxy's codes. An unknown code falls through and does
            // nothing.
            switch(message.getID())
            {
            case 0:
                manager.setSubscriptionListener((SubscriptionListener)message.getParam1());
                break;

            case 1:
                manager.renewSubscription((SubscriptionClient)message.getParam1(), (SubscriptionKey)message.getParam2());
                break;

            case 2:
                manager.expireSubscription((SubscriptionClient)message.getParam1(), (SubscriptionKey)message.getParam2());
                break;

            case 3:
                // Parameters are cast back in the order the proxy stored them: client, key,
                // status.
                manager.updateSubscription((SubscriptionClient)message.getParam1(), (SubscriptionKey)message.getParam2(), (StateId)message.getParam3());
                break;

            case 4:
                manager.becomeAvailable();
                break;

            case 5:
                manager.becomeUnavailable();
                break;

            }
        }
    }
}
