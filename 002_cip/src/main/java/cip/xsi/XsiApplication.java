package cip.xsi;

import app.AppEventSender;
import app.AppUri;
import app.ApplicationStatus2;
import app.FeatureListener;
import app.FeatureMessageSink;
import app.SelectableItem;
import app.ui.ComponentController;
import cip.app.Feature;
import cip.app.FocusContext;
import cip.comp.ComponentApplication;
import cip.go4.input.FormPage;
import cip.go4.input.OverviewPage;
import cip.go4.input.SettingsPage;
import cip.push.PendingRequest;
import cip.push.UriEntry;
import cip.push.UriListener;
import cip.push.UriListenerProxy;
import cip.push.UriListenerSink;
import cip.system.MessageSinkAdapter;
import cip.system.Reservation;
import cip.system.ReservationListener;
import cip.system.ReservationNotifier;
import cip.system.Resource;
import cip.system.SystemManager;

/**
 * Base of the applications that show XML service pages: Services, Messages, Help and
 * Directories. It hands the application's title feature and its "Init:" push URI to the
 * subclass, answers the App: focus requests (RequestFocus, ReleaseFocus, Minimize, Close)
 * through the overview controller in model, and maps the component focus hooks onto the
 * subclass hooks and onto the controller's onStart/onFocus/onRelease/onMinimize/onStop.
 *
 * The subclasses name the same hooks differently (Services: initialize, getIdentifier,
 * getTitle, onLaunch, ...; Messages, Help and Directories their own names). Each name below
 * hands on to the next one of its row, so every subclass overrides the one it names.
 */
public abstract class XsiApplication extends ComponentApplication {

    /** The overview controller holding the service pages (Services, Directories). */
    protected ComponentController model;

    /** The view and model of the overview controller, under the names the subclasses use. */
    protected FormPage featureView;
    protected FormPage formPage;
    protected FormPage view;
    protected OverviewPage featureModel;
    protected OverviewPage overviewPage;
    protected OverviewPage homeModel;

    /** The requester passed on when the application is deactivated by an exit. */
    protected ApplicationStatus2 launchContext = ApplicationStatus2.exitInactive;

    private final Callback callback = new Callback();

    private AppEventSender featureQueue;

    private UriListenerProxy pushQueue;

    private UriEntry initEntry;

    private ReservationNotifier buttonQueue;

    /** The hold on the hard-button page registered under the application's identifier. */
    private Reservation button;

    /** Set by a close (onExit): the overview's pages are detached as the application next gains the focus. */
    private boolean closed;

    /**
     * The title feature invokes onLaunch through the feature queue, and the Init: URI reaches
     * the push queue. The hard-button page named by getIdentifier (Go4Manager's "services",
     * "messages", "directories", "information") is reserved, so its key invokes the title
     * feature. The subclass result is the result of loading.
     */
    protected boolean shouldLoad() {
        featureQueue = (AppEventSender) getQueueManager().createProxy(
                new FeatureMessageSink(callback), FeatureListener.FAMILY);
        SelectableItem title = getTitle();
        if (title != null) {
            title.setListener(featureQueue);
        }
        buttonQueue = (ReservationNotifier) getQueueManager().createProxy(
                new MessageSinkAdapter(callback), ReservationListener.family);
        Resource page = SystemManager.getItem(getIdentifier());
        if (page != null) {
            button = page.reserve(buttonQueue, 15);
            button.setFlag(true);
        }
        pushQueue = (UriListenerProxy) getQueueManager().createProxy(
                new UriListenerSink(callback), UriListener.factory);
        initEntry = new UriEntry(pushQueue, getInitTag());
        setKeypadHelpIndices();
        boolean result = initialize();
        // Services and Directories build their controller as model, the others as core.
        if (core == null) {
            core = model;
        }
        if (model != null) {
            model.onStart();
        }
        return result;
    }

    /**
     * The subclass cleans up first (releaseResources, reached through onUnload); then the
     * queues and the Init: binding go and shutdown is requested. This runs here because Services
     * overrides releaseResources without calling it.
     */
    public void unload() {
        boolean loaded = (getState() == LOADED);
        if (loaded && model != null) {
            model.onStop();
        }
        super.unload();
        if (loaded) {
            getQueueManager().release(featureQueue);
            getQueueManager().release(pushQueue);
            getQueueManager().release(buttonQueue);
            if (button != null) {
                button.detachAndRelease();
            }
            initEntry.dispose();
            requestToShutdown();
        }
    }

    protected void releaseResources() {
        release();
    }

    // App: focus requests (cip.app.ApplicationManager). An application without an overview
    // controller holds no page with the id: it answers unknown to the requests the manager offers
    // to each application in turn (the answer starts as Success, which would end the search), and
    // leaves a release of the focus as it is.

    public final void requestFocus(AppUri uri) {
        if (model != null) {
            model.handleRequestFocus(uri);
        } else {
            uri.fail();
        }
    }

    public final void releaseFocus(AppUri uri) {
        if (model != null) {
            model.handleReleaseFocus(uri);
        }
    }

    public final void minimize(AppUri uri) {
        if (model != null) {
            model.handleMinimize(uri);
        } else {
            uri.fail();
        }
    }

    public final void close(AppUri uri) {
        if (model != null) {
            model.handleClose(uri);
        } else {
            uri.fail();
        }
    }

    /**
     * The external application id of the page in front, or "" without one.
     */
    public final String getCurrentAppName() {
        return (model == null) ? "" : model.getActiveExternalAppId();
    }

    // Component focus hooks.

    protected void onFocusLost(FocusContext context) {
        onGainFocus(context);
    }

    /**
     * The view in front resumes; an inactive application becomes active, opening the persistent
     * page pushed while it was inactive.
     */
    public void onGainFocus(FocusContext context) {
        if (closed) {
            closed = false;
            ((OverviewPage) core.getModel()).clear();
        }
        if (core != null) {
            core.requestFocus();
        }
        if (model != null) {
            model.onFocus();
        }
        if (!isActive()) {
            if (core instanceof cip.service.XsiOverviewController) {
                ((cip.service.XsiOverviewController) core).resumePage();
            }
            setActive(true, ApplicationStatus2.active);
        }
    }

    /**
     * Every loss of the focus ends in onExit, with unconditional set for a close (Services tears
     * its pending idle page down there, and pauses any other page).
     */
    public void dispatchLostFocus(FocusContext context, boolean unloading) {
        if (model != null) {
            model.onRelease();
        }
        onExit(context, unloading);
    }

    protected void onMinimized(FocusContext context) {
        if (model != null) {
            model.onMinimize();
        }
        if (core != null) {
            core.loseFocus();
        }
    }

    protected void prepareLoseFocus() {
    }

    protected boolean canYieldFocus() {
        return hasBackAction();
    }

    /**
     * Without an override an unconditional exit deactivates the application, and its overview's
     * pages are detached as it next gains the focus (so that they are built anew). The view in
     * front is paused, or the loss completes at once: also for one closed behind another
     * application, whose view was paused as it lost the focus (the window shows the page in front).
     */
    protected void onExit(FocusContext context, boolean unconditional) {
        if (unconditional) {
            closed = core != null;
            setActive(false, launchContext);
        }
        if (core != null && isInFocus()) {
            core.loseFocus();
        } else {
            loseFocusComplete();
        }
    }

    protected boolean hasBackAction() {
        return false;
    }

    protected void cancelPending() {
    }

    protected Object createInternalState() {
        return getConfig();
    }

    public int getDefaultFeatureCount() {
        return getDisplayMode();
    }

    // The hook rows: Services name, Messages name, Help name, Directories name.

    protected boolean initialize() {
        return onCreate();
    }

    protected boolean onCreate() {
        return onStart();
    }

    protected boolean onStart() {
        return true;
    }

    protected void release() {
        onStop();
    }

    protected void onStop() {
        onDestroy();
    }

    protected void onDestroy() {
    }

    protected String getIdentifier() {
        return getApplicationName();
    }

    protected String getApplicationName() {
        return getName();
    }

    protected String getName() {
        return getAppName();
    }

    protected String getAppName() {
        return getShortName();
    }

    protected SelectableItem getTitle() {
        return getFeatureInfo();
    }

    protected SelectableItem getFeatureInfo() {
        return getHelpPrompt();
    }

    protected SelectableItem getHelpPrompt() {
        return getLineView();
    }

    protected SelectableItem getLineView() {
        return null;
    }

    protected abstract String getInitTag();

    protected void onLaunch(Feature feature) {
        onFeatureInvoked(feature);
    }

    protected void onFeatureInvoked(Feature feature) {
        onFocus(feature);
    }

    protected void onFocus(Feature feature) {
        featureSelected(feature);
    }

    protected void featureSelected(Feature feature) {
    }

    protected void setKeypadHelpIndices() {
        setHelpIndices();
    }

    protected void setHelpIndices() {
    }

    public int getHelpIndex() {
        return getHelpTopic();
    }

    public int getHelpTopic() {
        return 0;
    }

    protected Object getConfig() {
        return getDisplayState();
    }

    protected Object getDisplayState() {
        return getServiceObject();
    }

    protected Object getServiceObject() {
        return null;
    }

    public int getDisplayMode() {
        return getDisplayId();
    }

    public int getDisplayId() {
        return getServiceType();
    }

    public int getServiceType() {
        return 0;
    }

    /**
     * The title feature launches the application; a push of the Init: URI closes it when
     * active behind another (one at the front of the stack, also while the focus is still on
     * its way to it, is shown as it is, as in Go4Application's CallbackProxy) and is answered
     * "Success".
     */
    private final class Callback implements FeatureListener, UriListener, ReservationListener {

        public void onReserved(Reservation reservation, Resource resource) {
        }

        public void onReleased(Reservation reservation, Resource resource) {
        }

        /** The application holds its hard-button page: the key now invokes the title feature. */
        public void onExpired(Reservation reservation, Resource resource) {
            if (resource instanceof SettingsPage && getTitle() != null) {
                ((SettingsPage) resource).dispatchItem(getTitle());
            }
        }

        /** The page was lost: its manager drops the feature. */
        public void onStateChanged(Reservation reservation, Resource resource, boolean active) {
            if (resource instanceof SettingsPage) {
                ((SettingsPage) resource).open();
            }
        }

        public void featureChanged(Feature feature, int reason) {
            onLaunch(feature);
        }

        public void requestUri(String uri, PendingRequest request) {
            if (uri.equals(getInitTag())) {
                if (isActive() && SystemManager.getApplicationManager().getApplications()[0] != XsiApplication.this) {
                    requestToClose(ApplicationStatus2.uriInactive);
                }
                request.addEntry(uri, "Success", 0);
            }
        }

        public void requestUriWithTimeout(String uri, int timeout, PendingRequest request) {
            requestUri(uri, request);
        }
    }
}
