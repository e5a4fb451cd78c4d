/*
 * Represents one call as a Feature whose data object is a CallStateData; every getter and setter
 * reads or writes one slot of that object through CallStateData's static helpers. Apart from the
 * listener, the call keeps no state of its own. Invoking it either opens call statistics or goes
 * through Feature.invoke. onInvoke forwards the feature index to the listener, when one is set.
 * Change notifications are skipped while isMuted is true, and a copy keeps the same listener.
 */
package cip.callagent;

import cip.app.Feature;
import app.FeatureListener;
import cip.mmgr.CallStatsFeature;
import cip.system.SystemManager;

public final class CallAgentCall extends Feature {
    /**
     * Receives featureChanged from onInvoke. It stays null until setListener is called, and while
     * null, invocations are not reported.
     */
    private FeatureListener listener = null;

    /**
     * Used only by copy() to create the copy target.
     */
    private CallAgentCall() {

    }

    CallAgentCall(String name) {
        // Starts in CallState.IDLE with a new CallStateData built from a null argument, so a
        // call's status fields begin empty.
        super(name, false, CallState.IDLE.getValue(), new CallStateData(null));
    }

    void setListener(FeatureListener fl) {
        listener = fl;
    }

    @Override
    public void invoke() {
        // Statistics are shown only while the help manager is enabled. Otherwise the call is
        // invoked directly.
        if (SystemManager.getHelpManager().isHelpActive()) {
            // A fresh CallStatsFeature is created and invoked each time, and super.invoke is
            // skipped on this path.
            CallStatsFeature csf = new CallStatsFeature();
            csf.invoke();
        } else {
            super.invoke();
        }
    }

    @Override
    protected void onInvoke(int feat) {
        if (listener != null) {
            listener.featureChanged(this, feat);
        }
    }

    void setLineState(CallDirection lineState) {
        // Builds a new CallStatus that has the given direction but keeps the current destination
        // and origin, then stores it in place of the old one.
        CallStateData data = (CallStateData) this.getData();
        CallStatus newDat = CallStateData.getLevel(data);
        CallStatus createdStatus = new CallStatus(lineState, newDat.destination, newDat.origin);
        CallStateData.setLevel(data, createdStatus);
    }

    public CallDirection getLineState() {
        return CallStateData.getLevel((CallStateData) getData()).callType;
    }

    public StringPair getPrimaryChannel() {
        // Origin of the stored CallStatus; getSecondaryChannel reads its destination.
        return CallStateData.getLevel((CallStateData) getData()).origin;
    }

    void setCallInfo(CallStatus data) {
        CallStateData.setLevel((CallStateData) getData(), data);
    }

    public CallStatus getCallInfo() {
        return CallStateData.getLevel((CallStateData) getData());
    }

    void setCallMode(CallId prio) {
        CallStateData.setState((CallStateData) getData(), prio);
    }

    public CallId getCallMode() {
        return CallStateData.getState((CallStateData) getData());
    }

    void setCallStatus(AuthLevel epoch) {
        CallStateData.setEncryptionState((CallStateData) getData(), epoch);
    }

    public AuthLevel getCallStatus() {
        return CallStateData.getEncryptionState((CallStateData) getData());
    }

    void setPriority(CallPriority handle) {
        CallStateData.setMode((CallStateData) getData(), handle);
    }

    public CallPriority getPriority() {
        return CallStateData.getMode((CallStateData) getData());
    }

    void setTimer(CallTimer ct) {
        CallStateData.setContext((CallStateData) getData(), ct);
    }

    public CallTimer getTimer() {
        return CallStateData.getContext((CallStateData) getData());
    }

    public StringPair getSecondaryChannel() {
        return CallStateData.getLevel((CallStateData) getData()).destination;
    }

    void setLocalChannel(StringPair sp) {
        CallStateData.setRemoteState((CallStateData) getData(), sp);
    }

    void setRemoteChannel(StringPair sp) {
        CallStateData.setLocalState((CallStateData) getData(), sp);
    }

    public StringPair getRemoteChannel() {
        return CallStateData.getLocalState((CallStateData) getData());
    }

    public StringPair getLocalChannel() {
        return CallStateData.getRemoteState((CallStateData) getData());
    }

    void setPendingStatus(AuthLevel epoch) {
        CallStateData.setAuthState((CallStateData) getData(), epoch);
    }

    public AuthLevel getPendingStatus() {
        return CallStateData.getAuthState((CallStateData) getData());
    }

    public boolean isMuted() {
        // changed() reads this same flag to decide whether to notify.
        return CallStateData.isActive((CallStateData) getData());
    }

    void setMuted(boolean muted) {
        CallStateData.setActive((CallStateData) getData(), muted);
    }

    public boolean isHeld() {
        return CallStateData.isReady((CallStateData) getData());
    }

    void setHeld(boolean held) {
        CallStateData.setReady((CallStateData) getData(), held);
    }

    /** This phone's leg: ON_HOLD while the call is held here. */
    public CallLegType getLocalLegType() {
        return isHeld() ? CallLegType.ON_HOLD : CallLegType.NONE;
    }

    /** The far end's leg: HELD_BY_REMOTE while the far end holds the call. */
    public CallLegType getRemoteLegType() {
        // Derived from the Feature's integer state: only REMOTE_HOLD yields HELD_BY_REMOTE, and
        // every other state gives NONE.
        return CallState.fromValue(getState()) == CallState.REMOTE_HOLD ? CallLegType.HELD_BY_REMOTE : CallLegType.NONE;
    }

    public boolean isConnected() {
        // Maps the integer state back through CallState.fromValue, so the stored value must be one
        // fromValue knows.
        return CallState.fromValue(getState()).isConnected();
    }

    /** Why the call ended or was refused (NONE: no cause). */
    public CallCause getCause() {
        return CallCause.NONE;
    }

    @Override
    public void changed() {
        // While muted, super.changed is not called at all for this change.
        if (!isMuted()) {
            super.changed();
        }
    }

    @Override
    public Feature copy() {
        // The private no-argument constructor gives an empty target for copyTo to fill.
        return copyTo(new CallAgentCall());
    }

    /**
     * super.copyTo fills c first; the listener is then set on it, so the copy reports to the same
     * listener. c must be a CallAgentCall, otherwise the cast throws ClassCastException.
     */
    @Override
    protected Feature copyTo(Feature c) {
        ((CallAgentCall) super.copyTo(c)).setListener(listener);
        return c;
    }

    /** The call's direction as the call info XML writes it. */
    CallDirection getElement() {
        return getLineState();
    }

    /** The call's security level as the call info XML writes it. */
    AuthLevel getSecurity() {
        return getCallStatus();
    }
}
