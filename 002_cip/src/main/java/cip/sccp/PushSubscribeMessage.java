/*
 * Decodes a push subscription into an XmlMessageBase: line instance, call reference, transaction
 * instance and a length-prefixed payload. On execute it parses the payload and submits a
 * PushMessage, with a PushContextEvent built from the call session, to the push service. As the
 * response handler, onResponse sends the result back as display text through that context.
 */
package cip.sccp;

import cip.callagent.IndexedKey;
import cip.push.PushMessage;
import cip.push.ResponseHandler;

final class PushSubscribeMessage extends SccpMessage implements ResponseHandler
{
    private static final int MESSAGE_TYPE = 0x011e;
    XmlMessageBase session;

    void readFields(SccpInputStream dis)
    {
        int lineInstance = dis.readInt();
        super.callReference = dis.readCallReference();
        int transInstance = dis.readInt();
        int length = dis.readInt();
        session = new XmlMessageBase(super.callReference.getIdentity(),
                                     super.callReference.getSequence(),
                                     lineInstance, transInstance, MessageRegistry.getFlag());
        // The payload length is the int read just before, so the reads must follow wire order.
        session.setData(dis.readBytes(length));
    }

    void execute()
    {
        session.parse();
        // Create an intermediate context
        PushContextEvent context = new PushContextEvent(
            session.fourth,
            getCallSession());

        getPushService().submit(
            new PushMessage(session, context, this));
    }

    public void onResponse(PushMessage request)
    {
        // The casts expect the request to carry the session as its context and the
        // PushContextEvent as its state; any other types throw ClassCastException.
        XmlMessageBase xmlSession =
            (XmlMessageBase) request.getContext();
        PushContextEvent context =
            (PushContextEvent) request.getState();

        context.getContext().sendDsText(
            new IndexedKey(
                xmlSession.first, xmlSession.second),
            xmlSession.third,
            xmlSession.fourth,
            context.getContent());
    }
}
