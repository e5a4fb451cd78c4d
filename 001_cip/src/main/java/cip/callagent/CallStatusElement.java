/*
 * Writes the CallStatus XML value, taken from the call's status text through
 * CallSession.callObject.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.ValueElement;

final class CallStatusElement extends ValueElement
{
	private static final String tagName = "CallStatus";

	private final CallSession call;

	private CallStatusElement(CallSession p)
	{
		call = p;
	}

// ************************ Object Implementations ********************

	public String toString()
	{
		// Read again at each write, so the text follows the session's current state.
		return CallSession.callObject(call);
	}

// ******************************* ValueElement Implementations *************************

	protected void writeValue(SafeFileWriter writer)
	{
		writer.writeSafe(toString());
	}

	protected void writeTag(SafeFileWriter writer)
	{
		writer.writeSafe(tagName);
	}

	/**
	 * The only constructor reachable from outside the class. The ListenerMarker argument is
	 * required but not used; it only forwards to the private constructor.
	 */
	CallStatusElement(CallSession p, ListenerMarker marker)
	{
		this(p);
	}
}
