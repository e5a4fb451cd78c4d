/*
 * Hands ringer-request messages to the listener fixed at construction. A message of family 2563
 * with ID 1 becomes ringerCompleted, with its first parameter cast to MediaRingerRequest. The
 * switch has no default, so other IDs are ignored, and so are other families.
 */
package cip.mmgr;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

public final class IMediaRingerRequestListener$Dispatcher implements MessageSink2 {

    private final IMediaRingerRequestListener listener;

    public IMediaRingerRequestListener$Dispatcher(IMediaRingerRequestListener listener) {
        this.listener = listener;
    }

    public void sinkMessage(Event event) {
        sinkMessage(listener, event);
    }

    public static void sinkMessage(IMediaRingerRequestListener listener, Event event) {
        if (event.getFamily().getID() == IMediaRingerRequestListener.FAMILY.getID()) {
            Message message = (Message) event;
            switch (event.getID()) {
                case 1:
                    listener.ringerCompleted((MediaRingerRequest) message.getParam1());
                    break;
            }
        }
    }
}
