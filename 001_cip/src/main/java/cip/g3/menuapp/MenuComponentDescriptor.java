/*
 * Single shared descriptor that supplies the menu's drawing bounds and skin themes. Each call
 * builds or looks up a fresh object, and the ValueProvider getters delegate to the create methods
 * and getId.
 */
package cip.g3.menuapp;

import cip.display.SkinResources;
import cip.comp.DrawInformation;
import cip.comp.ValueProvider;
import app.display.DisplayRegistry;
import cip.display.SoftKeyTheme;

public final class MenuComponentDescriptor implements cip.comp.ComponentContext2
{
    private MenuComponentDescriptor()
    {
    }

    /**
     * Shared instance used by MenuApp, MenuComponent and the lazy menu entries.
     */
    public static final MenuComponentDescriptor INSTANCE = new MenuComponentDescriptor();

    public Object createView()
    {
        return new DrawInformation(DisplayRegistry.defaultDisplay.getBounds(), DisplayRegistry.defaultDisplay);
    }

    public Object createModel()
    {
		// Theme classes are loaded by name once and cached in the static fields below.
		return SkinResources.getTheme((viewClass == null) ? (viewClass = loadClass("cip.display.ViewTheme")) : viewClass, 9);
    }

    public Object createController()
    {
        return (SoftKeyTheme) SkinResources.getTheme((modelClass == null) ? (modelClass = loadClass("cip.display.SoftKeyTheme")) : modelClass, 9);
    }

    static Class viewClass;
    static Class modelClass;

    /**
     * Same value the themes are requested with.
     */
    public int getId()
    {
        return 9;
    }

    static Class loadClass(String className){
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    // The ValueProvider roles: draw information, value, name and count.

    public Object getData()
    {
        return createView();
    }

    public Object getValue()
    {
        return createModel();
    }

    public Object getName()
    {
        return createController();
    }

    public int getCount()
    {
        return getId();
    }
}
