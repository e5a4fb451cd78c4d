package cip.push;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * Allow notification of status of requests when passed to
 * the execution methods of XmlRegistry or UriReqistry.
 */
public interface ResponseHandler extends Listener
{
    /**
     * statusOk is the status every new PushMessage starts with.
     */
    public static final int statusOk = 0;
    public static final int statusNone = -1;
    /**
     * Family used by ResponseProxy to carry onResponse calls as messages.
     */
    public static final MessageFamily factory = new ResponseFactory();
    
    /**
     * Called when the response is ready, or for other status
     * conditions (You can used the PushMessage to tell you which).
     */
    public abstract void onResponse(PushMessage pmsg);
}
