package cip.dir;

/**
 * The data of one dialable list item: the number it dials, the name shown with it, its position
 * in the list it came from (-1 when it has none, which makes it not editable) and the key its
 * presence is watched with (the subscription request BlfManager subscribes, or null).
 */
public class DialItemData {
	public final String number;
	public final String name;
	public int index;
	public final cip.snf.SubscriptionTiming key;

	public DialItemData(String number, String name, int index, cip.snf.SubscriptionTiming key) {
		this.number = number;
		this.name = name;
		this.index = index;
		this.key = key;
	}

	public DialItemData(String number, String name, cip.snf.SubscriptionTiming key) {
		this(number, name, -1, key);
	}
}
