/*
 * Writes an element whose name is the given label and whose text is the state's text, with both
 * hold states collapsed to "Hold".
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

class CallStateLabelXml extends TaggedXmlWriter
{
	private final CallState state;
	private final String label;
	
	CallStateLabelXml(final CallState state, final String label)
	{
		this.state = state;
		this.label = label;
	}
	protected void writeBody(final SafeFileWriter out)
	{
		//both hold states are reported as plain "Hold"
		if (this.state.toString().equals(CallState.LOCAL_HOLD.toString())
		|| this.state.toString().equals(CallState.REMOTE_HOLD.toString())) {
			out.write("Hold");
		} else {
			out.write(this.state.toString());
		}
	}
	protected void writeName(final SafeFileWriter out)
	{
		out.write(this.label);
	}
}
