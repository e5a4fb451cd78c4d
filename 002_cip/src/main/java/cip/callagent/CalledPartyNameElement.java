/*
 * Writes a CalledPartyName XML element whose body is the name of the called party in the call's
 * data, read each time the element is written from the call passed at construction.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

final class CalledPartyNameElement extends TaggedXmlWriter
{
    private static final String ELEMENT_NAME = "CalledPartyName";
    private final CallAgent2 call;

    private CalledPartyNameElement(CallAgent2 call)
    {
        this.call = call;
    }

    public String toString()
    {
        return CallAgent2.callDataOf(this.call).getCalledParty().name;
    }

    protected void writeBody(SafeFileWriter writer)
    {
        writer.write(this.toString());
    }

    protected void writeName(SafeFileWriter writer)
    {
        writer.write("CalledPartyName");
    }

    CalledPartyNameElement(CallAgent2 call, AccessMarker marker)
    {
        this(call);
    }
}
