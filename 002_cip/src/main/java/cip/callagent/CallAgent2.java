/*
 * Tracks one call on a phone line: its state, hold and audio mode, call record, feature keys and
 * display text, and pushes each change to every registered CallListener. A call runs begin, then
 * updateCallState and updateCallInfo as the line reports changes, then toggleOnhook or end. begin
 * must come before most other methods, because it creates the CallRecord and RouteList and sets
 * callStatus. setLine registers this call's adapters in the line's registry and adds the call to
 * the line. Call history goes to one static log shared by all instances, and isBefore orders calls
 * by summed weights.
 */
package cip.callagent;

import app.ApplicationWindowListener;
import cip.app.Feature;
import cip.app.FeatureKey;
import app.FeatureListener;
import app.FeatureMessageSink;
import app.AppEventSender;
import cip.app.KeypadEvent;
import app.io.SafeFileWriter;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.MediaResource;
import cip.sort.Sortable;
import cip.system.ApplicationListener;
import cip.system.ApplicationListenerAdapter;
import cip.system.ApplicationListenerProxy;
import cip.system.ListenerManager;
import cip.system.PromptElement;
import cip.system.Resource;
import cip.system.ServiceInterface;
import cip.system.SystemManager;
import ipphone.xml.XmlWritable;

public final class CallAgent2 extends DefaultPushHandler implements Sortable,
        FeatureListener, AppLifecycleListener, CallControl, CallStatusSource, ApplicationListener,
        XmlWritable {

    static final DefaultPushHandler defaultHandler = new NoOpPushHandler();

    /**
     * Source of each instance's id; it is read and incremented only under the class lock in the
     * constructor, so ids run 1, 2, 3 in creation order.
     */
    private static int instanceCount = 0;

    /**
     * Goes into every CallKey from buildStatus and into the record name; the third agent created
     * gets 3 and a record named Call-3.
     */
    private final Integer id;

    /**
     * CallListener registrations; state, text, key, digit, hold and establishment changes are sent
     * to each of them.
     */
    private final ListenerManager listeners = new ListenerManager(CallListener.class);

    /**
     * Hook-switch resource that toggleOnhook acquires while an established call stays open; it is
     * released and set to null in end.
     */
    private PromptElement onhookSwitch;

    /**
     * Registry handle for the ApplicationListenerAdapter that goes with onhookSwitch; it is
     * unregistered together with it.
     */
    private ApplicationListenerProxy onhookListener;

    /**
     * Registry handle for this call's FeatureListenerAdapter on the current line; resourceGranted
     * attaches it to the hook-switch resource.
     */
    private FeatureListenerProxy mediaHandler;

    /**
     * Supplied by begin; its call id, index and token identify the call in CallKey and in every
     * call-history entry.
     */
    private StreamFormat callTrigger = StreamFormat.NONE;

    /**
     * Set to INACTIVE by begin and changed afterwards only by updateCallState.
     */
    private CallState callStatus;

    /**
     * Stopped on every state change and restarted only for connected or in-use states; its weight
     * is part of getPriorityScore.
     */
    private final CallTimer timers = new CallTimer();

    /**
     * Last display text, replayed to listeners added later.
     */
    private String text = "";

    private LineEntry line = null;

    /**
     * True when the line type and state call for a hold display; each change fires holdStarted or
     * holdEnded.
     */
    private boolean holding;

    private RouteList routes;

    /**
     * Guards end, so its teardown runs once per begin.
     */
    private boolean active = true;

    /**
     * Registry handle for the CallControlAdapter on the current line; getLineProxy returns it.
     */
    private PushHandler lineListener;

    /**
     * True from begin until toggleOnhook or end; while true, invokeFeature passes features on to
     * the line instead of treating them as end-call requests.
     */
    private boolean pending = false;

    private Log audioMode = Log.IDLE;

    private CallRecord callData;

    /**
     * Optional call that also receives featureChanged; begin clears it.
     */
    private AppLifecycleListener parentCall = null;

    /**
     * Whether the current establishment was started locally; it is passed to callEstablished and
     * cleared at the end of each updateCallState.
     */
    private boolean initiated = false;

    /**
     * Caller id the history log did not accept yet; the next updateCallInfo retries it. An empty
     * name means nothing is pending.
     */
    private String pendingName = "";

    private String pendingNumber = "";

    private static XmlCountDescriptor log = CallHistory.getInstance();

    public CallAgent2() {
        // The class lock makes the increment and read of instanceCount one step when several
        // threads create agents at once.
        synchronized (CallAgent2.class) {
            this.id = new Integer(++instanceCount);
        }
    }

    /**
     * Reads the cause stored in callData, so it only works after begin.
     */
    int getPriority() {
        return this.callData.getCallMode().getPriority();
    }

    /**
     * Moves the call to newLine. If the old line has a different id, the call is removed from it
     * and both adapters are unregistered there; fresh adapters are then registered and the call is
     * added to the new line. The same id keeps all registrations and only replaces the reference.
     * With no previous line, the adapters are registered on newLine; if newLine is also null,
     * nothing happens and line stays null.
     */
    void setLine(LineEntry newLine) {
        if (this.line != null) {
            if (this.line.getId() != newLine.getId()) {
                this.line.removeCall(this.buildStatus());
                this.line.getRegistry().unregister(this.lineListener);
                this.line.getRegistry().unregister(this.mediaHandler);
                this.lineListener = (PushHandler) newLine
                        .getRegistry()
                        .register(
                                new CallControlAdapter(this),
                                CallControl.TYPE);
                this.mediaHandler = (FeatureListenerProxy) newLine
                        .getRegistry()
                        .register(new FeatureListenerAdapter(this),
                                FeatureListener.TYPE);
                newLine.addCall(this.buildStatus(), this.lineListener);
            }
        } else if (newLine != null) {
            this.lineListener = (PushHandler) newLine.getRegistry().register(
                    new CallControlAdapter(this),
                    CallControl.TYPE);
            this.mediaHandler = (FeatureListenerProxy) newLine
                    .getRegistry()
                    .register(new FeatureListenerAdapter(this),
                            FeatureListener.TYPE);
            newLine.addCall(this.buildStatus(), this.lineListener);
        }
        this.line = newLine;
    }

    void setParentCall(AppLifecycleListener parent) {
        this.parentCall = parent;
    }

    /**
     * The parent call hears of the change first, then each listener gets it with a freshly built
     * CallKey.
     */
    public void featureChanged(Feature feature) {
        if (this.parentCall != null) {
            this.parentCall.featureChanged(feature);
        }
        ServiceInterface[] registered = this.listeners.getListeners(CallListener.class);
        for (int i = 0; i < registered.length; ++i) {
            ((CallListener) registered[i]).featureChanged(this.buildStatus(),
                    feature);
        }
    }

    public void featureKeysChanged(FeatureKey[] keys) {
        ServiceInterface[] registered = this.listeners.getListeners(CallListener.class);
        for (int i = 0; i < registered.length; ++i) {
            ((CallListener) registered[i]).featureKeysChanged(this.buildStatus(),
                    keys);
        }
    }

    /**
     * Adds the registration, then replays the current state so a late listener catches up: the
     * record, feature keys, hold, text and establishment. The feature keys go out through
     * featureKeysChanged, which reaches every listener, not just the new one.
     */
    public void addListener(PushRegistration registration) {
        this.listeners.addListener(registration, CallListener.class);
        registration.featureChanged(this.buildStatus(), this.callData);
        this.featureKeysChanged(routes.getRoutes());
        if (this.holding) {
            registration.holdStarted(this.buildStatus());
        }
        registration.textChanged(this.buildStatus(), this.text);
        // An established call is reported with true. A ringing call that the line already reports
        // as answered is reported with false.
        if (this.callStatus.isEstablished()) {
            registration.callEstablished(this.buildStatus(),
                    true);
        } else if (this.callStatus.equals(CallState.RINGIN)
                && this.line != null && this.line.isAnswered(this.getCallTrigger())) {
            registration.callEstablished(this.buildStatus(),
                    false);
        }
    }

    public void removeListener(PushRegistration registration) {
        this.listeners.removeListener(registration, CallListener.class);
    }

    /**
     * While pending, a CallFeature goes to the line controller with the call trigger and marks the
     * call as locally initiated. Any other feature goes to the global transfer handler when that
     * handler accepts it, and to the controller otherwise. After toggleOnhook clears pending, only
     * END or a hook-switch feature acts: it deactivates the hook switch, sets the line's state to
     * INACTIVE and invokes END through the FeatureService.
     */
    public void invokeFeature(Feature feature, int mode) {
        if (this.pending) {
            if (feature instanceof CallFeature) {
                this.initiated = true;
                this.line
                        .getController()
                        .invoke(this.callTrigger, (CallFeature) feature);
            } else {
                CallTransfer transfer = CallAgent.getInstance()
                        .getTransferHandler();
                if (transfer != null && transfer.canHandle(feature)) {
                    transfer.handle(feature, mode);
                } else {
                    this.line.getController().invoke(feature, mode);
                }
            }
        } else {
            boolean endCall = false;
            if (feature.equals(CallFeature.END)) {
                endCall = true;
            } else if (feature.getClass() == HookSwitchFeature.class) {
                endCall = true;
            }
            if (endCall) {
                this.onhookSwitch.setActive(false);
                this.line.setCallState(this.getCallTrigger(),
                        CallState.INACTIVE, false,
                        this.callData.getRouteState());
                ((FeatureService) SystemManager.getService(FeatureService.class)
                        .getInterface(FeatureService.class)).invoke(
                        CallFeature.END,
                        0);
            }
        }
    }

    /**
     * The digit always goes to the line, but listeners hear of it only in the OFFHOOK state.
     */
    public void keyPressed(KeypadEvent event) {
        this.line.getController().sendDigit(this.callTrigger,
                event.key);
        if (this.callStatus.equals(CallState.OFFHOOK)) {
            ServiceInterface[] registered = this.listeners.getListeners(CallListener.class);
            for (int i = 0; i < registered.length; ++i) {
                ((CallListener) registered[i]).digitSent(this.buildStatus(),
                        event.key);
            }
        }
    }

    /**
     * Key releases are ignored.
     */
    public void keyReleased(KeypadEvent event) {

    }

    /**
     * Unlike keyPressed, this sends to the line without notifying listeners.
     */
    public void dial(char digit) {
        this.line.getController().sendDigit(this.callTrigger,
                digit);
    }

    RouteInfo getCallInfo() {
        return this.callData.getRoute();
    }

    public CallControl getLineProxy() {
        return this.lineListener;
    }

    /**
     * Builds a new key on each call. With no line, the key has no line id; otherwise the key
     * starts with the line id. The rest is the trigger's call id, this agent's id, and the
     * trigger's index and token.
     */
    CallKey buildStatus() {
        if (this.line == null) {
            return new CallKey(
                    this.callTrigger
                            .getCallId(),
                    this.id, this.callTrigger.getIndex(),
                    this.callTrigger.getToken());
        } else {
            return new CallKey(this.line.getId(),
                    this.callTrigger.getCallId(),
                    this.id, this.callTrigger.getIndex(),
                    this.callTrigger.getToken());
        }
    }

    /**
     * Changes only the state, passing on the record's current held flag and route state.
     */
    void setCallStatus(CallState state) {
        this.updateCallState(state, this.callData.isHeld(),
                this.callData.getRouteState());
    }

    /**
     * Applies a state report from the line. The steps run in a fixed order: the held flag, the
     * state, the route state, the hold display, media hold or resume, the record change, and
     * callEstablished last. Listeners therefore see the updated record before the establishment
     * callback.
     */
    void updateCallState(CallState newState, boolean held, CallKind routeState) {
        // holdingNow is computed fresh on each report: true for an established state on line type
        // 1, or for an outgoing state on line type 2 when the call is not inbound. Otherwise it is
        // false.
        boolean holdingNow = false;
        CallState effectiveState = newState;
        if (this.line.getLineType() == 1
                && newState.isEstablished()) {
            holdingNow = true;
        } else if (this.line.getLineType() == 2
                && newState.isOutgoing()
                && !this.callData.getCallType().equals(CallDirection.INBOUND)) {
            holdingNow = true;
        } else if (newState.equals(CallState.REMOTE_HOLD)
                && this.callStatus.isConnected()) {
            effectiveState = CallState.LOCAL_HOLD;
        }
        // History gets the reported newState, not the adjusted effectiveState.
        log.recordState(new Integer(this.callTrigger.getCallId()), newState,
                this.callData, this.line.getId(),
                this.line.getName(),
                this.line.getNumber(),
                this.line.getLineType());
        boolean changed = false;
        boolean resumeMedia = false;
        boolean holdMedia = false;
        boolean established = false;
        // A change to held pauses media, and a change away from held resumes it unless the new
        // state is INACTIVE; neither happens when the call was INACTIVE. The flag is not stored
        // when the new state is INACTIVE.
        if (held != this.callData.isHeld()) {
            if (!this.callStatus.equals(CallState.INACTIVE)) {
                if (held) {
                    holdMedia = true;
                } else if (!newState.equals(CallState.INACTIVE)) {
                    resumeMedia = true;
                }
            }
            if (!newState.equals(CallState.INACTIVE)) {
                this.callData.setHeld(held);
            }
            changed = true;
        }
        // The listener list is read once and used for both the hold and the establishment notices
        // below.
        ServiceInterface[] registered = this.listeners.getListeners(CallListener.class);
        if (!effectiveState.equals(this.callStatus)) {
            this.timers.stop();
            // On leaving INACTIVE, media resumes unless held, and the first state sets the
            // direction. OFFHOOK means outbound and locally initiated, but inbound on line type 2.
            // RINGIN means inbound, and REMOTE_IN_USE means outbound; neither counts as locally
            // initiated.
            if (this.callStatus.equals(CallState.INACTIVE)) {
                resumeMedia = !held;
                if (effectiveState.equals(CallState.OFFHOOK)) {
                    if (this.line.getLineType() == 2) {
                        if (CallAgentDebug.isEnabled(LogLevel.DEBUG_LEVEL)) {
                            CallAgentDebug.logger.logTrace(this.toString(), "callState", "Setting CallType INBOUND for OFFHOOK call on INTERCOM_LINE");
                        }
                        this.callData.setCallType(CallDirection.INBOUND);
                    } else {
                        this.callData.setCallType(CallDirection.OUTBOUND);
                    }
                    this.initiated = true;
                } else if (effectiveState.equals(CallState.RINGIN)) {
                    this.callData.setCallType(CallDirection.INBOUND);
                    this.initiated = false;
                } else if (effectiveState.equals(CallState.REMOTE_IN_USE)) {
                    this.callData.setCallType(CallDirection.OUTBOUND);
                    this.initiated = false;
                }
            } else if (newState.equals(CallState.INACTIVE)) {
                holdMedia = !this.callData.isHeld();
            } else if (newState.equals(CallState.REMOTE_IN_USE)) {
                holdMedia = this.callData.isHeld();
            }
            // An established or OFFHOOK state makes audio ACTIVE unless it is HELD. The timer
            // starts on CONNECTED, or on any established state reached from REMOTE_IN_USE.
            // REMOTE_IN_USE itself sets audio to IDLE and starts the timer.
            if (effectiveState.isEstablished()
                    || effectiveState.equals(CallState.OFFHOOK)) {
                if (!this.audioMode.equals(Log.HELD)) {
                    this.audioMode = Log.ACTIVE;
                }
                if (effectiveState.equals(CallState.CONNECTED)) {
                    this.timers.start();
                } else if (this.callStatus.equals(CallState.REMOTE_IN_USE)
                        && effectiveState.isEstablished()) {
                    this.timers.start();
                }
            } else if (effectiveState.equals(CallState.REMOTE_IN_USE)) {
                this.audioMode = Log.IDLE;
                this.timers.start();
            }
            // Set only on the step into an established state, so repeated established reports do
            // not notify listeners again.
            if (effectiveState.isEstablished()
                    && !this.callStatus.isEstablished()) {
                established = true;
            }
            this.callStatus = effectiveState;
            this.callData
                    .setState(this.callStatus.getCode(),
                            false);
            changed = true;
        }
        if (!routeState.equals(this.callData.getRouteState())) {
            this.callData.setRouteState(routeState);
            changed = true;
        }
        // Hold notices fire only when holdingNow differs from the stored flag.
        if (holdingNow != this.holding) {
            this.holding = holdingNow;
            for (int i = 0; i < registered.length; ++i) {
                if (holdingNow) {
                    ((CallListener) registered[i]).holdStarted(this
                            .buildStatus());
                } else {
                    ((CallListener) registered[i]).holdEnded(this
                            .buildStatus());
                }
            }
        }
        if (holdMedia) {
            this.line.holdMedia(this.buildStatus());
        }
        if (resumeMedia) {
            this.line.resumeMedia(this.buildStatus());
        }
        // CallRecord.changed does nothing while the record is held.
        if (changed) {
            this.callData.changed();
        }
        if (established) {
            for (int i = 0; i < registered.length; ++i) {
                ((CallListener) registered[i]).callEstablished(this
                        .buildStatus(),
                        this.initiated);
            }
        }
        // The initiated flag is used by this one report and cleared whatever the outcome.
        this.initiated = false;
    }

    /**
     * Reports establishment with the caller's flag, skipping the transition check in
     * updateCallState.
     */
    public void notifyCallEstablished(boolean initiatedLocally) {
        ServiceInterface[] registered = this.listeners.getListeners(CallListener.class);
        for (int i = 0; i < registered.length; ++i) {
            ((CallListener) registered[i]).callEstablished(this.buildStatus(), initiatedLocally);
        }
    }

    /**
     * Compares each field with the record and writes only those that differ. Any difference
     * records the state in history and fires a single changed(). Any pending caller id is then
     * retried and cleared, whatever the retry returns.
     */
    void updateCallInfo(CallDirection direction, PartyAddress remoteAddress, PartyAddress callerAddress,
            PartyAddress targetAddress, PartyAddress secondaryAddress, CallCause callMode,
            CallLegType displayMode) {
        boolean changed = false;
        if (!this.callData.getCallType().equals(direction)) {
            this.callData.setCallType(direction);
            changed = true;
        }
        if (!this.callData.getDisplayMode().equals(displayMode)) {
            this.callData.setDisplayMode(displayMode);
            changed = true;
        }
        if (!this.callData.getCallMode().equals(callMode)) {
            this.callData.setCallMode(callMode);
            changed = true;
        }
        // The route is compared as one object built from direction, caller and remote addresses,
        // so a change in any of them replaces it.
        RouteInfo route = new RouteInfo(direction, callerAddress, remoteAddress);
        if (!route.equals(this.callData.getRoute())) {
            this.callData.setRoute(route);
            changed = true;
        }
        if (!secondaryAddress.equals(this.callData.getSecondaryAddress())) {
            this.callData.setSecondaryAddress(secondaryAddress);
            changed = true;
        }
        if (!targetAddress.equals(this.callData.getTargetAddress())) {
            this.callData.setTargetAddress(targetAddress);
            changed = true;
        }
        if (changed) {
            log.recordState(new Integer(this.callTrigger.getCallId()), this.callStatus,
                    this.callData, this.line.getId(),
                    this.line.getName(),
                    this.line.getNumber(),
                    this.line.getLineType());
            this.callData.changed();
        }
        if (!this.pendingName.equals("")) {
            log.recordCallerId(new Integer(this.callTrigger.getCallId()), this.line.getId(),
                    this.pendingName, this.pendingNumber,
                    this.line.getName());
            this.pendingName = "";
            this.pendingNumber = "";
        }
    }

    /**
     * held sets audio to HELD. On release, audio becomes IDLE when the call is INACTIVE, RINGIN or
     * REMOTE_IN_USE, and ACTIVE otherwise. The value is stored as the record's silenced flag, not
     * the held flag that updateCallState manages, so changed() still fires.
     */
    void setHeld(boolean held) {
        if (held) {
            this.audioMode = Log.HELD;
        } else if (this.callStatus.equals(CallState.INACTIVE)
                || this.callStatus.equals(CallState.RINGIN)
                || this.callStatus.equals(CallState.REMOTE_IN_USE)) {
            this.audioMode = Log.IDLE;
        } else {
            this.audioMode = Log.ACTIVE;
        }
        this.callData.setMuted(held);
        this.callData.changed();
    }

    void setDisplayMode(CallLegType mode) {
        this.callData.setLineMode(mode);
        this.callData.changed();
    }

    /**
     * If the log accepts the caller id now, the state is recorded again. If it returns false, the
     * name and number wait for the next updateCallInfo.
     */
    void setPendingCallerId(String name, String number) {
        if (!log.recordCallerId(new Integer(this.callTrigger.getCallId()), this.line.getId(),
                name, number, this.line.getName())) {
            this.pendingName = name;
            this.pendingNumber = number;
        } else {
            log.recordState(new Integer(this.callTrigger.getCallId()), this.callStatus,
                    this.callData, this.line.getId(),
                    this.line.getName(),
                    this.line.getNumber(),
                    this.line.getLineType());
        }
    }

    void logEvent(String name, String value) {
        log.recordEvent(new Integer(this.callTrigger.getCallId()), name, value);
    }

    void setText(String text) {
        this.text = text;
        ServiceInterface[] registered = this.listeners.getListeners(CallListener.class);
        for (int i = 0; i < registered.length; ++i) {
            ((CallListener) registered[i]).textChanged(this.buildStatus(), text);
        }
    }

    /**
     * Stores the given array itself in the RouteList, then sends it to all listeners.
     */
    void setRoutes(FeatureKey[] keys) {
        this.routes.setRoutes(keys);
        this.featureKeysChanged(keys);
    }

    void notifyRefresh() {
        ServiceInterface[] registered = this.listeners.getListeners(CallListener.class);
        for (int i = 0; i < registered.length; ++i) {
            ((CallListener) registered[i]).refresh(this
                    .buildStatus());
        }
    }

    /**
     * Only notifies listeners, and only while OFFHOOK; unlike dial, nothing reaches the line.
     */
    public void sendDigit(char digit) {
        if (this.callStatus.equals(CallState.OFFHOOK)) {
            ServiceInterface[] registered = this.listeners.getListeners(CallListener.class);
            for (int i = 0; i < registered.length; ++i) {
                ((CallListener) registered[i]).digitSent(this.buildStatus(),
                        digit);
            }
        }
    }

    /**
     * Starts a new call on this agent, which can be reused. It creates a fresh RouteList, resets
     * the timer, and makes a new record linked to this agent and its timer. The state becomes
     * INACTIVE, audio IDLE, holding false and the parent call null. The line, listeners and text
     * are kept.
     */
    void begin(StreamFormat trigger) {
        this.pending = true;
        this.active = true;

        if (this.routes != null) {
            this.routes.clear();
        }
        this.routes = new RouteList();

        this.routes.reset();
        this.timers.reset();
        this.callTrigger = trigger;
        // For id 3 the record is named Call-3.
        this.callData = new CallRecord(
                "Call-".concat(String
                        .valueOf(String.valueOf(this.id))));
        this.callData.setManager((AppLifecycleListener) this);
        this.callData.setTimers(this.timers);
        this.callStatus = CallState.INACTIVE;
        this.audioMode = Log.IDLE;
        this.holding = false;
        this.parentCall = null;
    }

    /**
     * Begins again with the same trigger and sends an empty key set to the listeners, which are
     * still registered.
     */
    void reset() {
        this.begin(this.callTrigger);
        this.setRoutes(new FeatureKey[0]);
    }

    /**
     * Runs once per begin. It first reports INACTIVE so media and listeners move off the old
     * state, then resets the call. After that it drops the listeners, routes, line registrations
     * and the hook-switch resource. reset sets active back to true through begin, which is why
     * active is cleared only after it.
     */
    void end() {
        if (this.active) {
            this.setCallStatus(CallState.INACTIVE);
            this.reset();
            this.active = false;
            this.pending = false;
            this.listeners.removeAll(CallListener.class);
            this.routes.clear();
            this.routes = null;
            this.line.getRegistry().unregister(this.lineListener);
            this.line.getRegistry().unregister(this.mediaHandler);
            if (this.onhookSwitch != null) {
                this.onhookSwitch.setActive(false);
                this.onhookSwitch.release();
                this.onhookSwitch = null;
                this.line.getRegistry().unregister(this.onhookListener);
                this.onhookListener = null;
            }
        }
    }

    /**
     * Ends pending mode. For an established call, it shows a catalog message and a key array whose
     * first slot is null and whose second is an enabled END copy. It then acquires the hook-switch
     * resource and registers for its events, so invokeFeature's END or hook path can finish the
     * call. Any other call ends at once.
     */
    void toggleOnhook() {
        this.pending = false;
        if (this.callStatus.isEstablished()) {
            // An established call stays open until the hook switch or the end key ends it.
            this.setText(MessageCatalog.getString(343));
            FeatureKey[] keys = new FeatureKey[] { null,
                    (FeatureKey) CallFeature.END.copy() };
            keys[1].setEnabled(true);
            this.setRoutes(keys);
            // Released and its listener unregistered in end(), or here when the hook is toggled
            // again while the call is established.
            if (this.onhookSwitch != null) {
                this.onhookSwitch.setActive(false);
                this.onhookSwitch.release();
                this.line.getRegistry().unregister(this.onhookListener);
            }
            // This agent is passed as the holder; resourceGranted and resourceRevoked react when
            // the grant arrives or is withdrawn.
            this.onhookSwitch = SystemManager.getResourceManager(
                    "onhookswitch").acquire(this, 11);
            this.onhookListener = (ApplicationListenerProxy) this.line
                    .getRegistry().register(new ApplicationListenerAdapter(this),
                            ApplicationListener.TYPE);
            this.onhookSwitch.setActive(true);

            CallAgent.getInstance().markMediaOpen();
        } else {
            this.end();
        }
    }

    Log getAudioMode() {
        return this.audioMode;
    }

    CallState getCallStatus() {
        return this.callStatus;
    }

    CallKind getRouteState() {
        return this.callData.getRouteState();
    }

    boolean isHeld() {
        return this.callData.isHeld();
    }

    public void resourceAdded(PromptElement element, Resource resource) {
    }

    public void resourceRemoved(PromptElement element, Resource resource) {
    }

    /**
     * Only the onhookswitch resource matters: a grant attaches this call's feature handler to it.
     */
    public void resourceGranted(PromptElement element, Resource resource) {
        if (resource.getName().equals("onhookswitch")) {
            ((MediaResource) resource).addHandler(this.mediaHandler);
        }
    }

    public void resourceRevoked(PromptElement element, Resource resource, boolean flag) {
        // On revoke, all handlers are removed from the resource and the element is disposed.
        if (resource.getName().equals("onhookswitch")) {
            ((MediaResource) resource).removeHandlers();
            element.dispose();
        }
    }

    /**
     * Returns the trigger's call id.
     */
    public int getCallCause() {
        return this.callTrigger.getCallId();
    }

    StreamFormat getCallTrigger() {
        return this.callTrigger;
    }

    CallTimer getTimers() {
        return this.timers;
    }

    /**
     * A lower score sorts first; against any object that is not a CallAgent2 it returns false.
     * With scores 10 and 12, this call comes first.
     */
    public boolean isBefore(Sortable other) {
        if (other.getClass() == CallAgent2.class) {
            CallAgent2 otherCall = (CallAgent2) other;
            int score = this.getPriorityScore();
            int otherScore = otherCall.getPriorityScore();
            // Two active calls are compared without the weight of their call state.
            if (this.audioMode.equals(Log.ACTIVE)
                    && otherCall.getAudioMode().equals(
                            Log.ACTIVE)) {
                score -= this.getCallStatus().getWeight();
                otherScore -= otherCall.getCallStatus().getWeight();
            }
            return score < otherScore;
        } else {
            return false;
        }
    }

    /**
     * Sum of the weights of audio mode, route state, call state and timer; it reads callData, so
     * it needs begin first.
     */
    int getPriorityScore() {
        return this.getAudioMode().getWeight()
                + this.getRouteState().getWeight()
                + this.getCallStatus().getWeight() + this.timers.getWeight();
    }

    public void toXml(SafeFileWriter writer) {
        (new CallInfoXml((CallAgent2) this))
                .toXml(writer);
    }

    public CallState getCallState() {
        return this.callStatus;
    }

    public boolean isInitiated() {
        return this.initiated;
    }

    /**
     * These static accessors give other classes in the package read access to private fields.
     */
    static CallState callStatusOf(CallAgent2 call) {
        return call.callStatus;
    }

    static CallRecord callDataOf(CallAgent2 call) {
        return call.callData;
    }

    static CallTimer timersOf(CallAgent2 call) {
        return call.timers;
    }

    static RouteList routesOf(CallAgent2 call) {
        return call.routes;
    }

    static StreamFormat callTriggerOf(CallAgent2 call) {
        return call.callTrigger;
    }

    static String textOf(CallAgent2 call) {
        return call.text;
    }
}
