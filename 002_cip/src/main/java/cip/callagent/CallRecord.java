/*
 * Holds one call's data in a CallData object and exposes typed access to direction, addresses,
 * cause, display and line modes, held and silenced flags, route state and timer. Each accessor
 * casts getData() and delegates to a static CallData helper. Invoking the record opens call
 * statistics in stats mode and otherwise forwards to the optional listener. Change notices are
 * suppressed while the record is held.
 */
package cip.callagent;

import cip.app.Feature;
import app.FeatureListener;
import cip.mmgr.CallStatsFeature;
import cip.system.SystemManager;

public final class CallRecord extends Feature {

    /**
     * Receives onInvoke; when it is null, invocations are dropped. copy() carries it over.
     */
    private FeatureListener listener;

    /**
     * Used only by copy(), which fills the copy through copyTo.
     */
    private CallRecord() {
        this.listener = null;
    }

    /**
     * Starts with the INACTIVE state code and a new CallData.
     */
    CallRecord(String name) {
        super(name, false, CallState.INACTIVE.getCode(),
                new CallData(null));
        this.listener = null;
    }

    void setListener(FeatureListener listener) {
        this.listener = listener;
    }

    /**
     * The property manager's stats mode decides between a statistics feature and a plain invoke
     * with mode 0.
     */
    public void invoke() {
        if (SystemManager.getPropertyManager().isStatsMode()) {
            (new CallStatsFeature()).invoke();
        } else {
            this.invoke(0);
        }
    }

    public void onInvoke(int mode) {
        if (this.listener != null) {
            this.listener.invokeFeature(this, mode);
        }
    }

    /**
     * Builds a new RouteInfo that keeps the caller and remote addresses and replaces only the
     * direction.
     */
    void setCallType(CallDirection direction) {
        CallData.setRoute((CallData) this.getData(),
                new RouteInfo(direction,
                        CallData.routeOf((CallData) this.getData()).callerAddress,
                        CallData.routeOf((CallData) this.getData()).remoteAddress));
    }

    public CallDirection getCallType() {
        return CallData.routeOf(
                (CallData) this.getData()).callType;
    }

    public PartyAddress getCallerAddress() {
        return CallData.routeOf(
                (CallData) this.getData()).callerAddress;
    }

    public PartyAddress getRemoteAddress() {
        return CallData.routeOf(
                (CallData) this.getData()).remoteAddress;
    }

    void setRoute(RouteInfo route) {
        CallData.setRoute((CallData) this.getData(), route);
    }

    public RouteInfo getRoute() {
        return CallData.routeOf(
                (CallData) this.getData());
    }

    void setCallMode(CallCause mode) {
        CallData.setCallMode((CallData) this.getData(), mode);
    }

    public CallCause getCallMode() {
        return CallData.callModeOf(
                (CallData) this.getData());
    }

    void setDisplayMode(CallLegType mode) {
        CallData.setDisplayMode((CallData) this.getData(), mode);
    }

    public CallLegType getDisplayMode() {
        return CallData.displayModeOf(
                (CallData) this.getData());
    }

    void setLineMode(CallLegType mode) {
        CallData.setLineMode((CallData) this.getData(), mode);
    }

    public CallLegType getLineMode() {
        return CallData.lineModeOf(
                (CallData) this.getData());
    }

    void setHeld(boolean held) {
        CallData.setHeld((CallData) this.getData(), held);
    }

    public boolean isHeld() {
        return CallData.isHeld(
                (CallData) this.getData());
    }

    void setMuted(boolean muted) {
        CallData.setSilenced((CallData) this.getData(), muted);
    }

    public boolean isSilenced() {
        return CallData.isSilenced(
                (CallData) this.getData());
    }

    void setRouteState(CallKind routeState) {
        CallData.setRouteState((CallData) this.getData(), routeState);
    }

    public CallKind getRouteState() {
        return CallData.routeStateOf(
                (CallData) this.getData());
    }

    void setSecondaryAddress(PartyAddress address) {
        CallData.setSecondaryAddress((CallData) this.getData(), address);
    }

    public PartyAddress getSecondaryAddress() {
        return CallData.secondaryAddressOf(
                (CallData) this.getData());
    }

    void setTargetAddress(PartyAddress address) {
        CallData.setTargetAddress((CallData) this.getData(), address);
    }

    public PartyAddress getTargetAddress() {
        return CallData.targetAddressOf(
                (CallData) this.getData());
    }

    /**
     * A held record fires no change notice; the next change after release reports the state as it
     * is then.
     */
    public void changed() {
        if (!this.isHeld()) {
            super.changed();
        }

    }

    void setTimers(CallTimer timers) {
        CallData.setTimer((CallData) this.getData(), timers);
    }

    public CallTimer getTimers() {
        return CallData.timerOf(
                (CallData) this.getData());
    }

    public Feature copy() {
        return (this.copyTo(new CallRecord()));
    }

    /**
     * Copies the base Feature fields, then the listener, so the copy forwards invocations to the
     * same place.
     */
    protected Feature copyTo(Feature target) {
        ((CallRecord) super.copyTo(target)).setListener(this.listener);
        return target;
    }
}
