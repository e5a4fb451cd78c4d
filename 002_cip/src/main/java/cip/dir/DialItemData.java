package cip.dir;

/**
 * The data of one dialable list item: the number it dials, the name shown with it, its position
 * in the list it came from (-1 when it has none, which makes it not editable) and the presence
 * information kept for the number.
 */
public class DialItemData {
	public final String number;
	public final String name;
	public int index;
	public final Object info;

	public DialItemData(String number, String name, int index, Object info) {
		this.number = number;
		this.name = name;
		this.index = index;
		this.info = info;
	}

	public DialItemData(String number, String name, Object info) {
		this(number, name, -1, info);
	}
}
