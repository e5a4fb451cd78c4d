/*
 * Model of one line appearance. It holds the line's calls as CallLineWindow views keyed by
 * "Call-<id>" and builds the ordered call list handed to the view from selectedIndices.
 * onInitialize subscribes a timer listener and a call-event listener, offers the call-event proxy
 * to the call agent, and attaches one shared property listener to the line property and the auto
 * call select property. onDeinitialize closes every call before clearing the tables and undoing
 * those subscriptions. Features the user invokes go to the call agent of the opened call, and the
 * dial and entry mode features also switch the shared dial input mode property. The static
 * accessors at the end let package classes, such as the listeners built with this model, read and
 * change its private state.
 */
package cip.callui.lines;

import cip.util.CircularList;
import cip.util.ElementCursor;
import cip.util.ObjectList;
import app.ApplicationStatus;
import cip.app.Feature;
import cip.callagent.CallAgentCall;
import cip.callagent.CallAgentObserver2;
import cip.callagent.CallAgentProxy2;
import cip.callagent.CallEventListener2;
import cip.callagent.CallFeature;
import cip.callagent.CallFeature2;
import cip.callagent.CallKey;
import cip.callagent.CallState;
import cip.callagent.CallEventListenerDispatcher;
import cip.callagent.LineProperty;
import cip.callui.CallInfo;
import cip.callui.CallLineWindow;
import cip.callui.CallStateProvider;
import cip.callui.CallUiLog;
import cip.callui.InputModeProperty;
import cip.comp.AbstractComponent2;
import cip.comp.ComponentHost;
import cip.comp.ComponentModel;
import cip.comp.DataItem;
import cip.go4.input.Operator;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.system.Proxy;
import cip.system.SystemManager;
import cip.system.SystemTimer;
import cip.system.TimerListener;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;

import java.util.Hashtable;

/**
 * This callui model represents a line appearance.
 */
public class LineModel extends ComponentModel implements CallStateProvider {

    /** shortest refresh delay */
    private static final int MIN_TIMEOUT = 100;
    /** longest refresh delay */
    private static final int LONG_TIMEOUT = 10000;
    /** value when not set */
    private static final int NO_VALUE = -1;
    /** text buffering */
    private StringBuffer textBuffer = new StringBuffer(24);
    /** parent model */
    private ComponentHost parent;
    /** quick access table for call models */
    private Hashtable callModels;
    /** ordered list of call keys */
    private ObjectList callList;
    /** ids of the calls selected for this line */
    private Integer[] selectedIndices;
    /** call agent reference */
    private final CallAgentObserver2 agent;
    /** call agent listener proxy */
    private Proxy featureListener2;
    /** refresh timer */
    private SystemTimer refreshTimer;
    /** timer subscription */
    private TimerListenerProxy timerSubscription;
    /** line ID */
    private int lineId;
    /** line priority */
    private int lineIndex;
    /** if defined, the call to open when conditions allow */
    private String pendingHighlight = "";
    /** index of currently highlighted call */
    private int highlightedIndex = NO_VALUE;
    /** time of the last update */
    private long lastUpdateTime = NO_VALUE;
    /** dial input mode setting */
    private InputModeProperty inputModeProperty;
    /** auto call select setting */
    private boolean autoCallSelect = true;
    /** listens to the line and auto call select properties */
    private IPropertyListener propertyListener = new LinePropertyListener(this, null);
    /**
     * Written and read only through the static setActive and isActive accessors below.
     */
    private boolean active = true;

    /**
     * The agent is stored here but not offered the call listener until onInitialize, because the
     * listener proxy only exists after that method subscribes it.
     */
    public LineModel(CallAgentObserver2 agent, CallFeature2 lineFeature, DataItem data, ComponentHost parent) {
        // The component name is "Line-" plus the call index, so a line with call index 4 is named
        // "Line-4".
        super(lineName(lineFeature.getCallIndex()), data);

        this.parent = parent;
        lineId = lineFeature.getCallIndex();
        lineIndex = lineFeature.getPriority();

        this.callModels = new Hashtable();
        this.callList = new CircularList();

        // An empty or null label falls back to the feature's display name.
        String title = (lineFeature.getLabel() != null && !lineFeature.getLabel().equals("")) ?
            lineFeature.getLabel() : lineFeature.getDisplayName();

        setTitle (title);

        this.agent = agent;
    }

    /**
     * Matches by reference (==), not equals, so an equal but distinct feature object does not
     * count; a null feature array gives false.
     */
    private boolean containsFeature (CallInfo in_Call, CallFeature in_Feature) {

        Feature[] features = in_Call.getAppArray ();
        boolean result = false;

        if (features != null) {
            for (int i=0; !result && i<features.length; i++) {
                if (in_Feature == features[i]) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Acts on the call currently opened on this line and does nothing when no call model is found
     * under that name; in_Id is not used.
     */
    public final void onFeatureChanged (Feature in_Feature, int in_Id) {

        CallInfo info = getCallModel(openedChildName);

        if (info != null) {
            boolean invalidEndCall = false;

            // An END request is logged and dropped unless the opened call's own feature array
            // holds that exact END instance; any other feature is passed on.
            if (in_Feature.equals(CallFeature.END) && !containsFeature (info, (CallFeature) in_Feature)) {
                invalidEndCall = true;
                if (CallUiLog.isLevelEnabled(LogLevel.INFO_LEVEL)) CallUiLog.log.info(toString(), "featureInvoked", new StringBuffer("feature=").append(in_Feature.toString()).append(" line=").append(lineId).append(" highlited=").append(openedChildName).append(" invalidEndCall=").append(invalidEndCall).toString());
            }

            if (!invalidEndCall) {
                // The feature is forwarded with id 0 whatever id this method received.
                info.getCallAgent().featureChanged(in_Feature, 0);

                Object data = in_Feature.getData ();

                if (data != null) {
                    // DIAL_MODE data stores mode 1 and ENTRY_MODE data stores mode 0; each is
                    // committed before the opened call's view is told to redraw its input mode.
                    if (data.equals(Operator.DIAL_MODE)) {
                        inputModeProperty.setMode (1);
                        inputModeProperty.commit ();
                        getCallView(openedChildName).updateDialInputMode();
                    } else if (data.equals(Operator.ENTRY_MODE)) {
                        inputModeProperty.setMode (0);
                        inputModeProperty.commit ();
                        getCallView(openedChildName).updateDialInputMode();
                    }
                }
            }
        }
    }

    /**
     * Event 3145763 carries a CallFeature as data: it is handled like a user feature, and then the
     * refresh timer is restarted and user interaction deferred; every other id is ignored.
     */
    protected final void onUnhandledEvent (int in_Id, Object in_Source, Object in_Data) {
        switch (in_Id) {
        case 3145763:
            onFeatureChanged ((CallFeature) in_Data, 0);
            onInteractionDisabled();
            return;
        default:
            return;
        }
    }

    /**
     * Each selected id is turned into a call name and looked up in callModels, so ids {2, 5}
     * produce the views stored under "Call-2" and "Call-5" in that order. With selectedIndices
     * null nothing changes.
     */
    private void rebuildCallList() {
        ObjectList newCallList = new CircularList();

        if (selectedIndices != null) {
            for (int i = 0; i < selectedIndices.length; i++) {
                newCallList.addLast(callModels.get(callName(selectedIndices[i].intValue())));
            }
            // The internal list is replaced on every rebuild, but the view only receives it
            // through setList when callListDiffers reports a change.
            this.callList = newCallList;

            // only hand the list to the view when it really has changed

            if (callListDiffers (getList().getLastEntry(), newCallList)) {
                setList(newCallList);

                if (CallUiLog.isLevelEnabled(LogLevel.INFO_LEVEL)) {
                    String debugMessage = "<== Line Model: " + this.getName() + " Call List Changed";
                    if ( CallUiLog.isEnabled ( debugMessage )) {
                        CallUiLog.traceLogger.logDebug( getClass ().getName (), "?", debugMessage );
                    }
                }
            }
        }
    }

    /**
     * Lists differ when their sizes differ or when any pair at the same position has names that
     * differ ignoring case. Order matters: [Call-1, Call-2] against [Call-2, Call-1] counts as
     * different. Both lists must hold CallLineWindow entries.
     */
    private boolean callListDiffers (ObjectList oldList, ObjectList newList) {

        if (oldList.size() != newList.size()) {
            return true;
        } else {
            ElementCursor old = oldList .cursor();
            ElementCursor sub = newList .cursor();

            while (old.hasNext()) {
                AbstractComponent2 call1 = (CallLineWindow) old.next();
                AbstractComponent2 call2 = (CallLineWindow) sub.next();

                if (!call1.getName2().equalsIgnoreCase(call2.getName2())) {
                    return true;
                }
            }
            return false;
        }
    }

    protected final void onInitialize() {
        // The timer subscription must exist before scheduleRefresh runs, since a new SystemTimer
        // is bound to it.
        timerSubscription = (TimerListenerProxy) getApplicationProxy().subscribe(TimerListener.NO_OP_TYPE, new TimerListenerSink(new ExpiryTimerListener(this, null)));
        featureListener2 = getApplicationProxy().subscribe(CallEventListener2.DISPATCHER, new CallEventListenerDispatcher(new LineCallListener(this, null)));
        // The agent gets the same proxy that was just subscribed for call events, and
        // onDeinitialize releases that proxy.
        agent.onOffer((CallAgentProxy2) featureListener2);

        try {
            Property property =
                SystemManager.getPropertyManager().getProperty(LineProperty.lineKey(lineId));

            property.addListener(propertyListener);
            // Calling the listener straight away applies the property's current value, not only
            // later changes.
            propertyListener.propertyChanged(property);
        } catch (PropertyException error) {
            // A missing line property is logged at debug level only; a missing auto call select
            // property below is logged as an error.
            if (CallUiLog.isLevelEnabled(LogLevel.DEBUG_LEVEL)) CallUiLog.log.debug(this.getClass().getName(), "?", error.getMessage ());
        }

        inputModeProperty =
            (InputModeProperty) SystemManager.getPropertyManager ().getProperty ("device.system.modules.callui.dialinputmode");

        try {
            Property property =
                SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.autocallselect");

            property.addListener(propertyListener);
            propertyListener.propertyChanged(property);
        } catch (PropertyException error) {
            if (CallUiLog.isLevelEnabled(LogLevel.ERROR_LEVEL)) CallUiLog.log.error(this.getClass().getName(), "?", error.getMessage ());
        }
    }

    protected final void onDeinitialize() {
        // Both values return to -1, the "not set" marker.
        highlightedIndex = NO_VALUE;
        lastUpdateTime = NO_VALUE;
        // Calls are closed while callModels still holds them, because closeCall finds each view
        // through that table; clearing first would skip every release.
        closeAllCalls();

        callModels.clear();
        callList.clear();

        // The timer is cancelled and dropped so a later scheduleRefresh creates a new one.
        if (refreshTimer != null) {
            refreshTimer.cancel ();
            refreshTimer = null;
        }

        getApplicationProxy().unsubscribe(timerSubscription);
        getApplicationProxy().unsubscribe(featureListener2);
        // Releases the proxy that onInitialize offered to the agent.
        agent.onRelease((CallAgentProxy2) featureListener2);

        try {
            SystemManager.getPropertyManager().removeListener(
                propertyListener, LineProperty.lineKey(lineId));
        } catch (PropertyException error) {
            if (CallUiLog.isLevelEnabled(LogLevel.DEBUG_LEVEL)) CallUiLog.log.debug(this.getClass().getName(), "?", error.getMessage ());
        }

        try {
            SystemManager.getPropertyManager().removeListener(
                propertyListener, "device.settings.config.vendorconfig.autocallselect");
        } catch (PropertyException error) {
            if (CallUiLog.isLevelEnabled(LogLevel.ERROR_LEVEL)) CallUiLog.log.error(this.getClass().getName(), "?", error.getMessage ());
        }
    }

    public final void onModelEvent (int in_Id, Object in_Source, Object in_Data) { }
    public final void onModelUpdate (int in_Id, Object in_Source, Object in_Data) { }
    public final void onOpen () { }
    public final void onClose () { }

    protected final void restoreMe () {
        // Runs before super.restoreMe: a pending highlight is sent to the view and cleared, then
        // the call list is rebuilt.
        flushHighlight (true);

        super.restoreMe ();

        proxyActive = true;

        // The line property's status is enabled again on restore.
        LineProperty property = (LineProperty)
            SystemManager.getPropertyManager().getProperty(LineProperty.lineKey(lineId));

        property.getStatus().setEnabled(true);
    }

    /**
     * Mirror of restoreMe: stops the refresh timer, drops a pending highlight unless auto call
     * select is on and hands the view an empty list. The line status stays enabled: the view
     * closes when its call ends, and its line key must open the next call.
     */
    protected final void clearSuspended () {
        // The timer is cancelled but kept, so the next scheduleRefresh restarts it with
        // startRepeating instead of creating a new one.
        if (refreshTimer != null) {
            refreshTimer.cancel ();
        }

        // With auto call select on, a pending highlight survives suspension and restoreMe can
        // still open it.
        if (!autoCallSelect) {
            pendingHighlight = "";
        }

        setList (new CircularList ());

        super.clearSuspended ();
    }

    /**
     * The delay is the time left until 10 s after Clock's last event, but at least 100 ms. With
     * the last event 3 s ago it is 7000 ms; 9.95 s ago it would be 50 ms and becomes 100; an event
     * older than 10 s gives a negative value, which also becomes 100.
     */
    private void scheduleRefresh () {
        long now = System.currentTimeMillis();
        long terminationWindow = Clock.getLastEventTime() + LONG_TIMEOUT - now;
        long interval = terminationWindow > MIN_TIMEOUT ? terminationWindow : MIN_TIMEOUT;

        if (refreshTimer != null) {
            refreshTimer.startRepeating (interval, 1);
        } else {
            refreshTimer = new SystemTimer (timerSubscription, interval, 1, "LineModel");
        }
    }

    /**
     * Restarts an existing refresh timer with the 10 s delay; no timer is created here.
     */
    protected final void onInteractionDisabled() {
        if (refreshTimer != null) {
            refreshTimer.start(LONG_TIMEOUT);
        }
        deferUserInteraction();
    }

    /**
     * super.enterChild runs first. The entered call's remote name then becomes the line status,
     * its feature array becomes the dynamic features, and the onCallSelected hook is called last.
     */
    protected final void enterChild(String in_ChildName) {
        super.enterChild(in_ChildName);

        CallInfo in_Call = getCallModel(in_ChildName);
        setStatus (createStatus (in_Call.getRemoteName ()));
        setDynamicFeatures(in_Call.getAppArray());
        onCallSelected(in_ChildName);
    }

    protected final void exitChild(String in_ChildKey) {
        // The onCallCleared hook runs after the base class has left the child.
        super.exitChild(in_ChildKey);
        onCallCleared(in_ChildKey);
    }

    public final int getHighlightedIndex() { return highlightedIndex; }
    public final long getLastUpdateTime() { return lastUpdateTime; }

    public static final String lineName (int in_LineId) { return "Line-" + String.valueOf(in_LineId); }
    /**
     * Call names are the keys of callModels, for example callName(3) gives "Call-3".
     */
    protected static final String callName(int in_CallId) { return "Call-" + String.valueOf(in_CallId); }

    /**
     * Gives NONE when no call is opened (null or empty name); otherwise converts the opened call's
     * state value.
     */
    public final CallState getCallState() {

        CallState result = CallState.NONE;

        if (openedChildName != null && !openedChildName.equals("")) {
            CallInfo info = getCallModel(openedChildName);
            result = CallState.fromValue (info.getState());
        }
        return result;
    }

    private void closeAllCalls() {

        // Iterates over a copy of the keys rather than the live key set.
        Object[] callKeys = callModels.keySet().toArray();
        for (int i = 0; i < callKeys.length; i++) {

            String key = (String) callKeys[i];
            closeCall(key);
        }
    }

    /**
     * Unknown names are ignored. For a known call the agent drops its call line, the call's agent
     * data is unsubscribed, and the view is released; the entry stays in callModels until the
     * caller clears it.
     */
    private void closeCall(String callName) {

        CallInfo info = getCallModel (callName);

        if (info != null) {
            info.getCallAgent().removeCallLine(info.getAgentData());

            getApplicationProxy().unsubscribe(info.getAgentData());

            CallLineWindow view = getCallView(callName);
            view.release();
        }
    }

    protected void onDataChanged (Object in_Data, int in_Id) {
        // Copies the opened call's text into the shared buffer, replacing what it held before.
        String key = getCallModel (openedChildName).getText();

        textBuffer.setLength (0);
        textBuffer.append (key);
    }
    protected void onTextChanged (String in_Data) {
        String key = getCallModel (openedChildName).getText();

        textBuffer.setLength (0);
        textBuffer.append (key);
        // Only the first character of in_Data is sent as a digit, so "5" sends '5'. The string
        // must not be empty.
        getCallModel (openedChildName).getCallAgent().sendDigit(in_Data.charAt(0));
    }

    /**
     * The pending highlight is sent only when focus is true, and it is cleared so it is sent once;
     * the call list is rebuilt in every case.
     */
    private void flushHighlight (boolean focus) {
        if (focus && !pendingHighlight.equals("")) {
            notifyHighliteThisToView(pendingHighlight);
            pendingHighlight = "";
        }
        rebuildCallList ();
    }

    public boolean isDialInputMode () {
        return inputModeProperty.isDefaultMode();
    }

    /**
     * callModels maps call names to CallLineWindow views, and the call models are reached through
     * each view's getModel.
     */
    protected final CallLineWindow findCallView(CallKey key) { return (CallLineWindow) callModels.get(callName(key.key)); }
    protected final CallLineWindow getCallView(String key) { return (CallLineWindow) callModels.get(key); }

    /**
     * Returns null when no view is stored under the key's call name.
     */
    protected final CallInfo findCallModel(CallKey key) {
        CallLineWindow view = findCallView(key);
        return view != null ? (CallInfo) view.getModel() : null;
    }
    protected final CallInfo getCallModel(String key) {
        CallLineWindow view = getCallView(key);
        return view != null ? (CallInfo) view.getModel() : null;
    }

    /**
     * Empty hook for subclasses.
     */
    protected void onLineUpdated (CallFeature2 lineFeature) {
    }

    protected void onCallUpdated (CallKey key, CallAgentCall agent) {
    }

    /**
     * Called from enterChild with the call name just entered.
     */
    protected void onCallSelected (String key) {
    }

    /**
     * Called from exitChild after the base class has left the call.
     */
    protected void onCallCleared (String key) {
    }

    /**
     * True when the opened call's name equals "Call-" plus key.key; openedChildName must not be
     * null.
     */
    protected final boolean isOwnCall (CallKey key) { return openedChildName.equals(callName(key.key)); }

    public int getLineId() { return lineId; }

    // access for the listener classes of this package

    static void flushHighlightOf(LineModel model, boolean focus) {
        model.flushHighlight(focus);
    }

    /**
     * Read by the shared property listener and by other package classes to decide how pending
     * highlights are handled.
     */
    static boolean isAutoCallSelect(LineModel model) {
        return model.autoCallSelect;
    }

    static Integer[] getSelectedIndices(LineModel model) {
        return model.selectedIndices;
    }

    static Integer[] setSelectedIndices(LineModel model, Integer[] indices) {
        // Stores the array itself, not a copy; the next rebuildCallList reads it.
        model.selectedIndices = indices;
        return indices;
    }

    static SystemTimer getRefreshTimer(LineModel model) {
        return model.refreshTimer;
    }

    static void rebuildCallListOf(LineModel model) {
        model.rebuildCallList();
    }

    static void setLabelOf(LineModel model, String label, boolean notify) {
        model.setLabel(label, notify);
    }

    static void setStateOf(LineModel model, int state, boolean notify) {
        model.setState(state, notify);
    }

    static void setDataOf(LineModel model, Object data, boolean notify) {
        model.setData(data, notify);
    }

    static ComponentHost getParentHost(LineModel model) {
        return model.parent;
    }

    static int getLineIdOf(LineModel model) {
        return model.lineId;
    }

    static ObjectList getCallList(LineModel model) {
        return model.callList;
    }

    static SystemTimer setRefreshTimer(LineModel model, SystemTimer timer) {
        // Lets a package class replace the timer that scheduleRefresh restarts and onDeinitialize
        // cancels.
        model.refreshTimer = timer;
        return timer;
    }

    static void closeCallOf(LineModel model, String callName) {
        model.closeCall(callName);
    }

    static boolean setActive(LineModel model, boolean active) {
        model.active = active;
        return active;
    }

    static int getLineIndex(LineModel model) {
        return model.lineIndex;
    }

    static void setListOf(LineModel model, ObjectList list) {
        model.setList(list);
    }

    static ApplicationStatus createStatusOf(LineModel model, String text) {
        return model.createStatus(text);
    }

    static void setDynamicFeaturesOf(LineModel model, Feature[] features) {
        model.setDynamicFeatures(features);
    }

    static StringBuffer getTextBuffer(LineModel model) {
        return model.textBuffer;
    }

    static void startKeyEventsOf(LineModel model) {
        model.startKeyEvents();
    }

    static String getOpenedChildName(LineModel model) {
        return model.openedChildName;
    }

    static void notifyHighliteOf(LineModel model, String callName) {
        model.notifyHighliteThisToView(callName);
    }

    static Hashtable getCallModels(LineModel model) {
        return model.callModels;
    }

    static void scheduleRefreshOf(LineModel model) {
        model.scheduleRefresh();
    }

    static String setPendingHighlight(LineModel model, String callName) {
        // Each setter below returns the value it has just stored.
        model.pendingHighlight = callName;
        return callName;
    }

    static boolean setAutoCallSelect(LineModel model, boolean value) {
        model.autoCallSelect = value;
        return value;
    }

    static int setHighlightedIndex(LineModel model, int index) {
        model.highlightedIndex = index;
        return index;
    }

    static long setLastUpdateTime(LineModel model, long time) {
        model.lastUpdateTime = time;
        return time;
    }

    static boolean isActive(LineModel model) {
        return model.active;
    }

    static void notifyParentModelOf(LineModel model, int id, Object source, Object data) {
        model.notifyParentModel(id, source, data);
    }

    static boolean isShown(LineModel model) {
        // A line counts as shown while it is not suspended.
        return !model.suspended;
    }
}
