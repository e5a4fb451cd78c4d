package cip.snf;

import app.StateId;

/**
 * Receives SubscriptionCallback messages and calls the matching method on the wrapped callback.
 */
public final class SubscriptionCallbackSink implements cip.system.MessageSink2
{
    /**
     * A reference to the callback interface
     */
    private final SubscriptionCallback callback;


    /**
     * Constructs a callback sink from a callback object which must implement
     * the API.
     */
    public SubscriptionCallbackSink(final SubscriptionCallback callback) {

        this.callback = callback;

    }   // END of CTOR


    /**
     * Dispatches the message to the appropriate client
     */
    public void sinkMessage(final cip.system.Event event) {
        dispatchMessage(callback, event);
    }   // END of sinkMessage()


    /**
     * Carries out the call back to the appropriate method handler after identifying 
     * the message
     */
    private static void dispatchMessage(final SubscriptionCallback callback,
                                        final cip.system.Event event)
    {

        // Events of any other family are dropped, as are unknown message ids.
        if(event.getFamily().getID() ==
                SubscriptionCallback.family.getID()) {

            final cip.system.Message message = (cip.system.Message)event;

            switch(message.getID()) {
            case 0: {
                    callback.onExpired(
                        (SubscriptionClient) message.getParam1(),
                        (SubscriptionKey) message.getParam2()
                    );
                }
                break;
            // Code 1 is a status change with the StateId in parameter 3, matching STATUS_CODE in
            // SubscriptionCallbackProxy; code 2 is rejected.
            case 1: {
                    callback.onStatusChanged(
                        (SubscriptionClient) message.getParam1(),
                        (SubscriptionKey) message.getParam2(),
                        (StateId) message.getParam3()
                    );
                }
                break;
            case 2: {
                    callback.onRejected(
                        (SubscriptionClient) message.getParam1(),
                        (SubscriptionKey) message.getParam2()
                    );
                }
                break;
            }

        }

    }   // END of dispatchMessage()


}   // END of SubscriptionCallbackSink class
