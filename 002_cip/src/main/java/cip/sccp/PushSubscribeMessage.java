package cip.sccp;

import cip.callagent.CallAgentEvent;
import cip.push.PushRequest;
import cip.push.UriCallback;

final class PushSubscribeMessage extends SccpMessage implements UriCallback
{
    private static final int MESSAGE_TYPE = 0x011e;
    XmlMessageBase session;

    void readFields(SccpInputStream dis)
    {
        int lineInstance = dis.readInt();
        super.callReference = dis.readCallReference();
        int transInstance = dis.readInt();
        // A length prefix gives the body size in bytes, read as a block below.
        int length = dis.readInt();
        // The call reference must be read first, since identity and sequence come from it.
        session = new XmlMessageBase(super.callReference.getIdentity(),
                                     super.callReference.getSequence(),
                                     lineInstance, transInstance, MessageRegistry.getFlag());
        session.setBody(dis.readBytes(length));
    }

    /**
     * The session is prepared before the push context takes its sessionId.
     */
    void execute()
    {
        session.prepare();
        // Create an intermediate context
        PushContextEvent context = new PushContextEvent(
            session.sessionId,
            getCallSession());

        getPushService().submit(
            new PushRequest(session, context, this));
    }

    /**
     * Called back by the push service. The casts rely on the request built in execute carrying an
     * XmlMessageBase session and a PushContextEvent context.
     */
    public void onRequest(PushRequest request)
    {
        XmlMessageBase xmlSession =
            (XmlMessageBase) request.getSession();
        PushContextEvent context =
            (PushContextEvent) request.getContext();

        context.getContext().deliver(
            new CallAgentEvent(
                xmlSession.lineId, xmlSession.callId),
            xmlSession.mediaType,
            xmlSession.sessionId,
            context.getPriority());
    }
}
