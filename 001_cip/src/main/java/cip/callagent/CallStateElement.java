/*
 * Writes a call state as an XML value under a tag name chosen by the caller.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.ValueElement;

class CallStateElement extends ValueElement
{
	private final CallState state;
	private final String label;
	CallStateElement(CallState p,String s){state = p; label = s;}
	protected void writeValue(SafeFileWriter writer)
	{
		// HELD and HOLD_PENDING are matched by their toString text and are both written as "Hold";
		// every other state is written as its own toString.
		if ((state.toString()).equals(CallState.HELD.toString()) || (state.toString()).equals(CallState.HOLD_PENDING.toString()))
			writer.writeSafe("Hold");
		else
			writer.writeSafe(state.toString());
	}
	protected void writeTag(SafeFileWriter writer){writer.writeSafe(label);}
}
