package cip.props;

/**
 * Enumeration over the names of the registry's root sub keys.
 */
public class Win32PropertyStore$myEnumeration extends PropertyStore$myEnumeration {

	private int count = 0;

	private int index = 0;

	/**
	 * Reads the number of sub keys of the root level key.
	 */
	protected Win32PropertyStore$myEnumeration() {

		// The count is taken only once, here. Sub keys added or removed later are not reflected in
		// hasMoreElements.
		int handle = Win32Registry.open(null);
		count = Win32Registry.getNumberOfSubKeys(handle);
		Win32Registry.close(handle);
	}

	public boolean hasMoreElements() {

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

		s = Win32Registry.getSubKeyName(handle, index++);

		Win32Registry.close(handle);

		return s;
	}
}
