/*
 * Packs handleDocument into a queued Message of the XmlDocumentListener family with event ID 1.
 */
package cip.push;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;
import ipphone.xml.XmlDocument;

public final class XmlDocumentProxy extends Proxy implements ReloadQueue
{

    private static final short HANDLE_MESSAGE = 1;

    public XmlDocumentProxy(MessageSink2 messagesink2)
    {
        super(messagesink2);
    }

    public void handleDocument(XmlDocument xmldocument, PendingRequest request)
    {
        // The document goes in param1 and the request in param2, the order XmlDocumentSink reads
        // them.
        getSink().sinkMessage(new Message(XmlDocumentListener.factory, this, HANDLE_MESSAGE, (Object) xmldocument, (Object) request));
    }
}
