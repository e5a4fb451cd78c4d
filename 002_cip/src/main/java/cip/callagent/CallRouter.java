/*
 * Abstract contract for finding calls by handle, setting a per-call flag, clearing calls and
 * writing XML.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.XmlWritable;

abstract class CallRouter implements XmlWritable
{
    abstract AbstractCallHandler findCall(CallHandle trigger);

    abstract void setCallState(CallHandle trigger, boolean state);

    abstract void clearCalls();

    public abstract void toXml(SafeFileWriter writer);
}
