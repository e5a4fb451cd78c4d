/*
 * Forwards each event to the owner's core, then calls the owner's onHook. While core is null,
 * events are dropped and onHook is skipped.
 */
package cip.comp;

import cip.system.Event;
import cip.system.MessageSink2;

class MessageSinkAdapter implements MessageSink2 {

    private final ComponentApplication owner;

    MessageSinkAdapter(ComponentApplication componentapplication) {
        owner = componentapplication;
    }

    public void sinkMessage(Event event) {
        if (owner.core != null) {
            owner.core.sinkMessage(event);
            owner.onHook();
        }
    }
}
