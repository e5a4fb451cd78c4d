package app;

import cip.app.FocusContext;

import cip.app.Feature;

/**
 * Passes each focus and window event unchanged to the Application. The constructor is private, so
 * only code in this class can create one.
 */
final class ApplicationFocusHandler implements ApplicationEventHandler,
        FeatureListener {
    private final Application application;

    private ApplicationFocusHandler(Application app) {
        this.application = app;
    }

    public void onGettingFocus(FocusContext itemHandle) {
        application.gettingFocus(itemHandle);
    }

    public void onActivated(FocusContext itemHandle) {
        application.activated(itemHandle);
    }

    public void onLostFocus(FocusContext itemHandle, int eventSource) {
        application.lostFocus(itemHandle, eventSource);
    }

    public void onDeactivated(FocusContext itemHandle) {
        application.deactivated(itemHandle);
    }

    public void onMinimized(FocusContext itemHandle) {
        application.minimized(itemHandle);
    }

    public void onWindowEvent(Feature activateGroup,
            int windowState) {
        application.windowEvent(activateGroup, windowState);
    }

}
