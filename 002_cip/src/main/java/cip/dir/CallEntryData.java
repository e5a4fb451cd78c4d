package cip.dir;

import cip.callagent.CallRecord2;

/**
 * The data a single call's details page opens with: the call record and the name of the history
 * (device.calls.missed, .received or .placed) it is listed in.
 */
final class CallEntryData {
	final CallRecord2 call;
	final String historyName;

	CallEntryData(CallRecord2 call, String historyName) {
		this.call = call;
		this.historyName = historyName;
	}
}
