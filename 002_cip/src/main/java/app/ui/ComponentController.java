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
