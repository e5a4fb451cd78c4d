package app.ui;

import app.AppUri;
import cip.app.Application;
import cip.comp.AbstractComponent;
import cip.comp.AbstractModel;
import cip.comp.ComponentActivity;
import cip.comp.ValueProvider;

/**
 * The controller of an application built from service pages (base of
 * cip.service.XsiOverviewController): the application's core component, which also answers the
 * App: focus requests that reach the application.
 */
public abstract class ComponentController extends AbstractComponent {

    protected ComponentController(AbstractModel model, ComponentActivity view,
            cip.comp.ComponentController controller, Application app, ValueProvider provider) {
        super(model, view, controller, app, provider);
    }

    /** The page view is a FormPage over a plain control; the controller is named "Overview". */
    protected ComponentController(Application app, ValueProvider provider, boolean debugPropertiesEnabled,
            AbstractModel model) {
        this(model, new cip.go4.input.FormPage(new cip.comp.ComponentWrapper()),
                new cip.comp.ComponentController("Overview"), app, provider);
    }

    /** The application proxy the pages talk to. */
    public cip.comp.ApplicationProxy getApp() {
        return getApplicationProxy();
    }

    /** The component's name, for log text. */
    public String getComponentName() {
        return getName();
    }

    /** The application has built its pages: the controller creates its views (onCreate). */
    public void load() {
        onCreate();
    }

    /** As load (the services application's name). */
    public void loadViews() {
        load();
    }

    /**
     * Leaving the application (the services app's names, at the places go4 Go4Application calls
     * the core): prepareExit brings the softkeys up to date, close hides the pushed-away
     * application and completes its loss of the focus, requestExit pauses it (its view may still
     * keep the focus).
     */
    public void prepareExit() {
        refreshDynamicFeatures();
    }

    public void close() {
        onHide();
        loseFocus();
    }

    public void requestExit() {
        loseFocus();
    }

    /** Lifecycle hooks the application calls (start, stop, focus gained/lost, minimized). */
    public void onStart() {
    }

    public void onStop() {
    }

    public void onFocus() {
    }

    public void onRelease() {
    }

    public void onMinimize() {
    }

    /** App:RequestFocus for this application; the result is set on uri. */
    public abstract void handleRequestFocus(AppUri uri);

    /** App:ReleaseFocus for this application; the result is set on uri. */
    public abstract void handleReleaseFocus(AppUri uri);

    /** App:Minimize for this application; the result is set on uri. */
    public abstract void handleMinimize(AppUri uri);

    /** App:Close for this application; the result is set on uri. */
    public abstract void handleClose(AppUri uri);

    /** The external application id of the page in front, or "" without one. */
    public abstract String getActiveExternalAppId();
}
