/*
 * Mirrors a feature's state onto a sidecar key: updateRoute sends the page's value to the sidecar
 * position and, for recognised states, a display mode code. While the page is active it listens to
 * the online property of both sidecars through a single listener, and it removes that listener on
 * deactivate. Static accessors let other classes in the package read and write the stored and
 * pending values and read the slot index.
 */
package cip.callui.features;

import cip.app.Feature;
import cip.callagent.DynamicFeature;
import cip.callagent.LineState;
import cip.callagent.ToggleState;
import cip.cfg.ConfigLimits;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.sidecar.SidecarService;
import cip.subscription.SnfState;
import cip.system.SystemManager;

final class SidecarFeature extends LedPage
{

    final SidecarService sidecar;
    private int storedValue;
    private int pendingValue;
    private int index;
    /**
     * Read once from ConfigLimits when the class loads.
     */
    private static final int slotTotal;
    private BooleanProperty online1Property;
    private BooleanProperty online2Property;

    /**
     * One listener serves both properties, so one removeListener per property undoes both
     * registrations.
     */
    private IPropertyListener onlineListener = new OnlineListener(this);

    SidecarFeature(Feature feature, int slot)
    {
        super(feature, slot, null);
        this.sidecar = (SidecarService) SystemManager.getModule(SidecarService.class).getInterface(SidecarService.class);
        // Keeps the construction slot for the static getIndex accessor.
        index = slot;

        // Listen to the online state of both sidecars
        online1Property = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.1");
        online1Property.addListener(onlineListener);
        online2Property = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.2");
        online2Property.addListener(onlineListener);
    }

    // Sends the value to the sidecar and, where the state has one, its display mode
    protected void updateRoute()
    {
        int j;
        // The checks run in order and the first match wins, so a value shared by two state sets
        // gets the earlier code. States that match nothing leave j at -1, and no mode is sent.
        int i = getState();
        if (i == DynamicFeature.ACTIVE_STATE.getValue())
        {
            j = 8;
        } else if (i == DynamicFeature.INACTIVE_STATE.getValue())
        {
            j = 7;
        } else if (i == SnfState.ACTIVE.getValue())
        {
            j = 11;
        } else if (i == SnfState.ACTIVE_SHARED.getValue())
        {
            j = 20;
        } else if (i == SnfState.PENDING.getValue())
        {
            j = 12;
        } else if (i == SnfState.PENDING_SHARED.getValue())
        {
            j = 21;
        } else if (i == SnfState.INACTIVE.getValue())
        {
            j = 10;
        } else if (i == ToggleState.ON.getValue())
        {
            j = 13;
        } else if (i == ToggleState.OFF.getValue())
        {
            j = 14;
        } else if (getState() == LineState.IDLE.getValue())
        {
            j = 15;
        } else if (getState() == LineState.RINGING.getValue())
        {
            j = 16;
        } else if (getState() == LineState.CONNECTED.getValue())
        {
            j = 17;
        } else if (getState() == LineState.HELD.getValue())
        {
            j = 18;
        } else if (getState() == LineState.BUSY.getValue())
        {
            j = 19;
        } else
        {
            j = -1;
        }
        // Sidecar positions start at 1, e.g. slot index 0 goes to position 1. The value is always
        // sent; the mode follows only when one was found.
        sidecar.setValues(getSlotIndex() + 1, getValue(), false, false, false);
        if (j >= 0)
        {
            sidecar.setMode(getSlotIndex() + 1, j);
        }
    }

    protected void onModelChanged()
    {
    }

    protected final void onActivate()
    {
        super.onActivate();
    }

    /**
     * Removes the listener added to each online property in the constructor.
     */
    protected void onDeactivate()
    {
        super.onDeactivate();
        if (online1Property != null)
        {
            online1Property.removeListener(onlineListener);
        }
        if (online2Property != null)
        {
            online2Property.removeListener(onlineListener);
        }
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    static int setPendingValue(SidecarFeature y1, int pendingValue)
    {
        y1.pendingValue = pendingValue;
        return pendingValue;
    }

    static int getIndex(SidecarFeature y1)
    {
        return y1.index;
    }

    static
    {
        slotTotal = ConfigLimits.getBaseSize();
    }

    static int getSlotTotal()
    {
        return slotTotal;
    }

    static int getPendingValue(SidecarFeature y1)
    {
        return y1.pendingValue;
    }

    /**
     * Returns the value it stored, as setPendingValue does.
     */
    static int setStoredValue(SidecarFeature y1, int c)
    {
        y1.storedValue = c;
        return c;
    }

    static int getStoredValue(SidecarFeature y1)
    {
        return y1.storedValue;
    }

}
