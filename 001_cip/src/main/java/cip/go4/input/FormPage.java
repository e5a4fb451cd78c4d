/*
 * Activity whose open sets the controller active to match the application proxy's transient flag,
 * and whose close sets the proxy status to exitInactive. notifyViewClosed, which reset also
 * reaches, finishes the proxy and clears active.
 */
package cip.go4.input;

import app.ApplicationStatus;
import cip.comp.ComponentActivity;
import cip.comp.ComponentModel;
import cip.util.Condition;

public class FormPage extends ComponentActivity {
    public FormPage(cip.comp.Control resourceModel) {
        super(resourceModel);
    }

    protected void open() {
        controller.setActive(this.getApplicationProxy().isTransient());
    }

    protected void close() {
        this.getApplicationProxy().setStatus(ApplicationStatus.exitInactive);
    }

    public void notifyViewClosed() {
        Condition condition = new Condition();
        // Only a transient page asks the controller to close; when the controller agrees, the call
        // blocks on the condition before the proxy is finished.
        if (this.isTransient() && controller.requestClose(condition)) {
            condition.await();
        }

        this.getApplicationProxy().finish();
        this.active = false;
    }

    public boolean isRetained() {
        return true;
    }

    public boolean isTransient() {
        return this.getApplicationProxy().isTransient();
    }

    protected void onRelease() {
    }

    protected void onInitialize() {
    }

    /** As notifyViewClosed (the name 002 cip.service.Services uses). */
    public void reset() {
        notifyViewClosed();
    }
}
