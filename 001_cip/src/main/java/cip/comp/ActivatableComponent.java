/*
 * Reference-counted activation: onActivate runs on the first activate only. onDeactivate runs once
 * the count falls back to zero. The send helpers forward to a FeatureBridge that is fetched from
 * the IconManager service when the object is built.
 */
package cip.comp;

import app.StateId;
import cip.system.SystemManager;

public abstract class ActivatableComponent {

    private final FeatureBridge bridge = (FeatureBridge) SystemManager.getService(IconManager.class).getInterface(IconManager.class);

    private int activationCount = 0;

    /**
     * Example: activate, activate, deactivate leaves the count at 1 without calling onDeactivate;
     * a second deactivate reaches 0 and calls it.
     */
    public void activate() {
        if (activationCount++ == 0) {
            onActivate();
        }
    }

    public void deactivate() {
        // A deactivate at zero still calls onDeactivate, then resets the count to 0 instead of
        // leaving it negative.
        if (--activationCount <= 0) {
            onDeactivate();
            activationCount = 0;
        }
    }

    protected void sendMessage(StateId stateid) {
        bridge.sendMessage(stateid);
    }

    protected void sendMessage(StateId stateid, boolean flag) {
        bridge.sendMessage(stateid, flag);
    }

    protected void sendObject(Object obj) {
        bridge.sendObject(obj);
    }

    protected void sendMessage(StateId stateid, Object object) {
        bridge.sendMessage(stateid, object);
    }

    /** The icon of a state (as sendMessage(StateId, Object)). */
    protected void addMapping(StateId stateid, Object icon) {
        sendMessage(stateid, icon);
    }

    /** Drops the icon of a state (as sendMessage(StateId)). */
    protected void removeMapping(StateId stateid) {
        sendMessage(stateid);
    }

    protected abstract void onActivate();

    protected abstract void onDeactivate();
}
