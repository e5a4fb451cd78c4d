package cip.setg;

import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.system.SystemManager;

public class CtlLockProperty extends BooleanProperty {
    protected IPropertyListener listener;

    public CtlLockProperty(boolean initialValue) {
        super(initialValue);
        this.listener = new CtlLockListener(this);
    }

    public CtlLockProperty() {
        this.listener = new CtlLockListener(this);
    }

    /**
     * The listener is registered here and removed in dispose, so it sees ipvalid2 changes only
     * while this property is active.
     */
    public void onInitialize() {
        super.onInitialize();
        SystemManager.getInstance().addListener(this.listener, "device.settings.network.ipvalid2");
    }

    public void dispose() {
        super.dispose();
        SystemManager.getInstance().removeListener(this.listener, "device.settings.network.ipvalid2");
    }
}
