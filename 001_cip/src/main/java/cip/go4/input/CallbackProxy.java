package cip.go4.input;

import app.ApplicationStatus2;
import app.FeatureListener;
import cip.app.Feature;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.system.Reservation;
import cip.system.ReservationListener;
import cip.system.Resource;
import cip.system.SystemManager;

/**
 * The queued callbacks of a Go4Application: the reservation of its hard-button page (the
 * SettingsPage that Go4Manager registers under the application's name), its main context's
 * feature (invoked by the hard button) and its own push key.
 */
final class CallbackProxy implements ReservationListener, FeatureListener, UriListener {
    private final Go4Application application;

    /** The second argument is not used (callers pass null). */
    CallbackProxy(Go4Application application, Object unused) {
        this.application = application;
    }

    public void onReserved(Reservation reservation, Resource resource) {
    }

    public void onReleased(Reservation reservation, Resource resource) {
    }

    /**
     * The application now holds its page: the hard button's manager gets the application's main
     * context, so the key invokes it.
     */
    public void onExpired(Reservation reservation, Resource resource) {
        if (resource instanceof SettingsPage) {
            ((SettingsPage) resource).dispatchItem(application.createMainContext());
        }
    }

    /**
     * The application lost its page: the manager drops the context.
     */
    public void onStateChanged(Reservation reservation, Resource resource, boolean active) {
        if (resource instanceof SettingsPage) {
            ((SettingsPage) resource).open();
        }
    }

    /** The main context was invoked (its hard button or menu entry). */
    public void featureChanged(Feature feature, int reason) {
        application.handleReason(feature);
    }

    /**
     * Only the application's own push key is handled: an active application behind another is
     * closed, one at the front of the stack (also while the focus is still on its way to it) is
     * shown as it is (the Applications menu's focus tracker pushes the key of the menu to show it
     * once another application went). The request is answered with success either way.
     */
    public void requestUri(String uri, PendingRequest request) {
        if (uri.equals(application.getPushKey())) {
            if (application.isActive() && SystemManager.getApplicationManager().getApplications()[0] != application) {
                application.requestToClose(ApplicationStatus2.uriInactive);
            }
            request.addEntry(uri, "Success", 0);
        }
    }

    /** The timeout is ignored. */
    public void requestUriWithTimeout(String uri, int timeoutMillis, PendingRequest request) {
        requestUri(uri, request);
    }
}
