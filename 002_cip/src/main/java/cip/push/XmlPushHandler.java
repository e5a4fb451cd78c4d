package cip.push;

/**
 * Registers a handler for one class of pushed documents in the XmlRegistry, through an
 * XmlHandlerEntry.
 */
public final class XmlPushHandler
{
    private final XmlHandlerEntry entry;

    public XmlPushHandler(XmlDocumentListener listener, Class documentClass)
    {
        entry = new XmlHandlerEntry(listener, documentClass);
    }

    public void unregister()
    {
        entry.dispose();
    }
}
