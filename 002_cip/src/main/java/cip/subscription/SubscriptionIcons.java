package cip.subscription;

import app.StateId;
import cip.snf.PresenceStatus;

/**
 * The presence states of a directory entry (cip.snf.PresenceStatus) under the names the directory
 * icon map uses.
 */
public final class SubscriptionIcons {
	public static final StateId ICON_1 = PresenceStatus.unknownStatus;
	public static final StateId ICON_2 = PresenceStatus.idleStatus;
	public static final StateId ICON_3 = PresenceStatus.busyStatus;
	public static final StateId ICON_4 = PresenceStatus.dndStatus;
	public static final StateId ICON_5 = PresenceStatus.expiredStatus;

	private SubscriptionIcons() {
	}
}
