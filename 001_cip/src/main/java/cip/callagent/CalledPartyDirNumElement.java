/*
 * Writes the CalledPartyDirNum XML value: the called party's directory number from the call's
 * info.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.ValueElement;

final class CalledPartyDirNumElement extends ValueElement
{
	private static final String tagName = "CalledPartyDirNum";
	private final CallSession call;
	private CalledPartyDirNumElement(CallSession p){call=p;}
	/**
	 * Uses the second string of the calledParty pair; the first string is not written here.
	 */
	public String toString(){return CallSession.infoOf(call).calledParty().second;}
	protected void writeValue(SafeFileWriter writer){writer.writeSafe(toString());}
	protected void writeTag(SafeFileWriter writer){writer.writeSafe(tagName);}
	CalledPartyDirNumElement(CallSession p, ListenerMarker marker){this(p);}
}
