/*
 * Queues call events as Messages on the MessageSink2 given to the constructor. Each
 * CallFeatureListener callback delegates to the matching public send method. Each send method
 * queues exactly one Message holding the inherited messageFamily, this sender, one of eight short
 * codes, the CallKey and then the payload. Callers may use either the listener methods or the send
 * methods directly, since both produce the same messages.
 */
package cip.callagent;

import cip.app.Feature;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class CallEventSender extends Proxy implements CallFeatureListener {

	// **********************************************************************
	// Private Class Fields
	// **********************************************************************

  private static final short CALL_TEXT = 1;

  /**
   * These codes, from CALL_TEXT = 1 up to CALL_FLAG = 8, identify the event kind inside this
   * sender's messages. Each send method uses one, so a new kind needs a new value.
   */
  private static final short CALL_PARTICIPANTS = 2;

  private static final short CALL_ANSWERED = 3;

  private static final short CALL_HELD = 4;

  private static final short CALL_RESUMED = 5;

  private static final short CALL_KEY = 6;

  private static final short CALL_LINE = 7;

  private static final short CALL_FLAG = 8;

	// **********************************************************************
	// Public Constructors
	// **********************************************************************

  public CallEventSender(MessageSink2 sink)
    {
    super(sink);
    }

	// **********************************************************************
	// Public Methods
	// **********************************************************************

  // CallFeatureListener: each notification is queued as its message.
  public void onCallText(CallKey call, String text) { sendCallText(call, text); }
  public void onCallParticipants(CallKey call, Feature[] names) { sendCallParticipants(call, names); }
  public void onCallAnswered(CallKey call) { sendCallAnswered(call); }
  public void onCallHeld(CallKey call) { sendCallHeld(call); }
  public void onCallResumed(CallKey call) { sendCallResumed(call); }
  public void onCallKey(CallKey call, char key) { sendCallKey(call, key); }
  public void onCallLine(CallKey call, Feature line) { sendCallLine(call, line); }
  public void onCallFlag(CallKey call, boolean state) { sendCallFlag(call, state); }

  public void sendCallText(CallKey call, String text)
    {
    getSink().sinkMessage(
        new Message(messageFamily, this, CALL_TEXT, call, text));
    }

  public void sendCallParticipants(CallKey call, Feature[] names)
    {
    getSink().sinkMessage(
        new Message(messageFamily, this, CALL_PARTICIPANTS, call, names));
    }

  public void sendCallAnswered(CallKey call)
    {
    getSink().sinkMessage(new Message(messageFamily, this, CALL_ANSWERED, call));
    }

  public void sendCallHeld(CallKey call)
    {
    getSink().sinkMessage(new Message(messageFamily, this, CALL_HELD, call));
    }

  public void sendCallResumed(CallKey call)
    {
    getSink().sinkMessage(new Message(messageFamily, this, CALL_RESUMED, call));
    }

  public void sendCallKey(CallKey call, char key)
    {
    // The key character travels as a one-character string, e.g. '#' becomes "#".
    getSink().sinkMessage(
        new Message(messageFamily, this, CALL_KEY, call, String.valueOf(key)));
    }

  public void sendCallLine(CallKey call, Feature line)
    {
    // The line is sent as line.copy() rather than the caller's object. A null line throws
    // NullPointerException here, and nothing is queued.
    getSink()
        .sinkMessage(
            new Message(messageFamily, this, CALL_LINE, call, line.copy()));
    }

  public void sendCallFlag(CallKey call, boolean state)
    {
    // The flag is boxed into a Boolean so it can travel as a Message argument.
    getSink().sinkMessage(
        new Message(messageFamily, this, CALL_FLAG, call, new Boolean(state)));
    }
  }



	// **********************************************************************
	// End of CallEventSender
	// **********************************************************************
