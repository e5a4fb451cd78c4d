package cip.subscription;

import cip.snf.SubscriptionClient;

/**
 * The kinds of subscription the call control reports on: BLF is the subscription manager's
 * default client.
 */
public final class NotificationType {
	public static final SubscriptionClient BLF = SubscriptionClient.DEFAULT_CLIENT;

	private NotificationType() {
	}
}
