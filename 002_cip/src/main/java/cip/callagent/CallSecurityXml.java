/*
 * Writes a CallSecurity element whose text is the label of the display mode in the caller's call
 * data. toString returns the same text.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

final class CallSecurityXml extends TaggedXmlWriter
{
	private static final String TAG_NAME = "CallSecurity";

	private final CallAgent2 caller;
	
	private CallSecurityXml(final CallAgent2 caller)
	{
		this.caller = caller;
	}
	
	public String toString()
	{
		final CallData callData = CallAgent2.callDataOf(this.caller);
		return callData.getDisplayMode().label();
	}
	
	protected void writeBody(final SafeFileWriter out)
	{
		out.write(toString());
	}
	
	protected void writeName(final SafeFileWriter out)
	{
		out.write(TAG_NAME);
	}

	/**
	 * The tag argument is not stored. Only the caller is kept.
	 */
	CallSecurityXml(final CallAgent2 caller, final AccessTag tag)
	{
		this(caller);
	}
}
