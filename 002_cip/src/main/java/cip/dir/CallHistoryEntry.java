package cip.dir;

import cip.callagent.CallRecord2;

/**
 * The call record whose details are opened, and its list mode (1 for missed and received calls,
 * 0 for placed calls).
 */
final class CallHistoryEntry {
	final CallRecord2 record;
	final int index;

	CallHistoryEntry(CallRecord2 record, int index) {
		this.record = record;
		this.index = index;
	}
}
