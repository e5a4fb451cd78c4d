/*
 * Writes a CalledPartyDirNum element whose text is the number of the caller address in the
 * caller's call data. toString returns the same text.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

final class CalledPartyXml extends TaggedXmlWriter
{
	private static final String TAG_NAME = "CalledPartyDirNum";

	private final CallAgent2 caller;
	
	private CalledPartyXml(final CallAgent2 caller)
	{
		this.caller = caller;
	}
	
	public String toString()
	{
		final CallData callData = CallAgent2.callDataOf(this.caller);
		return callData.getCallerAddress().number;
	}
	
	protected void writeBody(final SafeFileWriter out)
	{
		out.write(toString());
	}
	
	protected void writeName(final SafeFileWriter out)
	{
		out.write(TAG_NAME);
	}

	CalledPartyXml(final CallAgent2 caller, final AccessTag tag)
	{
		this(caller);
	}
}
