package app;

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

    public void onGettingFocus(AppItemHandle itemHandle) {
        application.gettingFocus(itemHandle);
    }

    public void onActivated(AppItemHandle itemHandle) {
        application.activated(itemHandle);
    }

    public void onLostFocus(AppItemHandle itemHandle, int eventSource) {
        application.lostFocus(itemHandle, eventSource);
    }

    public void onDeactivated(AppItemHandle itemHandle) {
        application.deactivated(itemHandle);
    }

    public void onMinimized(AppItemHandle itemHandle) {
        application.minimized(itemHandle);
    }

    public void onWindowEvent(Feature activateGroup,
            int windowState) {
        application.windowEvent(activateGroup, windowState);
    }

}
