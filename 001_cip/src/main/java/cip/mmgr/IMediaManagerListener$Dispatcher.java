/*
 * Delivers media-manager messages to the wrapped listener, undoing what
 * IMediaManagerListener$Proxy packs. sinkMessage checks the family ID (2560) and then switches on
 * the message ID. IDs 1 and 3 unbox three Integer parameters, 2 unboxes two, 4 takes none, 6 takes
 * a CallHandle, and 5 reads twelve values from an IMediaManagerListener$MediaManagerMessage. IDs
 * outside 1 to 6 fall through the switch and are dropped.
 */
package cip.mmgr;

import cip.callagent.CallHandle;
import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

public final class IMediaManagerListener$Dispatcher implements MessageSink2 {

    private final IMediaManagerListener listener;

    public IMediaManagerListener$Dispatcher(IMediaManagerListener listener) {
        this.listener = listener;
    }

    public void sinkMessage(Event event) {
        sinkMessage(listener, event);
    }

    private static void sinkMessage(IMediaManagerListener listener, Event event) {
        if (event.getFamily().getID() == IMediaManagerListener.FAMILY.getID()) {
            Message message = (Message) event;
            switch (event.getID()) {
                case 1:
                    // Unboxing throws NullPointerException if a parameter is null, and
                    // ClassCastException if it is not an Integer.
                    listener.startTone(((Integer) message.getParam1()).intValue(),
                            ((Integer) message.getParam2()).intValue(),
                            ((Integer) message.getParam3()).intValue());
                    break;
                case 2:
                    listener.stopTone(((Integer) message.getParam1()).intValue(),
                            ((Integer) message.getParam2()).intValue());
                    break;
                case 3:
                    listener.startRinger(((Integer) message.getParam1()).intValue(),
                            ((Integer) message.getParam2()).intValue(),
                            ((Integer) message.getParam3()).intValue());
                    break;
                case 4:
                    listener.stopRinger();
                    break;
                case 5:
                    // Only ID 5 needs this subclass, because five of startStream's twelve values
                    // travel in its own fields; a plain Message with ID 5 fails this cast.
                    IMediaManagerListener$MediaManagerMessage mediaManagerMessage = (IMediaManagerListener$MediaManagerMessage) event;
                    // Parameters one to seven map in order to callInfo through remoteCodec, and
                    // the codecs unbox from Short. rxPort becomes localMediaPort and txPort
                    // becomes remoteMediaPort, matching how the proxy fills them.
                    listener.startStream((CallHandle) mediaManagerMessage.getParam1(),
                            ((Integer) mediaManagerMessage.getParam2()).intValue(),
                            ((Integer) mediaManagerMessage.getParam3()).intValue(),
                            (String) mediaManagerMessage.getParam4(),
                            (String) mediaManagerMessage.getParam5(),
                            ((Short) mediaManagerMessage.getParam6()).shortValue(),
                            ((Short) mediaManagerMessage.getParam7()).shortValue(),
                            ((Integer) IMediaManagerListener$MediaManagerMessage.getRxPort(mediaManagerMessage)).intValue(),
                            ((Integer) IMediaManagerListener$MediaManagerMessage.getTxPort(mediaManagerMessage)).intValue(),
                            ((Integer) IMediaManagerListener$MediaManagerMessage.getPayloadType(mediaManagerMessage)).intValue(),
                            ((Integer) IMediaManagerListener$MediaManagerMessage.getBandwidth(mediaManagerMessage)).intValue(),
                            ((Integer) IMediaManagerListener$MediaManagerMessage.getJitterBuffer(mediaManagerMessage)).intValue());
                    break;
                case 6:
                    listener.stopStream((CallHandle) message.getParam1());
                    break;
            }
        }
    }
}
