package cip.setg;

import app.ui.Section;

/**
 * Holder object that binds the 
 * selected setting section with its
 * selectable flag.
 *
 */
final class ItemEntry
{
	final Section item;
	final boolean selectable;

	/**
	 * Creates the selectable instance for given model data.
	 * @param aAble setting dataset to be assigned to new instance
	 */
	ItemEntry(Section aAble)
	{
		item = aAble;
		// This is the only constructor and both fields are final, so every ItemEntry is
		// selectable.
		selectable = true;
	}
}
