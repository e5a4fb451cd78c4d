package cip.callagent;

import cip.net.io.LineFileWriter;
import ipphone.xml.TaggedXmlWriter;

class CallStateXml extends TaggedXmlWriter
{
	private static final String TAG_NAME = "CallState";

	private final CallState state;
	
	CallStateXml(final CallState state)
	{
		this.state = state;
	}
	/**
	 * Writes the raw state text. CallStateLabelXml is the one that folds hold states.
	 */
	protected void writeBody(final LineFileWriter out)
	{
		out.write(this.state.toString());
	}
	protected void writeName(final LineFileWriter out)
	{
		out.write(TAG_NAME);
	}
}
