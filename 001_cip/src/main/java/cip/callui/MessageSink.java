/*
 * Passes each event to the owning CallUi's first view, dropping events while no view exists.
 */
package cip.callui;

import cip.system.Event;
import cip.system.MessageSink2;

class MessageSink implements MessageSink2
{
    private final CallUi owner;
    
    MessageSink(final CallUi owner) {
        this.owner = owner;
    }
    
    public void sinkMessage(final Event event) {
        if (this.owner.views.length == 0 || this.owner.views[0] == null) {
            return;
        }
        this.owner.views[0].sinkMessage(event);
    }
}
