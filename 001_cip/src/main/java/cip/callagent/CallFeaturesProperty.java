/*
 * Computes whether call features are on: the value is true while the hook switch reads off-hook or
 * a headset is connected, and otherwise it is whatever setFeatureRequested last set. The property
 * listens to the headset and hook switch properties, caches their values and recomputes on every
 * change. dispose removes both listeners.
 */
package cip.callagent;

import cip.logger.LogLevel;
import cip.mmgr.HookSwitchFeature;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.system.SystemManager;

/**
 * CallFeaturesProperty is a boolean property that is set to true if call features are enabled, and false otherwise.
 */
public final class CallFeaturesProperty extends BooleanProperty implements IPropertyListener {
    public static final String CALL_FEATURES_NAME = "device.callagent.callfeaturesenabled";

    /**
     * The property starts on-hook with no headset and nothing requested, so a recompute in this
     * state gives false, even though the constructor passes true to the superclass.
     */
    private int hookSwitchState = HookSwitchFeature.ON_HOOK.getValue();
    private boolean headsetConnected; // We always start out headsetless
    private boolean featureRequested;

    public CallFeaturesProperty() {
        super(true);
        try {
            // If registration fails, the exception is logged only when debug logging is on, and
            // the cached states keep their defaults.
            SystemManager.getPropertyManager().addListener(this, "device.mediamanager.headsetstate");
            SystemManager.getPropertyManager().addListener(this, "device.mediamanager.hookswitchstate");
        } catch (PropertyException pe) {
            if (CallAgentDebug.isLoggable(LogLevel.DEBUG_LEVEL)) {
                CallAgentDebug.journalService.logException(pe);
            }
        }
    }

    public final void setFeatureRequested(boolean featureRequested) {
        this.featureRequested = featureRequested;
        getVersionOffset();
    }

    private void getVersionOffset() {
        // Off-hook or a connected headset forces true whatever the request flag says.
        if ((hookSwitchState == HookSwitchFeature.OFF_HOOK.getValue()) || (headsetConnected)) {
            enableFeature();
        } else {
            if (featureRequested) {
                enableFeature();
            } else {
                disableFeature();
            }
        }
    }

    public void propertyAdded(Property property) {
        // A newly added property is handled like a change, so its current value is picked up.
        propertyChanged(property);
    }

    public void propertyChanged(Property property) {
        if (property.getName().equals("device.mediamanager.headsetstate")) {
            headsetConnected = ((BooleanProperty) property).getValue();
            getVersionOffset();
        } else if (property.getName().equals("device.mediamanager.hookswitchstate")) {
            hookSwitchState = ((IntegerProperty) property).getValue();
            getVersionOffset();
        }
    }

    public void propertyRemoved(Property property) {
    }

    private void enableFeature() {
        // setValue is called only when the value actually differs.
        if (!getValue()) {
            setValue(true);
        }
    }

    private void disableFeature() {
        if (getValue()) {
            setValue(false);
        }
    }

    public void dispose() {
        super.dispose();
        SystemManager.getPropertyManager().removeListener(this, "device.mediamanager.headsetstate");
        SystemManager.getPropertyManager().removeListener(this, "device.mediamanager.hookswitchstate");
    }
}
