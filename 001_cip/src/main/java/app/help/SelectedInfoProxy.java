package app.help;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Proxy object which sinks messages defined in {@link InfoSelectable }.
 */
public final
class SelectedInfoProxy extends Proxy implements InfoSelectable {
    /**
     * Message ID for selectedInfo; the receiving sink must dispatch on this same value.
     */
    private static final short ID = 4;

    /**
     * Creates a new proxy.
     * @param sink The sink that is used to propagate
     * messages.
     */
    public SelectedInfoProxy( final MessageSink2 sink ) {
        super( sink );
    }

    /**
     * This method will trigger a message to be sent over the system.
     */
    public void selectedInfo() {
        // Queues the call as a message instead of calling a listener directly.
        getSink().sinkMessage( new Message( InfoSelectable.FAMILY, this, ID ) );
    }

}
