package cip.go4.input;

import cip.app.Feature;

import cip.comp.ComponentFactory;
import cip.comp.ComponentHandle;
import cip.comp.Component;
import cip.comp.DataItem;
import cip.comp.ValueProvider;

public abstract class Widget extends ComponentFactory {
    /**
     * Shared by all subclasses and guarded by the class lock in the constructor.
     */
    private static int instanceCount = 0;
    protected final String instanceId;
    /** The instance id, as the 002 rows read it (their loader's title). */
    public final String title;

    abstract protected String getTypeName();

    protected Widget() {
        synchronized (Widget.class) {
            // unique id made of the type name and a running instance number
            this.instanceId = getTypeName() + "-" + (++instanceCount);
        }
        this.title = instanceId;
    }
    public boolean isSelected() {
        return false;
    }

    public boolean matches(Object data) {
        return false;
    }

    public abstract Component create(Object data, String name, ComponentHandle handle, DataItem item);

    public abstract cip.comp.Editor createEditor(ValueProvider provider, DataItem item);
}
