package app.ui;

import cip.push.PendingRequest;
import cip.push.XmlDocumentListener;
import cip.push.XmlHandlerEntry;
import ipphone.xml.XmlDocument;

/**
 * The pushed XML documents that an application takes (002 cip.service.Services: every
 * XmlDocument): registerDocumentClasses names the classes, setHandler binds them to the handler
 * in the push layer (cip.push.XmlRegistry), clearHandler drops the bindings. While a service page
 * is in front (PushRegistry.register(ReloadListener)) the documents go to that page instead.
 */
public final class XmlDocumentRegistry {

    private static Class[] documentClasses = new Class[0];

    private static XmlHandlerEntry[] entries = new XmlHandlerEntry[0];

    private static XmlDocumentListener handler;

    /** Hands each document to the page in front, else to the handler (cip.go4.input.PushRouter). */
    private static final XmlDocumentListener dispatcher = new cip.go4.input.PushHandler();

    private XmlDocumentRegistry() {
    }

    public static synchronized void registerDocumentClasses(Class[] classes) {
        documentClasses = classes;
    }

    public static synchronized void setHandler(XmlDocumentListener listener) {
        clearHandler();
        handler = listener;
        entries = new XmlHandlerEntry[documentClasses.length];
        for (int i = 0; i < documentClasses.length; i++) {
            entries[i] = new XmlHandlerEntry(dispatcher, documentClasses[i]);
        }
    }

    /** The application's handler, or null. */
    public static synchronized XmlDocumentListener getHandler() {
        return handler;
    }

    public static synchronized void clearHandler() {
        for (int i = 0; i < entries.length; i++) {
            entries[i].dispose();
        }
        entries = new XmlHandlerEntry[0];
        handler = null;
    }
}
