/*
 * Delivers pan-family messages to the wrapped listener. An event whose family ID equals
 * IMediaPanListener.FAMILY's (2571) and whose ID is 1 becomes panChanged, with its first parameter
 * cast to KeyActionType. Other families and IDs are dropped.
 */
package cip.mmgr;

import app.KeyActionType;
import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

public final class IMediaPanListener$Dispatcher implements MessageSink2 {

    private IMediaPanListener listener;

    public IMediaPanListener$Dispatcher(IMediaPanListener listener) {
        this.listener = listener;
    }

    public void sinkMessage(Event event) {
        sinkMessage(listener, event);
    }

    public static void sinkMessage(IMediaPanListener listener, Event event) {
        if (event.getFamily().getID() == IMediaPanListener.FAMILY.getID()) {
            Message message = (Message) event;
            switch (event.getID()) {
                case 1:
                    listener.panChanged((KeyActionType) message.getParam1());
                    break;
                default:
                    break;
            }
        }
    }
}
