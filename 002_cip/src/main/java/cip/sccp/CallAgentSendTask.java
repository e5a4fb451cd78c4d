/*
 * Collects a push request that arrives over several SCCP messages and submits it to the push
 * service once the last one arrives. Each readFields call adds to one parameter set shared by all
 * instances. The execute call for phase two parses that set and submits it with this task as the
 * response handler. onResponse then sends the resulting content through the call context.
 */
package cip.sccp;

import cip.callagent.IndexedKey;
import cip.push.PushMessage;
import cip.push.ResponseHandler;

final class CallAgentSendTask
    extends SccpMessage implements ResponseHandler
{
  private static final int MESSAGE_TYPE = 0x013F;
  private static final int PHASE_NONE = 0;
  private static final int PHASE_ONE = 1;
  private static final int PHASE_TWO = 2;

  private int phase;

  /**
   * Static, so the header of the first message in a sequence is kept here; later messages only add
   * their payload until phase two clears it.
   */
  private static QuadParams pending = null;

  void readFields(SccpInputStream in)
  {
    int host = in.readInt();
    super.callReference = in.readCallReference();
    int port = in.readInt();
    int payloadSize = in.readInt();
    phase = in.readInt();
    int second = in.readInt();
    int third = in.readInt();
    int fourth = in.readInt();
    int fifth = in.readInt();

    // Header values of later messages are still read, to keep the stream aligned, but are
    // discarded.
    if (pending == null)
      pending = new QuadParams(super.callReference.getId(), super.callReference.getMode(), host, port, second, third, fourth, fifth, MessageRegistry.getFlag());
    byte[] payload = in.readBytes(payloadSize);
    pending.setData(payload);
  }


  void execute()
  {
    // Phases zero and one only accumulate; a phase-two message arriving with no pending set would
    // fail here.
    if (phase == PHASE_TWO) {
      pending.parse();
      PushContextEvent ere = new PushContextEvent(pending.channel, SccpMessage.getCallSession());
      getPushService().submit(new PushMessage(pending, ere, this));
      pending = null;
    }
  }


  public void onResponse(PushMessage resp)
  {
    // The context and state are the two objects packed into the PushMessage by execute.
    QuadParams params = (QuadParams) resp.getContext();
    PushContextEvent ere = (PushContextEvent) resp.getState();
    String payload = ere.getContent();
    ere.getContext().sendDsFull(new IndexedKey(params.channel, params.callId), params.host, params.port, 2, params.first, params.second, params.third, params.fourth, payload);
  }


}
