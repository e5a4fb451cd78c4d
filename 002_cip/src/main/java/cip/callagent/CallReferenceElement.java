/*
 * Writes a CallReference XML element whose body is the decimal reference number of the call's
 * trigger, read each time the element is written rather than fixed at construction.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

final class CallReferenceElement extends TaggedXmlWriter
{
    private static final String ELEMENT_NAME = "CallReference";
    private final CallAgent2 call;

    private CallReferenceElement(CallAgent2 call)
    {
        this.call = call;
    }

    public String toString()
    {
        return Integer.toString(CallAgent2.callTriggerOf(this.call).getReference());
    }

    protected void writeBody(SafeFileWriter writer)
    {
        writer.write(this.toString());
    }

    protected void writeName(SafeFileWriter writer)
    {
        writer.write("CallReference");
    }

    CallReferenceElement(CallAgent2 call, AccessMarker marker)
    {
        this(call);
    }
}
