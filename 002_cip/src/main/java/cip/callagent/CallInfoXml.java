/*
 * Writes the CiscoIPPhoneCallInfo element for one caller by writing a fixed sequence of child
 * elements and then the caller's routes. The children appear in the output in exactly the order of
 * the calls in writeBody.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

class CallInfoXml extends TaggedXmlWriter
{
	private static final String TAG_NAME = "CiscoIPPhoneCallInfo";

	private final CallAgent2 caller;
	
	CallInfoXml(final CallAgent2 caller)
	{
		this.caller = caller;
	}
	protected void writeBody(final SafeFileWriter out)
	{
		// State and call type write themselves. The other children wrap the same caller and
		// receive a null AccessTag, and duration is built from the caller's timers.
		final CallState status = CallAgent2.callStatusOf(this.caller);
		status.toXml(out);
		
		final CallData callData = CallAgent2.callDataOf(this.caller);
		final CallDirection callType = callData.getCallType();
		callType.toXml(out);
		new CallingPartyNameElement(this.caller, null).toXml(out);
		new CallingPartyDirNumElement(this.caller, null).toXml(out);
		new CalledPartyNameElement(this.caller, null).toXml(out);
		new CalledPartyXml(this.caller, null).toXml(out);
		new CallReferenceElement(this.caller, null).toXml(out);
		new CallDurationElement(CallAgent2.timersOf(this.caller)).toXml(out);
		new CallStatusXml(this.caller, null).toXml(out);
		new CallSecurityXml(this.caller, null).toXml(out);
		new CallPrecedenceXml(this.caller, null).toXml(out);
		
		CallAgent2.routesOf(this.caller).toXml(out);
	}
	protected void writeName(final SafeFileWriter out)
	{
		out.write(TAG_NAME);
	}
}
