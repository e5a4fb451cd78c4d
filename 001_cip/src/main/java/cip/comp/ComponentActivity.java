/*
 * After the base pause and resume handling, calls activate on the inherited activationCount.
 * Selections are forwarded to the model as a ComponentEvent with type 0 and no features.
 */
package cip.comp;

import app.ApplicationMessageListener;

public abstract class ComponentActivity extends ComponentViewBase {

    public ComponentActivity(Control model) {
        super(model);
    }

    public ComponentActivity() {
    }

    protected final void pauseMe() {
        super.pauseMe();
        activationCount.activate();
    }

    protected void onResumeEvent() {
        super.onResumeEvent();
        activationCount.activate();
    }

    public void handleSelection(ApplicationMessageListener ApplicationMessageListener) {
        notifyModel(2101310, new ComponentEvent(0, null, ApplicationMessageListener));
    }
}
