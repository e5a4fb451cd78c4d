package cip.subscription;

import app.StateId;
import cip.snf.PresenceStatus;

/**
 * The BLF states a line key reports in the line information XML.
 */
public final class BlfState {
	public static final StateId IDLE = PresenceStatus.idleStatus;
	public static final StateId UNKNOWN = PresenceStatus.unknownStatus;
	public static final StateId BUSY = PresenceStatus.busyStatus;
	public static final StateId DND = PresenceStatus.dndStatus;
	public static final StateId ALERTING = SnfStatus.ALERTING;

	private BlfState() {
	}
}
