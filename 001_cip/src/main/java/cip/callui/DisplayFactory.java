/*
 * A single shared ComponentContext2 that supplies theme index 7, a fresh draw information over the
 * default container, no surface resource, and priority 7. CallUi uses that priority as its default
 * feature count. The four ValueProvider getters just call these methods.
 */
package cip.callui;

import cip.comp.DrawInformation;
import cip.comp.ComponentContext2;
import cip.comp.ValueProvider;
import cip.display.SkinResources;
import app.display.Resources;

public final class DisplayFactory implements ComponentContext2
{
    public static final DisplayFactory INSTANCE;
    static Class displayClass;
    
    static {
        INSTANCE = new DisplayFactory();
    }
    
    private DisplayFactory() {
    }
    
    public Object getDefaultResource() {
        // The ViewTheme class is loaded on the first call and kept in displayClass.
        return SkinResources.getTheme((DisplayFactory.displayClass == null) ? (DisplayFactory.displayClass = classForName("cip.display.ViewTheme")) : DisplayFactory.displayClass, 7);
    }
    
    public Object createDrawInfo() {
        // Builds a new DrawInformation on every call rather than sharing one.
        return new DrawInformation(Resources.defaultContainer.getBounds(), Resources.defaultContainer);
    }
    
    public Object getSurfaceResource() {
        return null;
    }
    
    public int getPriority() {
        return 7;
    }
    
    static Class classForName(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /** The ValueProvider names: draw information, default theme, softkey images, id. */
    public Object getData() {
        return createDrawInfo();
    }

    public Object getValue() {
        return getDefaultResource();
    }

    public Object getName() {
        return getSurfaceResource();
    }

    public int getCount() {
        return getPriority();
    }
}
