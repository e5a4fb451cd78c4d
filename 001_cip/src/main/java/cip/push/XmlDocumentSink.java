/*
 * Unpacks XmlDocumentListener family Messages into handleDocument calls on one listener.
 */
package cip.push;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;
import ipphone.xml.XmlDocument;

public final class XmlDocumentSink implements MessageSink2
{
    private final XmlDocumentListener handler;

    public XmlDocumentSink(XmlDocumentListener xmldocumentlistener)
    {
        handler = xmldocumentlistener;
    }

    public void sinkMessage(Event event)
    {
        dispatch(handler, event);
    }

    public static void dispatch(XmlDocumentListener listener, Event event)
    {
        // Other families are ignored, and within the family only ID 1 is handled; the casts assume
        // the order XmlDocumentProxy packs.
        if(event.getFamily().getID() == XmlDocumentListener.factory.getID())
        {
            Message message = (Message)event;
            switch(event.getID())
            {
                case 1:
                    listener.handleDocument((XmlDocument) message.getParam1(),(PendingRequest) message.getParam2());
                    break;
            }
        }
    }
}
