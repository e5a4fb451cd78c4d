package cip.service;

import cip.comp.ModelContext;
import app.ui.BaseModel;
import cip.push.PendingRequest;

public class NotifyingModel extends BaseModel {

    public NotifyingModel(ModelContext context) {
        super(context);
    }

    protected void onTeardown() {
        super.onTeardown();
    }

    /**
     * Forwards a push URI and its pending request to model listeners as a PushEvent.
     */
    public void notifyPush(String uri, PendingRequest request) {
        this.notifyModel(4194304, new PushEvent(uri, request));
    }

}
