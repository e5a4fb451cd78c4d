package app.ui;

import cip.push.PushHandler;
import cip.push.ReloadListener;
import cip.push.UriEntry;

/**
 * The push bindings of the service page in front (002 cip.service.XsiModel, while it is shown):
 * "SoftKey:" URIs pushed to the phone go to its PushHandler, and the pushed documents that
 * XmlDocumentRegistry takes go to its ReloadListener instead of the application's handler. A
 * page registers when it is shown and unregisters when it is hidden; the last one shown wins.
 */
public final class PushRegistry {

    private static UriEntry softKeyEntry;

    private static ReloadListener reloadListener;

    private PushRegistry() {
    }

    public static synchronized void register(PushHandler handler) {
        unregisterPushHandler();
        softKeyEntry = new UriEntry(handler, "SoftKey:", false);
    }

    public static synchronized void register(ReloadListener listener) {
        reloadListener = listener;
    }

    public static synchronized void unregisterPushHandler() {
        if (softKeyEntry != null) {
            softKeyEntry.dispose();
            softKeyEntry = null;
        }
    }

    public static synchronized void unregisterReloadListener() {
        reloadListener = null;
    }

    /** The page in front that takes pushed documents, or null. */
    public static synchronized ReloadListener getReloadListener() {
        return reloadListener;
    }
}
