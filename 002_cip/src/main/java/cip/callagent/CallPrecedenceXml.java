/*
 * Writes one CallPrecedence XML element for a call: writeName emits the tag name, and writeBody
 * emits the text from toString, which is the call trigger held in the wrapped CallAgent2's call
 * data.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

final class CallPrecedenceXml extends TaggedXmlWriter
{
    private final CallAgent2 precedence;
    private static final String ELEMENT_NAME = "CallPrecedence";

    private CallPrecedenceXml(CallAgent2 precedence)
    {
        this.precedence = precedence;
    }

    public String toString()
    {
        // The trigger is fetched again on every call, so the element shows the value current when
        // it is written.
        return CallAgent2.callDataOf(precedence).getCallTrigger().toString();
    }

    protected void writeBody(SafeFileWriter writer)
    {
        writer.write(toString());
    }

    protected void writeName(SafeFileWriter writer)
    {
        writer.write("CallPrecedence");
    }

    CallPrecedenceXml(CallAgent2 call, Platform access)
    {
        this(call);
    }

}
