package cip.callagent;

import cip.net.io.LineFileWriter;

/**
 * Router that ignores every state change and sends each stream to CallAgent2.defaultHandler.
 */
class NullCallHandler extends CallRouter
{
    DefaultPushHandler findCall(StreamFormat streamFormat)
    {
        return CallAgent2.defaultHandler;
    }

    void setCallState(StreamFormat streamFormat, boolean flag)
    {
    }

    void newCall()
    {
    }

    public void toXml(LineFileWriter writer)
    {
    }
}
