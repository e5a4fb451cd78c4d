package cip.props;

/**
 * Enumeration over the names of the registry's root sub keys.
 */
public class Win32PropertyStore$myEnumeration extends PropertyStore$myEnumeration {

	private int count = 0;

	private int index = 0;

	private String last;

	/**
	 * Reads the number of sub keys of the root level key.
	 */
	protected Win32PropertyStore$myEnumeration() {

		// The count is taken once, here; sub keys added later are not enumerated.
		int handle = Win32Registry.open(null);
		count = Win32Registry.getNumberOfSubKeys(handle);
		Win32Registry.close(handle);
	}

	public boolean hasMoreElements() {

		// A key removed once handed out (the property manager drops one that does not load) moves
		// the later ones down: the walk goes on from its place and ends one key earlier.
		int handle = Win32Registry.open(null);
		if (index > 0 && !last.equals(Win32Registry.getSubKeyName(handle, index - 1))) {
			index--;
			count--;
		}
		Win32Registry.close(handle);
		return index < count;
	}

	/**
	 * Returns the next sub key name, starting over at the first one when the end was reached.
	 *
	 * @return Object
	 */
	public Object nextElement() {

		// The root key is opened and closed on every call rather than held between calls.
		int handle = Win32Registry.open(null); // Open the root level key
		String s;

		if (index >= count) {
			index = 0;
		}

		s = last = Win32Registry.getSubKeyName(handle, index++);

		Win32Registry.close(handle);

		return s;
	}
}
