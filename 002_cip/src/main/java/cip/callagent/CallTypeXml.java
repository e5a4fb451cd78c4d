/*
 * Writes one CallType XML element whose text is the toString of the call direction given when the
 * writer was built.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

class CallTypeXml extends TaggedXmlWriter
{
    private final CallDirection callType;
    private static final String ELEMENT_NAME = "CallType";

    CallTypeXml(CallDirection callType)
    {
        this.callType = callType;
    }

    protected void writeBody(SafeFileWriter writer)
    {
        writer.write(callType.toString());
    }

    protected void writeName(SafeFileWriter writer)
    {
        writer.write("CallType");
    }
}
