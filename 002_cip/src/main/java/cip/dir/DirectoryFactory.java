package cip.dir;

import cip.comp.ComponentContext2;
import cip.comp.DrawInformation;
import cip.display.SkinResources;
import cip.display.ViewTheme;
import cip.display.SoftKeyTheme;

/**
 * The component context of the directories: id 2 (settings 1, services 3, help 4, messages 5).
 * Its draw information is a cursor over the mode window and its themes are those of id 2.
 */
public final class DirectoryFactory implements ComponentContext2 {

	public static final DirectoryFactory INSTANCE = new DirectoryFactory();

	private DirectoryFactory() {
	}

	public Object getData() {
		return new DrawInformation(SkinResources.modeWindow.getBounds(), SkinResources.modeWindow);
	}

	public Object getValue() {
		return SkinResources.getTheme(ViewTheme.class, count());
	}

	public Object getName() {
		return createState();
	}

	public int getCount() {
		return count();
	}

	/**
	 * The softkey image set of id 2, the directories application's internal state.
	 */
	public Object createState() {
		return (SoftKeyTheme) SkinResources.getTheme(SoftKeyTheme.class, count());
	}

	public int count() {
		return 2;
	}
}
