/*
 * Shows a status image and text on screen from pushed XML status documents. shouldLoad registers
 * this object as a push handler and, through a reload dispatcher, for the two status document
 * classes; it also builds the status panel component and subscribes to system status events, and
 * releaseResources undoes those steps. handleDocument stores the incoming document and either
 * shows it at once (object mode, where the bitmap is inside the document) or starts an HTTP
 * download whose onResponse shows it (file mode). buildLocation turns the current document into
 * the placed image, and requestUri clears it. The package's status-change listener reaches
 * document and the status component through the static accessors at the end.
 */
package cip.appstatus;

import cip.app.Application;
import app.AppEntry;
import cip.app.Feature;
import cip.app.ModeInfoTarget;
import app.TaskBarModel;
import cip.comp.ComponentFeature;
import cip.comp.ComponentWrapper;
import app.ui.ImageFactory;
import app.ui.XmlProperty;
import cip.http.DefaultPushHandler;
import cip.http.HttpClientConnection;
import cip.http.HttpClientDispatcher;
import cip.http.HttpClientProxy;
import cip.http.HttpClientResponse;
import cip.http.HttpListener;
import cip.http.HttpListenerMessenger;
import cip.http.HttpMessageSink;
import cip.http.HttpTask;
import cip.l10n.MessageCatalog;
import cip.push.KeyEventRegistration;
import cip.push.PendingRequest;
import cip.push.PushHandler;
import cip.push.PushQueue;
import cip.push.PushRegistration;
import cip.push.ReloadDispatcher;
import cip.push.ReloadListener;
import cip.push.ReloadQueue;
import cip.push.XmlPushHandler;
import cip.system.ReservationStatusNotifier;
import cip.system.StatusListener;
import cip.system.StatusSink;
import cip.system.SystemManager;
import cip.system.SystemControl;
import ipphone.xml.GraphicItem;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlParseException;
import cip.xsi.XmlStatusFileObject;
import cip.xsi.XmlStatusObject;

public final class AppStatus extends Application implements StatusMessage, DefaultPushHandler, HttpListener, PushHandler, ReloadListener {
    /** The current mode: none */
    private static final int MODE_NONE   = 0;
    /** The current mode: object */
    private static final int MODE_OBJECT = 1;
    /** The current mode: file */
    private static final int MODE_FILE   = 2;

    /** The current document */
    private XmlDocument document = null;
    /** The current mode */
    private int mode = MODE_NONE;

    /**
     * The status panel component: created in shouldLoad, refreshed and shown when a document or
     * download arrives, cleared by requestUri and destroyed in releaseResources.
     */
    private ComponentWrapper statusTask;
    /**
     * Feature handed to the status panel when it is built; handleDocument and onResponse set its
     * value to this instance before each refresh.
     */
    private Feature statusSource = new ComponentFeature("", false, 0, null);
    private PushQueue  uriListenerHandle;
    private PushRegistration   initTask;
    private ReloadQueue statusPushHandle;
    private XmlPushHandler statusObjectRegistration;
    private XmlPushHandler statusFileRegistration;

    /** The HTTP listener handle */
    private HttpListenerMessenger httpHandle = null;
    /** The HTTP client handle */
    private HttpClientProxy clientHandle = null;
    /** The HTTP client task */
    private HttpClientConnection downloadTask = null;

    /** The path taken from the HTTP response */
    private String responseBody;

    /**
     * Timeout and text copied from the last status document of either kind and read back through
     * getTimer2 and getText2.
     */
    private int timer;
    private String text;

    /** System event port handle */
    private ReservationStatusNotifier systemEventHandle;
    /** System event listener */
    private StatusListener systemEventListener = new StatusChangeListener(this);

    /**
     * Class objects looked up lazily by class$ on first use and reused afterwards; being static,
     * they are shared by all instances.
     */
    static Class taskBarModelClass;
    static Class systemInterfaceClass;
    static Class fileObjectClass;
    static Class statusObjectClass;

    /**
     * Check if the application can be loaded.
     * 
     * @return True if the application can be loaded, false otherwise.
     */
    public boolean shouldLoad() {
        // register the module logger
        AppStatusLogger.loggerHandle.register(AppStatusLogger.LOG_CONTEXT, AppStatusLogger.logListener);
        // Register this object as uri listener
        uriListenerHandle = (PushQueue) getQueueManager().register(new KeyEventRegistration(this), PushHandler.defaultDescriptor);
        // Pairs the push queue handle with the name given here; releaseResources unregisters it.
        initTask = new PushRegistration(uriListenerHandle, "Init:AppStatus");

        // A second queue for reloads; each XmlPushHandler below binds it to one document class, so
        // documents of both status classes reach this object.
        statusPushHandle = (ReloadQueue) getQueueManager().register(new ReloadDispatcher(this), ReloadListener.defaultDescriptor);
        statusObjectRegistration = new XmlPushHandler(statusPushHandle, statusObjectClass == null
                ? statusObjectClass = class$("cip.xsi.XmlStatusObject") : statusObjectClass);
        statusFileRegistration = new XmlPushHandler(statusPushHandle, fileObjectClass == null
                ? fileObjectClass = class$("cip.xsi.XmlStatusFileObject") : fileObjectClass);

        // The panel gets the view factory, the statusSource feature and the queue manager; create
        // must run before any refresh, show or clear on statusTask.
        statusTask = new ComponentWrapper(new StatusImagePanel(StatusViewFactory.INSTANCE, statusSource, getQueueManager()));
        statusTask.create();

        // The system control interface is looked up by class through SystemManager;
        // releaseResources repeats the same lookup because no field keeps it.
        SystemControl systemInterface = (SystemControl) SystemManager.getService(systemInterfaceClass == null
                ? systemInterfaceClass = class$("cip.system.SystemControl") : systemInterfaceClass).getInterface(systemInterfaceClass == null
                ? systemInterfaceClass = class$("cip.system.SystemControl") : systemInterfaceClass);

        // register for system events
        systemEventHandle = (ReservationStatusNotifier) getQueueManager().register(new StatusSink(systemEventListener), StatusListener.TYPE);
        // The system interface receives the queue-registered handle that wraps
        // systemEventListener; releaseResources removes this same handle.
        systemInterface.addStatusListener(systemEventHandle);

        // Returns true whenever it is reached; a failed class lookup surfaces as a
        // NoClassDefFoundError from class$.
        return true;
    }

    /**
     * The HTTP handles and the download task exist only after a file-mode document has been
     * handled, hence the null checks further down.
     */
    public void releaseResources() {
        statusTask.destroy(true, null);
        initTask.unregister();

        statusObjectRegistration.unregister();
        statusFileRegistration.unregister();

        // unregister for system events
        ((SystemControl) SystemManager.getService(systemInterfaceClass == null ? systemInterfaceClass = class$("cip.system.SystemControl")
                : systemInterfaceClass).getInterface(systemInterfaceClass == null ? systemInterfaceClass = class$("cip.system.SystemControl")
                : systemInterfaceClass)).removeStatusListener(systemEventHandle);
        // The handle is removed from the system interface before it is unregistered from the queue
        // manager, so the system no longer holds a handle that the queue manager has dropped.
        getQueueManager().unregister(systemEventHandle);

        // de-register as a uri listener
        getQueueManager().unregister(uriListenerHandle);
        getQueueManager().unregister(statusPushHandle);

        // unregister the module logger
        AppStatusLogger.loggerHandle.unregister(AppStatusLogger.LOG_CONTEXT);

        // de-register as an http listener
        if (httpHandle != null) {
            getQueueManager().unregister(httpHandle);
        }

        // de-register as an http client
        if (clientHandle != null) {
            getQueueManager().unregister(clientHandle);
        }

        if (downloadTask != null) {
            downloadTask.close();
        }

        super.releaseResources();
    }

    /**
     * Clears the shown status only when a document is present and resets mode to none; it reports
     * "Success" with code 0 for the URI whether or not anything was cleared.
     */
    public void requestUri(String aUri, PendingRequest aCurrentRequest) {
        if (document != null) {
            document = null;
            mode = MODE_NONE;

            statusTask.clear(true, null);
        }

        aCurrentRequest.addItemResult(aUri, "Success", 0);
    }

    public void requestUriWithTimeout(String invocationId,
                            int focus,
                            PendingRequest request) {
    }

    /**
     * Matching uses exact class equality, so only those two classes select a branch; "SUCCESS"
     * with code 0 is recorded for every document.
     */
    public void handleDocument(XmlDocument aXmlDocument,
                                   PendingRequest aCurrentRequest) {
        document = aXmlDocument;

        if (document.getClass() == (statusObjectClass == null ? statusObjectClass = class$("cip.xsi.XmlStatusObject")
                : statusObjectClass)) {
            mode = MODE_OBJECT;

            // In object mode the bitmap travels inside the document, so it can be shown right
            // after timer and text are copied.
            timer = ((XmlStatusObject) document).getTimer();
            text = ((XmlStatusObject) document).getText();

            ((ComponentFeature) statusSource).setValue(this);

            statusTask.refresh(false);
            statusTask.show(false);
        } else if (aXmlDocument.getClass() == (fileObjectClass == null ? fileObjectClass = class$("cip.xsi.XmlStatusFileObject")
                : fileObjectClass)) {
            mode = MODE_FILE;

            timer = ((XmlStatusFileObject) document).getTimer();
            text = ((XmlStatusFileObject) document).getText();

            // The HTTP listener and client are registered on the first file-mode document and
            // reused for later ones.
            if (httpHandle == null) {
                // register as an http listener
                httpHandle = (HttpListenerMessenger) getQueueManager().register(new HttpMessageSink(this),
                                                                                HttpListener.defaultDescriptor);
            }

            if (clientHandle == null) {
                // register as an http client
                clientHandle = (HttpClientProxy) getQueueManager().register(new HttpClientDispatcher(this),
                                                                            DefaultPushHandler.defaultDescriptor);
            }

            // stopDownload nulls a closed task, so the next file document creates a fresh one
            // here.
            if (downloadTask == null) {
                downloadTask = HttpTask.create(clientHandle);
            }

            // trigger file download
            if (downloadTask != null) {
                // The guard above skips the request when HttpTask.create returned null; the answer
                // comes later through onResponse or onError, and only onResponse shows the file.
                downloadTask.sendRequest(httpHandle, 0, ((XmlStatusFileObject) aXmlDocument).getUrl());
            }
        }

        aCurrentRequest.addItemResult(aXmlDocument.toString(), "SUCCESS", 0);
    }

    public int getTimer2() {
        return timer;
    }

    public String getText2() {
        return text;
    }

    public String getText() { return getText2(); }

    public int getTimeout() { return getTimer2(); }

    public cip.go4.input.ItemList getSource() { return buildLocation(); }

    /**
     * In object mode the document's width, height, depth and data form a GraphicItem whose bits
     * become the image, and an XmlParseException while building it yields null. Otherwise the
     * document is read as a file object and the image comes from responseBody, the path stored by
     * the last onResponse.
     */
    public XmlProperty buildLocation() {
        if (mode == MODE_OBJECT) {
            XmlStatusObject xso = (XmlStatusObject) document;
            try {
                GraphicItem gi = new GraphicItem(xso.getWidth(), xso.getHeight(), xso.getDepth(), xso.getData());
                return new XmlProperty(xso.getLocationX(), xso.getLocationY(),
                        ImageFactory.fromBitmap(gi.bitsPerPixel, gi.width, gi.height, gi.data));
            } catch (XmlParseException e) {
                return null;
            }
        }

        // MODE_FILE
        XmlStatusFileObject xsfo = (XmlStatusFileObject) document;
        return new XmlProperty(xsfo.getLocationX(), xsfo.getLocationY(), ImageFactory.fromFile(responseBody, false));
    }

    public void onEvent(ModeInfoTarget component) {
    }

    /**
     * Closing and nulling lets the next file-mode document create a new task instead of reusing a
     * closed one.
     */
    public void stopDownload() {
        if (downloadTask != null) {
            downloadTask.close();
            downloadTask = null;
        }
    }

    /**
     * onError and onUnauthorized show the same catalog message for duration 10 at severity 5; the
     * error id and the response are not used.
     */
    public void onError(int errorId) {
        showMessage(MessageCatalog.getString(436), 10, 5);
    }

    /**
     * Stores the path where the HTTP client put the downloaded body; buildLocation reads it, so it
     * is set before the refresh and show below.
     */
    public void onResponse(HttpClientResponse response) {
        responseBody = response.getResultPath();

        ((ComponentFeature) statusSource).setValue(this);

        statusTask.refresh(false);
        statusTask.show(false);
    }

    public void onUnauthorized(HttpClientResponse response) {
        showMessage(MessageCatalog.getString(436), 10, 5);
    }

    public void onCancelled() {
    }

    /**
     * Helper method to show a message to the user.
     * 
     * @param message
     *            The message text.
     * @param duration
     *            The duration of the display.
     * @param severity
     *            The severity of the message; values outside 0..6 fall back to 5.
     */
    private void showMessage(String message, int duration, int severity) {
        // Out-of-range severities fall back to 5: 9 or -1 becomes 5, while 3 stays 3.
        if ((severity > 6) || (severity < 0)) {
            severity = 5;
        }

        // generate a message
        AppEntry dm = new AppEntry(message, severity);

        // hand the message to the display service
        ((TaskBarModel) SystemManager.getService(taskBarModelClass == null ? taskBarModelClass = class$("app.TaskBarModel")
                : taskBarModelClass).getInterface(taskBarModelClass == null ? taskBarModelClass = class$("app.TaskBarModel") : taskBarModelClass)).addDelayedEntry(dm,
                duration);
    }

    @Override
    protected Object createInternalState() {
        // Returns null; this application keeps its state in its own fields.
        return null;
    }

    @Override
    public int getDefaultFeatureCount() {
        // The feature count comes from the same view factory singleton that builds the status
        // panel.
        return StatusViewFactory.INSTANCE.getCount();
    }

    /**
     * Loads a class by name for the lazily filled Class fields; a missing class becomes
     * NoClassDefFoundError, an Error, so callers need no checked-exception handling.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * These static accessors give package classes read and write access to document and
     * statusTask; setDocument returns the stored value, as an assignment expression does.
     */
    static XmlDocument getDocument(AppStatus status) {
        return status.document;
    }

    static XmlDocument setDocument(AppStatus status, XmlDocument document) {
        return status.document = document;
    }

    static ComponentWrapper getStatusTask(AppStatus status) {
        return status.statusTask;
    }

    // The names StatusChangeListener (the system event receiver) uses for the accessors above.
    static XmlDocument getPendingRequest(AppStatus status) {
        return getDocument(status);
    }

    static XmlDocument setPendingRequest(AppStatus status, XmlDocument document) {
        return setDocument(status, document);
    }

    static ComponentWrapper getStatusScreen(AppStatus status) {
        return getStatusTask(status);
    }
}
