package cip.callagent;

/**
 * One party pair of a call history entry: the route's caller, the party the phone called or was
 * called at, by name (title) and number (label), and its target, the remote party of an incoming
 * call, by number and name, as CallRecord2 stores and writes them.
 */
public final class DisplayEntry {

	public String title;

	public String label;

	public String number;

	public String name;

	DisplayEntry(String title, String label, String name, String number) {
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
