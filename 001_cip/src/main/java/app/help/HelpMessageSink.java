/*
 * Receives queued events and turns those of the HelpListener family back into calls on the wrapped
 * listener. A proxy's showFeature or showFeatureOrFocus therefore runs on HelpManager only when
 * the queue delivers the message.
 */
package app.help;

import cip.comp.LazyComponent;
import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * MessageSink of HelpListener messages
 */

public final
class HelpMessageSink implements MessageSink2 {

    private final HelpListener listener;

    public HelpMessageSink( final HelpListener listener ) {
        this.listener = listener;
    }

    public void sinkMessage( final Event event ) {
        dispatch( this.listener,
                  event );
    }

    public static void dispatch( final HelpListener listener,
                                 final Event        event ) {

        // Events of any other family are ignored, and the family is matched by ID, not by
        // instance.
        if ( event.getFamily().getID() == HelpListener.FAMILY.getID() ) {

            final    Message   message = (Message) event;

            // IDs 1 and 2 match the event constants that HelpListenerProxy puts into its messages;
            // any other ID is dropped.
            switch ( message.getID() ) {

            // showFeature
            case 1:
                listener.showFeature( (LazyComponent) message.getParam1() );
                break;

            // showFeatureOrFocus
            case 2:
                // The second parameter must be a non-null Boolean, as the proxy's messages carry
                // it.
                listener.showFeatureOrFocus( (LazyComponent) message.getParam1(),
                                             ((Boolean) message.getParam2()).booleanValue() );
                break;

            default:
                break;

            }

        }

    }

}
