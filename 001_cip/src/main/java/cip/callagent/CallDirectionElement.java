/*
 * Writes a call's precedence as one XML value element named CallPrecedence, whose value is the
 * call's priority text, read at write time.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.ValueElement;

/**
 * The CallPrecedence element of the call info XML: the call's precedence level.
 */
final class CallDirectionElement extends ValueElement
{
	private static final String tagName = "CallPrecedence";
	private final CallSession call;
	private CallDirectionElement(CallSession p){call = p;}
	public String toString(){return CallSession.priorityOf(call).toString();}
	protected void writeValue(SafeFileWriter writer){writer.writeSafe(toString());}
	protected void writeTag(SafeFileWriter writer){writer.writeSafe(tagName);}
	/**
	 * The second argument is ignored.
	 */
	CallDirectionElement(CallSession p, Object marker){this(p);}
}
