/*
 * Turns call agent notifications and line subscription requests into Messages queued on the
 * MessageSink2 given to the constructor. Each public method queues exactly one Message. That
 * Message carries the inherited messageFamily, this notifier as its source, one of six short codes
 * and the call's arguments. Primitive arguments are first turned into objects so they can travel
 * as Message arguments.
 */
package cip.callagent;

import cip.app.Feature;
import cip.app.KeyEvent;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class CallAgentNotifier extends Proxy implements CallAgentListener {

    // **********************************************************************
    // Private Class Fields
    // **********************************************************************

    private static final short SELECT_LINE = 1;

    private static final short PROMPT_SET = 2;

    private static final short PROMPT_CLEAR = 3;

    private static final short ADD_SUBSCRIBER = 4;

    private static final short REMOVE_SUBSCRIBER = 5;

    private static final short KEY_PRESS = 6;

    // **********************************************************************
    // Public Constructors
    // **********************************************************************

    public CallAgentNotifier(MessageSink2 sink) {
        super(sink);
    }

    // **********************************************************************
    // Public Methods
    // **********************************************************************

    public void addCallLine(CallEventSender sender){
        // A subscription request is queued like any other event rather than applied here, so it is
        // ordered with the other messages on the same sink.
        getSink().sinkMessage(new Message(messageFamily, this, ADD_SUBSCRIBER, sender));
    }

    public void removeCallLine(CallEventSender sender) {
        getSink().sinkMessage(new Message(messageFamily, this, REMOVE_SUBSCRIBER, sender));
    }

    public void featureChanged(Feature owner, int index) {
        // The int index is boxed into an Integer so it can travel alongside the owning Feature as
        // a Message argument.
        getSink().sinkMessage(new Message(messageFamily, this, SELECT_LINE, owner, new Integer(index)));
    }

    public void addCall(KeyEvent key) {
        getSink().sinkMessage(new Message(messageFamily, this, PROMPT_SET, key));
    }

    public void removeCall(KeyEvent key) {
        getSink().sinkMessage(new Message(messageFamily, this, PROMPT_CLEAR, key));
    }

    public void sendDigit(char digit) {
        // The digit travels as a one-character string, e.g. '7' becomes "7".
        getSink().sinkMessage(new Message(messageFamily, this, KEY_PRESS, String.valueOf(digit)));
    }
}
