/*
 * Writes the CiscoIPPhoneCallLineInfo content for one line: prompt, notify and status elements,
 * then the line itself.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import cip.webdiag.NotifyElement;
import cip.webdiag.PromptElement;
import cip.webdiag.StatusElement;
import ipphone.xml.XmlWriterBase;

class LineInfoXml extends XmlWriterBase
{
	private static final String TAG_NAME = "CiscoIPPhoneCallLineInfo";

	private final CallAgent agent;

	LineInfoXml(final CallAgent agent)
	{
		this.agent = agent;
	}

	protected void writeContent(final SafeFileWriter out, final int lineNumber)
	{
		new PromptElement().toXml(out);
		new NotifyElement().toXml(out);
		new StatusElement().toXml(out);
		// The line comes from the agent's headset state by line number. When no line is found,
		// only the three elements above are written.
		final Line line = CallAgent.headsetState(this.agent).get(lineNumber);
		if (null != line) {
			line.toXml(out);
		}
	}
	
	protected void writeName(SafeFileWriter out)
	{
		out.write(TAG_NAME);
	}
}
