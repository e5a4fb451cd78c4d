/*
 * Writes the line-info XML element: device diagnostic headers come first, then the requested line
 * taken from the call agent's pool.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.IndexedElement;

class CallLineInfoElement extends IndexedElement
{
	private static final String tagName = "CiscoIPPhoneCallLineInfo";

	private final CallAgent callAgent;

	CallLineInfoElement(CallAgent p)
	{
		callAgent = p;
	}

// ************************* IndexedElement Implementations **********************

	protected void writeLineInfo(SafeFileWriter writer, int id)
	{
		// The header, device and network elements are always written, even when no line exists for
		// the id.
		new cip.webdiag.DiagHeaderElement().toXml(writer);
		new cip.webdiag.DiagDeviceElement().toXml(writer);
		new cip.webdiag.DiagNetworkElement().toXml(writer);

		// The pool entry is cast to Line. An absent id gives null, and then the line's XML is left
		// out.
		Line line = (Line)((CallAgent.getCallPool(callAgent)).get(id));

		if (line != null)
			line.toXml(writer);
	}

// ***************************** tag Implementations ******************************

	protected void writeTag(SafeFileWriter writer)
	{
		writer.writeSafe(tagName);
	}
}
