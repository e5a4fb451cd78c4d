/*
 * Writes a CallDuration XML element whose body is the elapsed time of the wrapped CallTiming, read
 * each time the element is written.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

final class CallDurationElement extends TaggedXmlWriter
{
    private final CallTiming call;
    private static final String ELEMENT_NAME = "CallDuration";

    CallDurationElement(CallTiming call)
    {
        this.call = call;
    }

    public String toString()
    {
        long duration = this.call.getElapsed();
        // An elapsed time of zero gives an empty body rather than "0".
        return duration == 0L ? "" : Long.toString(duration);
    }

    protected void writeBody(SafeFileWriter writer)
    {
        writer.write(this.toString());
    }

    protected void writeName(SafeFileWriter writer)
    {
        writer.write("CallDuration");
    }
}
