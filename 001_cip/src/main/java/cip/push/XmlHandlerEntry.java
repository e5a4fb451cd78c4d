/*
 * Binds one XmlDocumentListener to a document class in XmlRegistry. deliver hands documents
 * straight to that listener, and dispose removes the binding.
 */
package cip.push;

import ipphone.xml.XmlDocument;

public final class XmlHandlerEntry
{
    private final XmlListenerHolder listenerHolder = new XmlListenerHolder();
    private final Class documentClass;

    public XmlHandlerEntry(XmlDocumentListener xmldocumentlistener, Class c)
    {
        listenerHolder.setListener(xmldocumentlistener);
        // If the class already has an entry, this one is not stored, and dispose later removes
        // nothing.
        XmlRegistry.register(c, this);
        documentClass = c;
    }

    void deliver(XmlDocument xmldocument, PendingRequest request)
    {
        listenerHolder.listener.handleDocument(xmldocument, request);
    }
    

    public void dispose()
    {
        // Removes by class key, only if this entry holds it.
        XmlRegistry.unregister(this);
    }

    Class getDocumentClass()
    {
        return documentClass;
    }
}
