/*
 * Writes a CallState element with the state's text as it is. Unlike CallStateLabelXml, the hold
 * states are not merged.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

class CallStateXml extends TaggedXmlWriter
{
	private static final String TAG_NAME = "CallState";

	private final CallState state;
	
	CallStateXml(final CallState state)
	{
		this.state = state;
	}
	protected void writeBody(final SafeFileWriter out)
	{
		out.write(this.state.toString());
	}
	protected void writeName(final SafeFileWriter out)
	{
		out.write(TAG_NAME);
	}
}
