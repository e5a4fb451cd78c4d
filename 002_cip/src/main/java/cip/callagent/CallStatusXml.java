/*
 * Writes a CallStatus element whose text is CallAgent2.textOf for the caller. toString returns the
 * same text, so the body and toString always agree.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

final class CallStatusXml extends TaggedXmlWriter
{
	private static final String TAG_NAME = "CallStatus";

	private final CallAgent2 caller;
	
	private CallStatusXml(final CallAgent2 caller)
	{
		this.caller = caller;
	}
	
	public String toString()
	{
		return CallAgent2.textOf(this.caller);
	}
	
	protected void writeBody(final SafeFileWriter out)
	{
		out.write(toString());
	}
	protected void writeName(final SafeFileWriter out)
	{
		out.write(TAG_NAME);
	}

	CallStatusXml(final CallAgent2 caller, final AccessTag tag)
	{
		this(caller);
	}
}
