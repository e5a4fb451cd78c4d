package cip.sccp;

import cip.callagent.CallAgentAddress;
import cip.push.PushRequest;
import cip.push.UriCallback;

final class CallAgentSendTask
    extends SccpMessage implements UriCallback
{
  private static final int MESSAGE_TYPE = 0x013F;
  private static final int PHASE_NONE = 0;
  private static final int PHASE_ONE = 1;
  private static final int PHASE_TWO = 2;

  private int phase;

  /**
   * Shared by all instances. The first message after a send builds the parameters; later messages
   * only hand over their payload.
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

    // Header fields of later messages are read but ignored while pending exists.
    if (pending == null)
      pending = new QuadParams(super.callReference.getId(), super.callReference.getMode(), host, port, second, third, fourth, fifth, MessageRegistry.getFlag());
    byte[] payload = in.readBytes(payloadSize);
    pending.setPayload(payload);
  }


  void execute()
  {
    // Only phase two sends; clearing pending lets the next message start a new parameter set.
    if (phase == PHASE_TWO) {
      pending.prepare();
      PushContextEvent ere = new PushContextEvent(pending.channel, SccpMessage.getCallSession());
      getPushService().send(new PushRequest(pending, ere, this));
      pending = null;
    }
  }


  public void onComplete(PushRequest resp)
  {
    QuadParams params = (QuadParams) resp.getParams();
    PushContextEvent ere = (PushContextEvent) resp.getEvent();
    String payload = ere.getPayload();
    ere.getContext().sendCall(new CallAgentAddress(params.host, params.port), params.callId, params.channel, 2, params.first, params.second, params.third, params.fourth, payload);
  }


}
