/*
 * Converts zoom-family messages into calls on the wrapped listener. When the event's family ID
 * matches IMediaZoomListener.FAMILY's (2570) and its ID is 1, zoomChanged receives the first
 * parameter cast to KeyActionType. Any other family or ID is skipped.
 */
package cip.mmgr;

import app.KeyActionType;
import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

public final class IMediaZoomListener$Dispatcher implements MessageSink2 {

    private IMediaZoomListener listener;

    public IMediaZoomListener$Dispatcher(IMediaZoomListener listener) {
        this.listener = listener;
    }

    public void sinkMessage(Event event) {
        sinkMessage(listener, event);
    }

    public static void sinkMessage(IMediaZoomListener listener, Event event) {
        if (event.getFamily().getID() == IMediaZoomListener.FAMILY.getID()) {
            Message message = (Message) event;
            switch (event.getID()) {
                case 1:
                    listener.zoomChanged((KeyActionType) message.getParam1());
                    break;
                default:
                    break;
            }
        }
    }
}
