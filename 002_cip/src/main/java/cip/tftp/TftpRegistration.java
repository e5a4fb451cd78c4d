package cip.tftp;

import cip.system.Proxy;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * Queue proxy of a TftpResponseListener: a transfer result is queued to the listener's module
 * and delivered there by ConfigTftpListener.
 */
public class TftpRegistration extends Proxy implements TftpResponseListener {

    public TftpRegistration(MessageSink2 sink) {
        super(sink);
    }

    public void onTransferComplete(String filename, String requestedFile, int status) {
        getSink().sinkMessage(new Message(TftpResponseListener.defaultDescriptor, this,
                (short) 1, filename, requestedFile, Integer.valueOf(status)));
    }
}
