/*
 * Adapts focus-context and feature-change events into calls on a single Application, each method
 * forwarding its arguments unchanged to a differently named callback, for example addItem to
 * gettingFocus and removeItem to minimized.
 */
package cip.app;

import app.ApplicationEventHandler;
import app.FeatureListener;

/**
 * Passes each focus and feature event unchanged to the Application.
 */
final class ApplicationFocusHandler implements ApplicationEventHandler,
        FeatureListener {
    private final Application application;

    ApplicationFocusHandler(Application app) {
        this.application = app;
    }

    public void addItem(FocusContext itemHandle) {
        application.gettingFocus(itemHandle);
    }

    public void selectItem(FocusContext itemHandle) {
        application.gotFocus(itemHandle);
    }

    /**
     * The event source value is passed on untouched to lostFocus.
     */
    public void moveItem(FocusContext itemHandle, int eventSource) {
        application.lostFocus(itemHandle, eventSource);
    }

    public void deselectItem(FocusContext itemHandle) {
        application.noGotFocus(itemHandle);
    }

    public void removeItem(FocusContext itemHandle) {
        application.minimized(itemHandle);
    }

    public void featureChanged(Feature activateGroup,
            int windowState) {
        application.featureInvoked(activateGroup, windowState);
    }

}
