/*
 * Turns camera-family messages back into calls on the wrapped listener, undoing what
 * IMediaCameraListener$Proxy packs. An event whose family ID is 2568 and whose ID is 1 becomes
 * cameraChanged with its first parameter cast to KeyActionType; any other family or ID is dropped.
 */
package cip.mmgr;

import app.KeyActionType;
import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

public final class IMediaCameraListener$Dispatcher implements MessageSink2 {

    private IMediaCameraListener listener;

    public IMediaCameraListener$Dispatcher(IMediaCameraListener listener) {
        this.listener = listener;
    }

    public void sinkMessage(Event event) {
        sinkMessage(listener, event);
    }

    public static void sinkMessage(IMediaCameraListener listener, Event event) {
        if (event.getFamily().getID() == IMediaCameraListener.FAMILY.getID()) {
            Message message = (Message) event;
            switch (event.getID()) {
                case 1:
                    listener.cameraChanged((KeyActionType) message.getParam1());
                    break;
                default:
                    break;
            }
        }
    }
}
