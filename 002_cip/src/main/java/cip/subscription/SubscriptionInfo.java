package cip.subscription;

/**
 * Whose presence a list item shows (the subscriber, "" for the phone's first line, and the party
 * watched): the subscription request under the name the call history and directory callers use.
 */
public class SubscriptionInfo extends cip.snf.SubscriptionRequest {
	public SubscriptionInfo(Object subscriber, String subscribee) {
		super(String.valueOf(subscriber), subscribee);
	}
}
