/*
 * A CallRouter that does nothing: findCall returns CallSession.nullHandler, and every other
 * operation here, including XML output, is empty.
 */
package cip.callagent;

import app.io.SafeFileWriter;

class NullCallHandler extends CallRouter
{
    AbstractCallHandler findCall(CallHandle streamFormat)
    {
        return CallSession.nullHandler;
    }

    void setCallState(CallHandle streamFormat, boolean flag)
    {
    }

    void clearCalls()
    {
    }

    void newCall()
    {
    }

    public void toXml(SafeFileWriter writer)
    {
    }
}
