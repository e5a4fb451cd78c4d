package cip.subscription;

/**
 * Whose presence a list item shows: the key of the party (caller id or call handle) and the label
 * shown for it.
 */
public class SubscriptionInfo {
	public final Object key;
	public final String label;

	public SubscriptionInfo(Object key, String label) {
		this.key = key;
		this.label = label;
	}
}
