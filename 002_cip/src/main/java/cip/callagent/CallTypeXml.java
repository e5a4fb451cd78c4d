package cip.callagent;

import cip.net.io.LineFileWriter;
import ipphone.xml.TaggedXmlWriter;

/**
 * Writes the CallType element from the direction's text. callType must not be null.
 */
class CallTypeXml extends TaggedXmlWriter
{
    private final CallDirection callType;
    private static final String ELEMENT_NAME = "CallType";

    CallTypeXml(CallDirection callType)
    {
        this.callType = callType;
    }

    protected void writeBody(LineFileWriter writer)
    {
        writer.write(callType.toString());
    }

    protected void writeName(LineFileWriter writer)
    {
        writer.write("CallType");
    }
}
