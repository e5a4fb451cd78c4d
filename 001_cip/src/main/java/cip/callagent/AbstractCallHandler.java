/*
 * Declares the callbacks a call handler must implement: call details with their authentication
 * level, address level, name and number changes, a label, line items, reset, key presses and an
 * active flag, plus a call-state query. The concrete method setActive simply forwards to onFlag.
 */
package cip.callagent;

import app.SelectableItem;

abstract class AbstractCallHandler
{
	/**
	 * Receives the call's direction, each party as a StringPair (caller, called, original called,
	 * last redirecting), the call id and the security level in one call.
	 */
	abstract void onCallInfo(CallDirection n,StringPair caller, StringPair calledParty, StringPair originalCalledParty,StringPair lastRedirectingParty, CallId callid, AuthLevel security_level);
					
	abstract void onAddress(AuthLevel authlevel);
	
	abstract void onNameChange(String a,String b);

	abstract void onNumberChange(String a,String b);
	
	abstract void onLabel(String x);

	abstract void onLines(SelectableItem[] x);
	
	abstract void onReset();

	abstract void onKey(char key_code);

	abstract void onFlag(boolean active);
			
	abstract CallState getCallState();

	/** The line's name of onFlag. */
	void setActive(boolean active) { onFlag(active); }
}
