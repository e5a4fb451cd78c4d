package cip.service;

import cip.comp.ComponentContext2;
import cip.comp.ItemCursor;
import cip.display.SkinResources;

/**
 * Draw context provider backed by the skin resources.
 *
 */
public final class DisplayProvider implements ComponentContext2 {

    /** static instance of the draw context provider. * */
    public static final ComponentContext2 INSTANCE =
        new DisplayProvider();

    private DisplayProvider() {
    }

    /**
     * {@inheritDoc}
     */
    public Object createCursor() {
        // The bounds are read from the mode window on every call, so each cursor reflects the
        // current window.
        return new cip.comp.DrawInformation(SkinResources.modeWindow .getBounds(),
                    SkinResources.modeWindow );
    }

    /**
     * {@inheritDoc}
     */
    public Object getContextTheme() {
        // The theme class is loaded on first use and cached in a static field. Two concurrent
        // first calls may both load it, and both store the same Class.
        return SkinResources.getTheme(contextClass == null
            ? (contextClass = loadClass(
                "cip.display.ViewTheme"))
            : contextClass, 3);
    }

    static Class contextClass;

    /**
     * {@inheritDoc}
     */
    public Object getElementTheme() {
        // The result is cast to cip.display.SoftKeyTheme, so a theme of another type throws
        // ClassCastException.
        return (cip.display.SoftKeyTheme) SkinResources.getTheme(elementClass
            == null
            ? (elementClass = loadClass(
                "cip.display.SoftKeyTheme"))
            : elementClass, 3);
    }

    static Class elementClass;

    /**
     * {@inheritDoc}
     */
    public int getWidth() {
        return SkinResources.modeWindow .getBounds().getWidth();
    }

    /**
     * {@inheritDoc}
     */
    public int getHeight() {
        return SkinResources.modeWindow .getBounds().getHeight();
    }

    /**
     * {@inheritDoc}
     */
    public int getColorDepth() {
        // These values are fixed, whatever the window reports.
        return 24;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public int getMode() {
        return 3;
    }

    /**
     * Loads a theme class from the class path.
     */
    static Class loadClass(String name) {
        // A missing class is rethrown as NoClassDefFoundError. It is an Error, so callers catching
        // Exception will not catch it.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // The cip.comp.ValueProvider names (NAMES B1 04:25) and those 002 Services calls.

    public Object getData() {
        return createCursor();
    }

    public Object getValue() {
        return getContextTheme();
    }

    public Object getName() {
        return getElementTheme();
    }

    public int getCount() {
        return getMode();
    }

    public int getDepth() {
        return getColorDepth();
    }

    public boolean isColor() {
        return isAvailable();
    }
}
