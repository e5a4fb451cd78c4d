/*
 * Maps integer state ids, boxed as Integer keys in a Hashtable, to icon objects, and answers
 * lookups by StateId or raw int from the same table; an absent id gives null. Icons can be
 * disposed as they leave the table: a CachedBitmap is released, an AnimatedGraphic is disposed,
 * and any other object is dropped untouched.
 */
package app.display;

import app.StateId;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * General-purpose implementation of cip.comp.IconManager.
 * <p/>
 * Not thread-safe outside of the Display Queue at this time.
 */
public final class IconRegistry implements cip.comp.IconManager {
	// map of (state id -> icon) entries
	final Hashtable entries = new Hashtable();

	/**
	 * Currently does nothing.
	 */
	public void reset() {
	}

	/**
	 * Dispose all currently registered icons, removing all entries.
	 */
	public void disposeAll() {
		for (Enumeration e = entries.elements(); e.hasMoreElements();)
			disposeIcon(e.nextElement());
		// Cleared only after the loop, so each stored icon is disposed before the table is
		// emptied.
		entries.clear();
	}

	public void put(StateId id, Object value) {
		putEntry(id.getId(), value);
	}

	private void putEntry(int stateId, Object value) {
		entries.put(new Integer(stateId), value);
	}

	public void register(StateId id) {
		setFlagById(id.getId(), true);
	}

	public void setFlag(StateId id, boolean b) {
		setFlagById(id.getId(), b);
	}

	/**
	 * An existing entry is always removed; the flag only decides whether its icon is disposed
	 * first. Absent ids do nothing.
	 */
	private void setFlagById(int stateId, boolean register) {
		Integer id = new Integer(stateId);
		if (entries.containsKey(id)) {
			Object value = entries.get(id);
			if (register)
				disposeIcon(value);
			entries.remove(id);
		}
	}

	/**
	 * Compares exact runtime classes, loaded once into the static fields below. obj must be
	 * non-null because getClass is called on it.
	 */
	public void disposeIcon(Object obj) {
		// dispose of image as necessary
		if (obj.getClass() == (cachedBitmapClass != null ? cachedBitmapClass
			: (cachedBitmapClass = loadClass("app.display.CachedBitmap")))) {
			((CachedBitmap) obj).release();
		}
		else if (obj.getClass() == (animatedGraphicClass != null ? animatedGraphicClass
			: (animatedGraphicClass = loadClass("app.display.AnimatedGraphic")))) {
			((AnimatedGraphic) obj).dispose();
		}
	}

	public Object getByKey(StateId id) {
		return getById(id.getId());
	}

	public Object getById(int id) {
		return entries.get(new Integer(id));
	}

	static Class animatedGraphicClass;
	static Class cachedBitmapClass;

	/**
	 * Turns a missing class into an unchecked NoClassDefFoundError.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
