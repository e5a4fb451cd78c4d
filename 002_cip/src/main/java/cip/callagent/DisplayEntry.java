package cip.callagent;

/**
 * One party pair of a call history entry: the called party's name (title) and number (label),
 * and the calling party's name (number) and number (name), as CallRecord2 stores and writes them.
 */
public final class DisplayEntry {

	public String title;

	public String label;

	public String number;

	public String name;

	DisplayEntry(String title, String label, String number, String name) {
		this.title = title;
		this.label = label;
		this.number = number;
		this.name = name;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof DisplayEntry)) {
			return false;
		}
		DisplayEntry other = (DisplayEntry) obj;
		return title.equals(other.title) && label.equals(other.label) && number.equals(other.number)
				&& name.equals(other.name);
	}

	public int hashCode() {
		return title.hashCode() ^ name.hashCode();
	}
}
