package cip.tftp;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * Delivers the transfer results queued by a TftpRegistration to the listener it wraps.
 */
public class ConfigTftpListener implements MessageSink2 {

    private final TftpResponseListener listener;

    public ConfigTftpListener(TftpResponseListener listener) {
        this.listener = listener;
    }

    public void sinkMessage(Event event) {
        Message message = (Message) event;
        listener.onTransferComplete((String) message.getParam1(), (String) message.getParam2(),
                ((Integer) message.getParam3()).intValue());
    }
}
