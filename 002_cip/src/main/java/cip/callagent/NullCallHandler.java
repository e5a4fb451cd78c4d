package cip.callagent;

import app.io.SafeFileWriter;

/**
 * Router that ignores every state change and sends each stream to CallAgent2.defaultHandler.
 */
class NullCallHandler extends CallRouter
{
    DefaultPushHandler findCall(CallHandle streamFormat)
    {
        return CallAgent2.defaultHandler;
    }

    void setCallState(CallHandle streamFormat, boolean flag)
    {
    }

    void newCall()
    {
    }

    public void toXml(SafeFileWriter writer)
    {
    }
}
