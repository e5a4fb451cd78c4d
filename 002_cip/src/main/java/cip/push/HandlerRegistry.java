package cip.push;

import ipphone.xml.XmlDocument;

/**
 * Hands a document to the handler registered for its class, through the XmlRegistry.
 */
public final class HandlerRegistry
{
    private HandlerRegistry()
    {
    }

    public static void handleDocument(XmlDocument document)
    {
        XmlRegistry.execute(document);
    }
}
