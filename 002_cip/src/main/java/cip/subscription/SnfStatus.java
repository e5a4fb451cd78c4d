package cip.subscription;

import app.StateId;
import cip.snf.PresenceStatus;

/**
 * The BLF states the SCCP call control reports for a subscription (its codes 0 to 4 in this
 * order), as the presence states of cip.snf.PresenceStatus; alerting (the watched line rings) is
 * the expired status, which the line key and sidecar displays draw as alerting, and unavailable
 * is the do-not-disturb status, so that all five stay apart.
 */
public final class SnfStatus {
	public static final StateId NONE = PresenceStatus.unknownStatus;
	public static final StateId IDLE = PresenceStatus.idleStatus;
	public static final StateId BUSY = PresenceStatus.busyStatus;
	public static final StateId ALERTING = PresenceStatus.expiredStatus;
	public static final StateId UNAVAILABLE = PresenceStatus.dndStatus;

	private SnfStatus() {
	}
}
