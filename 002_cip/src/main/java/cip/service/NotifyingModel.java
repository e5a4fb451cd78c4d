/*
 * A Panel that reports push requests to its model: notifyPush wraps the URI and pending request in
 * a PushEvent and passes it with code 4194304.
 */
package cip.service;

import cip.comp.Control;
import cip.go4.input.Panel;
import cip.push.PendingRequest;

public class NotifyingModel extends Panel {

    public NotifyingModel(Control context) {
        super(context);
    }

    protected void onRelease() {
        super.onRelease();
    }

    public void notifyPush(String uri, PendingRequest request) {
        this.notifyModel(4194304, new PushEvent(uri, request));
    }

}
