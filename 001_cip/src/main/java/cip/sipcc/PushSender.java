/*
 * Sends XSI push content to the push service and returns its answer to the native call control
 * layer. sendPush2 writes the XML string into an XmlPushData scratch file, parses it back and
 * submits a PushMessage holding that data as context, a PushRequest as state and this sender as
 * response handler. When the service answers, onResponse passes on to pushResponse. That method
 * takes the ids stored in the context and the response content and hands them to
 * NativeCC.ccXsiResponse.
 */
package cip.sipcc;

import cip.logger.LogLevel;
import cip.push.ExecutionState;
import cip.push.PushMessage;
import cip.push.ResponseHandler;
import cip.system.SystemManager;

class PushSender
    implements ResponseHandler
{

    PushSender()
    {
    }

    void sendPush2(int i, int j, int appid, int trid, int protocolid, int xsiType, int xsiVersion, int ignoredType, String s)
    {
        PushRequest pushrequest = new PushRequest(trid);
        if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
            SipCcLogger.logSink.logInfo(getClass().getName(), " ", "sendPush(): called..");
        if(pending == null)
            pending = new XmlPushData(1, 1, appid, trid, protocolid, ignoredType, xsiType, xsiVersion);
        pending.writeXml(s);
        // readXmlFile closes the writer, parses the file into the record's document and deletes
        // the file, so the parsed document travels with the message, not the file.
        if(pending.readXmlFile() == 0)
        {
            if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
                SipCcLogger.logSink.logInfo(getClass().getName(), " ", (new StringBuilder()).append("sendPush(): will send push into pushapi.trid=").append(pending.trid).toString());
            ((cip.push.PushRequestHandler)SystemManager.getService(pushClass == null ? (pushClass = loadClass("cip.push.PushRequestHandler")) : pushClass).getInterface(pushClass == null ? (pushClass = loadClass("cip.push.PushRequestHandler")) : pushClass)).submit(new PushMessage(pending, pushrequest, this));
        }
        pending = null;
    }

    /** ResponseHandler: the answer to a push (= pushResponse). */
    public void onResponse(PushMessage pushmessage)
    {
        pushResponse(pushmessage);
    }

    /**
     * Both casts depend on sendPush2 having put an XmlPushData in the context and a PushRequest in
     * the state; the flags and XSI fields go back unchanged with the response content.
     */
    public void pushResponse(PushMessage pushmessage)
    {
        XmlPushData xmlpushdata = (XmlPushData)pushmessage.getContext();
        ExecutionState pushrequest = (PushRequest)pushmessage.getState();
        if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
            SipCcLogger.logSink.logInfo(getClass().getName(), " ", (new StringBuffer()).append("pushResponse: lineid=").append(xmlpushdata.lineId).append(" callid=").append(xmlpushdata.callId).append(" trid=").append(xmlpushdata.trid).toString());
        if(SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
            SipCcLogger.logSink.logDebug(getClass().getName(), " ", (new StringBuilder()).append("pushResponse XML=").append(pushrequest.getContent()).toString());
        NativeCC.ccXsiResponse(xmlpushdata.callId, xmlpushdata.lineId, xmlpushdata.appId, xmlpushdata.trid, xmlpushdata.protocolId, xmlpushdata.xsiType, xmlpushdata.xsiVersion, xmlpushdata.flags, pushrequest.getContent());
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, and pushClass caches the loaded
     * interface class.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    private static XmlPushData pending = null;
    static Class pushClass;

}
