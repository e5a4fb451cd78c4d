/*
 * Caller-side implementation of IMediaManagerUserInput: each DTMF method packs its arguments into
 * a new message with its id, passes it to the sink, and returns getResult, which waits on the
 * message's PendingResult and either returns the int or rethrows the MediaManagerException.
 */
package cip.mmgr;

import cip.app.KeyEvent;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class IMediaManagerUserInput$Proxy
        extends Proxy
        implements IMediaManagerUserInput {
    /**
     * These ids are matched by the literal cases 5, 6 and 7 in IMediaManagerUserInput$Dispatcher,
     * so both sides must change together.
     */
    private static final short ID_DTMF_ON = 5;
    private static final short ID_DTMF_OFF = 6;
    private static final short ID_DTMF_BURST = 7;

    public IMediaManagerUserInput$Proxy(MessageSink2 sink) {
        super(sink);
    }

    public int dtmfOn(KeyEvent key, ToneDirection direction) throws MediaManagerException {
        IMediaManagerUserInput$MediaInterfaceUserInputMessage message =
                new IMediaManagerUserInput$MediaInterfaceUserInputMessage(
                        this, ID_DTMF_ON, key, direction);
        getSink().sinkMessage(message);
        return message.getResult();
    }

    public int dtmfOff() throws MediaManagerException {
        IMediaManagerUserInput$MediaInterfaceUserInputMessage message =
                new IMediaManagerUserInput$MediaInterfaceUserInputMessage(
                        this, ID_DTMF_OFF);
        getSink().sinkMessage(message);
        return message.getResult();
    }

    public int dtmfBurst(KeyEvent key, ToneDirection direction, int duration) throws MediaManagerException {
        IMediaManagerUserInput$MediaInterfaceUserInputMessage message =
                new IMediaManagerUserInput$MediaInterfaceUserInputMessage(
                        this, ID_DTMF_BURST, key, direction, new Integer(duration));
        getSink().sinkMessage(message);
        return message.getResult();
    }
}
