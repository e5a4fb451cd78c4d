/*
 * Writes the CallSecurity XML value, taken from the security level of the call's local active
 * state.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.ValueElement;

final class CallSecurityElement extends ValueElement
{
	private static final String tagName = "CallSecurity";
	private final CallSession call;
	private CallSecurityElement(CallSession p){call = p;}
	/**
	 * The value is read again on each call, so the XML reflects the call's level at the time it is
	 * written.
	 */
	public String toString(){return CallSession.localActive(call).getSecurity().getLevel();}
	protected void writeValue(SafeFileWriter writer){writer.writeSafe(toString());}
	protected void writeTag(SafeFileWriter writer){writer.writeSafe(tagName);}
	/**
	 * The only constructor other code in the package can reach; it needs a ListenerMarker argument
	 * and only forwards to the private one.
	 */
	CallSecurityElement(CallSession p, ListenerMarker marker){this(p);}
}
