/*
 * Forwards each push response to the FileWriteTask held as the message's state, passing that
 * state's type, the message status and the priority.
 */
package net.jalvovia;

import cip.push.PushMessage;
import cip.push.ResponseHandler;

public class HttpCallbackAdapter implements ResponseHandler {
    public void onResponse( PushMessage aIDocumentState ) {
        ( ( FileWriteTask ) aIDocumentState.getState() ).process(
                aIDocumentState.getState().getType(),
                aIDocumentState.getStatus(),
                aIDocumentState.getPriority() );
    }
}
