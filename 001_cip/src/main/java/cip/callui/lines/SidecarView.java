/*
 * Shows one line on the sidecar hardware. The constructor looks up the sidecar control service and
 * registers one SidecarOnlineListener on both online properties. That listener fills moduleOneBase
 * and moduleTwoLine and calls onUpdate2 when the module holding this line comes online. onUpdate2
 * writes the label and icon 9 at the line's 1-based position, and onStop removes both listeners.
 * MODULE_COUNT is read from ConfigLimits.secondaryLimit once, when the class loads, and is shared
 * by all instances.
 */
package cip.callui.lines;

import cip.app.Feature;
import cip.cfg.ConfigLimits;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.system.SystemManager;

public final class SidecarView extends BaseLedView {

    // limit
    private static final int MODULE_COUNT;

    private BooleanProperty onlineProperty1;
    private BooleanProperty onlineProperty2;

    /**
     * Filled only by SidecarOnlineListener; both stay 0 until a module reports online.
     */
    private int moduleOneBase;
    private int moduleTwoLine;

    /**
     * Zero-based, the same value as the line passed to the constructor.
     */
    private int lineIndex;

    final cip.sidecar.SidecarControl sidecar;

    private IPropertyListener onlineListener = new SidecarOnlineListener (this);

    static {
        MODULE_COUNT = ConfigLimits.secondaryLimit();
    }

    /**
     * Loaded on first use and cached for all instances.
     */
    static Class sidecarClass;


    public SidecarView (Feature model, int line) {
        super(model, line);

        // The first use loads the class and caches it; later uses take the cached class.
        sidecar = (cip.sidecar.SidecarControl) SystemManager.getService(sidecarClass == null ? (sidecarClass = forName("cip.sidecar.SidecarControl")) : sidecarClass).getInterface(sidecarClass == null ? (sidecarClass = forName("cip.sidecar.SidecarControl")) : sidecarClass);

        lineIndex = line;

        onlineProperty1 = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.1");
        onlineProperty1.addListener(onlineListener);

        onlineProperty2 = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.2");
        onlineProperty2.addListener(onlineListener);
    }

    protected void onUpdate2() {
        sidecar.setText(getLine()+1, getLabel(), false, false, false);
        sidecar.setIcon(getLine()+1, 9);
    }

    /**
     * Value changes do not redraw the sidecar; only onUpdate2 writes to it.
     */
    protected void onValueChanged() {}

    protected final void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
        // The null checks guard a stop after a constructor that failed before the properties were
        // assigned.
        if (onlineProperty1 != null) onlineProperty1.removeListener(onlineListener);
        if (onlineProperty2 != null) onlineProperty2.removeListener(onlineListener);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no
     * checked exception handling.
     */
    static Class forName (String className) {
        try {
            return Class.forName(className);
        } catch ( ClassNotFoundException exception ) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    /**
     * Package accessors below let SidecarOnlineListener read and store the module ranges; each
     * setter returns the value it stored.
     */
    static int setModuleOneBase(SidecarView view, int value) {
        view.moduleOneBase = value;
        return value;
    }

    static int getLineIndex(SidecarView view) {
        return view.lineIndex;
    }

    static int getModuleCount() {
        return MODULE_COUNT;
    }

    static int getModuleOneBase(SidecarView view) {
        return view.moduleOneBase;
    }

    static int setModuleTwoLine(SidecarView view, int value) {
        view.moduleTwoLine = value;
        return value;
    }

    static int getModuleTwoLine(SidecarView view) {
        return view.moduleTwoLine;
    }
}
