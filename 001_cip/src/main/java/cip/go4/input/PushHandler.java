package cip.go4.input;

import cip.push.PendingRequest;
import cip.push.XmlDocumentListener;
import ipphone.xml.XmlDocument;

/**
 * A PushHandler forwards pushed XML documents to the current handler
 */
public class PushHandler implements XmlDocumentListener {
    /**
     * Each document goes to exactly one handler, with the pending request passed along unchanged.
     */
    public void handleDocument(XmlDocument xml, PendingRequest pendingRequest) {
        // use the registered handler unless it is suspended, otherwise the fallback
        if (PushRouter.getHandler() != null && !PushRouter.isSuspended()) {
            PushRouter.getHandler().handleDocument(xml, pendingRequest);
        } else {
            // Used both when no handler is registered and when routing is suspended.
            PushRouter.getFallbackHandler().handleDocument(xml, pendingRequest);
        }
    }

}
