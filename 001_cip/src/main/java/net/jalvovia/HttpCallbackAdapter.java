package net.jalvovia;

import cip.push.PushMessage;
import cip.push.ResponseHandler;

class HttpCallbackAdapter implements ResponseHandler {
    /**
     * The state must be a FileWriteTask, or the cast throws ClassCastException.
     */
    public void handleResponse( PushMessage aIDocumentState ) {
        ( ( FileWriteTask ) aIDocumentState.getState() ).process(
                aIDocumentState.getState().getType(),
                aIDocumentState.getStatus(),
                aIDocumentState.getPriority() );
    }
}
