package cip.snf;

/**
 * Turns SubscriptionService messages back into calls on the wrapped service.
 */
public final class SubscriptionServiceSink implements cip.system.MessageSink2
{
    private final SubscriptionService service;

    /**
     * Constructs a sink from a class that implements the API.
     */
    public SubscriptionServiceSink(final SubscriptionService service) {
        this.service = service;
    }   // END of CTOR


    /**
     * Handles the sink of a message to its dispatcher.
     */
    public void sinkMessage(final cip.system.Event event) {
        dispatchMessage(service, event);
    }   // END of sinkMessage()


    /**
     * Dispatches the message to its corresponding method handler
     */
    private static void dispatchMessage(final SubscriptionService service,
                                        final cip.system.Event event)
    {

        // Events of other families are ignored, as are unknown message ids.
        if(event.getFamily().getID() ==
                SubscriptionService.family.getID()) {
            final cip.system.Message message = (cip.system.Message)event;
            switch(message.getID()) {
            // Case values and parameter order must match SUBSCRIBE_CODE and UNSUBSCRIBE_CODE in
            // SubscriptionServiceProxy. A mismatch casts the wrong parameters.
            case 0: {
                    service.subscribe(
                        (SubscriptionClient)message.getParam1(),
                        (SubscriptionKey)message.getParam2(),
                        (SubscriptionTiming)message.getParam3(),
                        (SubscriptionCallback)message.getParam4()
                    );
                }   
                break;
            case 1: {
                    service.unsubscribe(
                        (SubscriptionClient)message.getParam1(),
                        (SubscriptionKey)message.getParam2(),
                        (SubscriptionCallback)message.getParam3()
                    );
                }
                break;
            }
        }

    }   // END of dispatchMessage()


}   // END of SubscriptionServiceSink class
