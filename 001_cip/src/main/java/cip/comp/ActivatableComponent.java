package cip.comp;

import app.StateId;
import cip.system.SystemManager;

public abstract class ActivatableComponent {

    /**
     * The bridge is looked up once per instance, when it is constructed.
     */
    private final FeatureBridge bridge = (FeatureBridge) SystemManager.getService(FeatureBridge.class).getInterface(FeatureBridge.class);

    private int activationCount = 0;

    /**
     * onActivate runs only on the first of nested activate calls.
     */
    public void activate() {
        if (activationCount++ == 0) {
            onActivate();
        }
    }

    public void deactivate() {
        // The count is clamped at zero, so an extra deactivate calls onDeactivate again without
        // going negative.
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

    protected abstract void onActivate();

    protected abstract void onDeactivate();
}
