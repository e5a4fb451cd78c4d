/*
 * A single shared ComponentContext2 that CallUi passes to the line model and the overview
 * container, and also uses for its internal state. It supplies theme index 6, a new draw
 * information over the default container on each call, a softkey theme at the same index, and
 * priority 6. The ValueProvider getters delegate to these methods.
 */
package cip.callui;

import cip.comp.DrawInformation;
import cip.comp.ComponentContext2;
import cip.comp.ValueProvider;
import cip.display.SkinResources;
import app.display.R2d;
import cip.display.SoftKeyTheme;

public final class RenderFactory implements ComponentContext2
{
    public static final RenderFactory INSTANCE;
    static Class displayClass;
    static Class surfaceClass;
    
    static {
        INSTANCE = new RenderFactory();
    }
    
    private RenderFactory() {
    }
    
    public Object getDefaultResource() {
        // Loads the ViewTheme class on first use and keeps it in displayClass.
        return SkinResources.getTheme((RenderFactory.displayClass == null) ? (RenderFactory.displayClass = classForName("cip.display.ViewTheme")) : RenderFactory.displayClass, 6);
    }
    
    public Object createDrawInfo() {
        return new DrawInformation(app.display.Resources.defaultContainer.getBounds(), app.display.Resources.defaultContainer);
    }
    
    public Object getSurfaceResource() {
        // Uses the same index 6 as getDefaultResource, but looks it up under the surface class and
        // casts the result to SoftKeyTheme.
        return (SoftKeyTheme) SkinResources.getTheme((RenderFactory.surfaceClass == null) ? (RenderFactory.surfaceClass = classForName("cip.display.SoftKeyTheme")) : RenderFactory.surfaceClass, 6);
    }
    
    public int getPriority() {
        return 6;
    }
    
    static Class classForName(final String name) {
        // Turns a missing class into NoClassDefFoundError, so the lazy field lookups need no try
        // block.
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
