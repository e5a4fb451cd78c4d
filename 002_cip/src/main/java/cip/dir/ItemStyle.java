package cip.dir;

import cip.comp.ComponentContext2;

/**
 * The value provider the rows of the directories' lists are drawn with: the directories'
 * component context.
 */
final class ItemStyle {
	static final ComponentContext2 DEFAULT = DirectoryFactory.INSTANCE;

	private ItemStyle() {
	}
}
