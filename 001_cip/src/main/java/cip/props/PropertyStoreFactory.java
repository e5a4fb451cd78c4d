/*
 * Supplies the registry-backed store as the default, and an enumeration over the names of the
 * registry's root sub keys.
 */
package cip.props;

import java.util.Enumeration;

class PropertyStoreFactory {

	private PropertyStoreFactory() {
	}

	static PropertyStoreBase createDefaultStore() {
		return new RegistryPropertyStore();
	}

	static Enumeration createEnumeration() {
		return new Win32PropertyStore$myEnumeration();
	}
}
