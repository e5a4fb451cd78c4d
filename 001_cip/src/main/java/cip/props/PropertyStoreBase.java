package cip.props;

/**
 * Base for property stores. isEnabled is final, so subclasses can only change the enabled field,
 * not how it is read.
 */
abstract class PropertyStoreBase {

	protected boolean enabled;

	final boolean isEnabled() {
		return enabled;
	}

	protected abstract void reset();

	protected abstract void removeKey(Object key);

	/**
	 * RegistryPropertyStore returns the key for later loads, or null when saving failed.
	 */
	protected abstract Object saveProperty(Property property);

	/**
	 * Saves property attributes, i.e. a predefined set of property attributes is written to the store.
	 * @param key database key for reference
	 * @param property property object to save attributes for
	 */
	protected abstract void saveAttributes(Object key, Property property);

	/**
	 * Loads a new Property or overwrites an existing Property with a new value read.
	 *
	 * @param key
	 * @param property null or Property to overwrite
	 * @return valid Property or null
	 */
	protected abstract Property loadProperty(Object key, Property property);

	protected abstract boolean isAvailable();

	protected abstract boolean isWritable();

	/**
	 * Stores write each save through at once, so nothing is left for the commit timer to flush.
	 */
	boolean isDirty() {
		return false;
	}

	void flush() {
	}
}
