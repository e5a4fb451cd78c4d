package cip.app;

import net.jalvovia.HttpRequest;
import net.jalvovia.HttpConnection;
import net.jalvovia.MicroServlet;
import cip.http.MicroServletContainer;
import app.io.SafeFileWriter;
import cip.system.SystemManager;
import ipphone.xml.XmlModeInfoObject;

/**
 * Holds the first request open and, on each feature change, writes one mode-info XML line to it
 * and queues that same request again.
 */
public class ModeInfoServlet extends MicroServlet implements ModeInfoTarget 
{
    HttpRequest                 request         = null;
    HttpConnection              response        = null;
    XmlModeInfoObject           modeInfo        = null;
    SafeFileWriter              output;
    boolean                     started         = false;

    /**
     * Receives notification of feature changes
     * to perform a synchronous send of the mode
     * information data.  
     *
     * @param label The label with which to initialize the plane.
     * @param firstIndex The first index to be changed in the softkey panel.
     * @param numKeys The number of keys to be changed.
     * @param displayMode The field count to use in the softkey panel.
     * @param features The features to place in the softkey panel.
     */
    public void sendModeInfo(String label, int firstIndex, int numKeys, int displayMode, Feature[] features)
    {
        XmlModeInfoObject  modeInfo =
                               new XmlModeInfoObject(100);
        
        modeInfo.setStatus(
               SystemManager.getApplicationManager().getFocusedApplication().
                   getEnvironment().getSession().getTitle());
        app.TaskBarModel  svc =
               (app.TaskBarModel)SystemManager.getService(app.TaskBarModel.class).
               getInterface(app.TaskBarModel.class);
        // Slot 0 of the message list feeds the prompt. Only the first non-null entry after it
        // becomes the notification, and later entries are dropped. The array must hold at least
        // one slot.
        app.AppEntry[]       debugMessages = svc.getEntries();
        app.AppEntry         topMessage = debugMessages[0];
        
        if (topMessage != null) 
            modeInfo.setPrompt(topMessage.getName());
        for (int i=1; i < debugMessages.length; i++)
            if (debugMessages[i] != null) {
                modeInfo.setNotifty(debugMessages[i].getName());
                break;
            }
        modeInfo.setPlaneTitle(label);
        modeInfo.setFieldCount(displayMode);
        modeInfo.setSoftKeyIndex(0);
        modeInfo.setSoftKeyMask(0);
        // i walks the features from 0 while j walks panel slots from firstIndex. For example,
        // firstIndex 2 and numKeys 3 fill slots 2 to 4 from features[0] to features[2]. So
        // features must hold at least numKeys entries.
        for (int i=0, j=firstIndex; j < (firstIndex+numKeys); j++, i++) {
            modeInfo.setFieldType(j, 0);
            modeInfo.setFieldAttr(j, "");
            modeInfo.setFieldHelpId(j, String.valueOf(features[i].getHelpIndex()));
            modeInfo.setFieldName(j, features[i].getLabel());
            // Data that is not a String is sent as an empty value, never as its toString().
            if (features[i].getData() instanceof String) {
                modeInfo.setFieldValue(j, (String)features[i].getData());
            }
            else {
                modeInfo.setFieldValue(j, "");
            }
        }
        // output, response and request are only set by handleInitial, so this method must not run
        // before it.
        output.writeLine(modeInfo.toXmlString());
        response.setMode(3);
        response.setTimeout(0);
        MicroServletContainer.complete(request);
    }

    /* (non-Javadoc)
     * @see cip.http.HttpRequestDispatcher#handleInitial(cip.http.HttpRequest, cip.http.HttpRequestContext)
     */
    public void doGet(HttpRequest request, HttpConnection response)
    {
        this.request = request;
        this.response = response;
        output = response.getWriter();
        // The request is retained so sendModeInfo can queue it again after this call returns.
        // Registering as target comes last, so all fields are set before the first callback.
        request.cancel();
        SystemManager.getApplicationManager().getFocusedApplication().onEvent(this);
    }

    /* (non-Javadoc)
     * @see cip.http.HttpRequestDispatcher#handleFollowUp(cip.http.HttpRequest, cip.http.HttpRequestContext)
     */
    public void doPost(HttpRequest request, HttpConnection response)
    {
    }
}
