/*
 * Delivers call agent messages from a sink to one CallAgentListener. Messages of its family are
 * unpacked by ID into the matching listener method, and events of any other family are ignored.
 */
package cip.callagent;

import cip.app.Feature;
import cip.app.KeyEvent;
import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

public final class CallAgentSinkDispatcher implements MessageSink2 {

    private final CallAgentListener handler;

    public CallAgentSinkDispatcher(CallAgentListener handler) {
        this.handler = handler;
    }

    @Override
    public void sinkMessage(Event event) {
        dispatch(handler, event);
    }

    private static void dispatch(CallAgentListener listener, Event event) {
        // Families are compared by ID, not by object identity.
        if (event.getFamily().getID() == CallAgentListener.messageFamily.getID()) {
            Message message = (Message) event;
            switch (event.getID()) {
                // ID 1 expects a Feature and a boxed Integer channel; IDs other than 1 to 6 do
                // nothing.
                case 1 -> listener.featureChanged((Feature) message.getParam1(),
                        ((Integer) message.getParam2()).intValue());
                case 2 -> listener.addCall((KeyEvent) message.getParam1());
                case 3 -> listener.removeCall((KeyEvent) message.getParam1());
                case 4 -> listener.addCallLine((CallEventSender) message.getParam1());
                case 5 -> listener.removeCallLine((CallEventSender) message.getParam1());
                // Only the first character is passed on, and an empty string throws
                // StringIndexOutOfBoundsException.
                case 6 -> listener.sendDigit(((String) message.getParam1()).charAt(0));
            }
        }
    }
}
