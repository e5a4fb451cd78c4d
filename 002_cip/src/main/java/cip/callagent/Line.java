package cip.callagent;

import app.ApplicationWindowListener;
import cip.app.Feature;
import cip.cfg.ConfigConstants;
import cip.cfg.ConfigReader;
import app.io.SafeFileWriter;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.InvalidPropertyNameException;
import cip.system.ListenerManager;
import cip.system.QueueManager;
import cip.system.ServiceInterface;
import cip.system.SystemManager;

import java.util.Vector;

/**
 * One phone line. It owns a call pool, derives the line state and weight from its top call, and
 * notifies en listeners of changes.
 */
final class Line extends CallRouter
    implements AppLifecycleListener, LineEndpoint, LineStateSource
{
    /**
     * Turns a missing class into an error. The Class fields below are filled lazily through this
     * method on first use.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    Line(int lineIndex, int lineId, String label, String directoryNumber, String name, boolean firstSetting, boolean secondSetting, boolean thirdSetting, 
            boolean fourthSetting, EventSink sink, QueueManager queueManager, boolean allowMultiple, boolean featureSetting, 
            int featureNumber)
    {
        lineState = CallState.INACTIVE;
        // 0x80000000 is Integer.MIN_VALUE, the same value computeLineWeight returns with no call,
        // so an idle line does not look like a weight change.
        lineWeight = 0x80000000;
        listeners = new ListenerManager(enClass == null ? (enClass = loadClass("cip.callagent.en")) : enClass);
        allowMultipleCalls = allowMultiple;
        eventSink = sink;
        registry = queueManager;
        // This registration is undone in reset.
        watcher = (Watcher)queueManager.register(new LineCallback(this), LineEndpoint.WATCHER_KEY);
        ef feature = new ef(name, lineIndex, lineId, directoryNumber, label, this, featureSetting, featureNumber);
        feature.setListener(watcher);
        feature.setManager(this);
        // The field initializers have already run, so number and callManager exist here.
        // getLineName reads this number.
        DirectoryNumberXml.setNumber(number, directoryNumber);
        lineProperty = new LineProperty(lineId, lineIndex, name, directoryNumber, label, firstSetting, secondSetting, thirdSetting, fourthSetting, feature);
        try
        {
            SystemManager.getPropertyManager().addProperty(lineProperty, LineProperty.nameFor(lineIndex), true);
        }
        catch(InvalidPropertyNameException invalidpropertynameexception) { }
        // These are static, so every Line constructor overwrites them for all lines. Both must
        // exist, because selectTopCall and the button handling read them without a null check.
        holdReversionPriority = (HoldReversionPriorityProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.revertpriority");
        singleButtonBarge = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.singlebuttonbarge");
    }

    DefaultPushHandler findCall(CallHandle streamFormat)
    {
        return callManager.getCallOrDefault(streamFormat);
    }

    public void handleWindow(Feature feature)
    {
        // ef changes are forwarded to listeners. A bi change copies the first available call's
        // info onto the line feature.
        if(feature.getClass() == (efClass == null ? (efClass = loadClass("cip.callagent.ef")) : efClass))
        {
            ServiceInterface handlers[] = listeners.getListeners(enClass == null ? (enClass = loadClass("cip.callagent.en")) : enClass);
            for(int i = 0; i < handlers.length; i++)
                ((en)handlers[i]).featureChanged(feature);

        } else
        if(feature.getClass() == (biClass == null ? (biClass = loadClass("cip.callagent.bi")) : biClass) && callManager != null)
        {
            CallAgent2 call = callManager.findFirstAvailableCall();
            if(call != null)
            {
                lineProperty.getFeature().setCallInfo(call.getCallInfo());
                lineProperty.getFeature().changed();
            }
        }
    }

    public void newCall()
    {
        eventSink.postFeature(new LocaleInfo(lineProperty.getFeature().getDescriptor()), CallFeature.NEW_CALL);
    }

    void notifyStateChanged(boolean flag)
    {
        ServiceInterface handlers[] = listeners.getListeners(enClass == null ? (enClass = loadClass("cip.callagent.en")) : enClass);
        // The weight is recomputed before listeners run so they receive the current value.
        lineWeight = computeLineWeight();
        for(int i = 0; i < handlers.length; i++)
            ((en)handlers[i]).lineChanged(flag, lineWeight, getActiveCallTime());

    }

    private void notifyIdle()
    {
        ServiceInterface handlers[] = listeners.getListeners(enClass == null ? (enClass = loadClass("cip.callagent.en")) : enClass);
        for(int i = 0; i < handlers.length; i++)
            ((en)handlers[i]).lineIdle();

    }

    void notifyReset()
    {
        ServiceInterface handlers[] = listeners.getListeners(enClass == null ? (enClass = loadClass("cip.callagent.en")) : enClass);
        lineWeight = computeLineWeight();
        for(int i = 0; i < handlers.length; i++)
            ((en)handlers[i]).lineReset();

    }

    void setFocused(boolean flag)
    {
        focused = flag;
    }

    public void handleWindowEvent(Feature feature, int i)
    {
        // Handles a line button press. In mode 2 the press toggles. In other modes the branch
        // order sets priority: a new call when the line is empty, then ending a special-type call,
        // then alerting calls, answer primary, resume secondary, actionable calls, and finally
        // remote-in-use handling.
        if(feature.getClass() == (efClass == null ? (efClass = loadClass("cip.callagent.ef")) : efClass))
        {
            CallAgent2 earliest = callManager.findEarliestCall();
            if(lineProperty.getFeature().getMode() == 2)
            {
                // An outbound whisper or connected earliest call only reports idle. Otherwise the
                // feature is sent.
                if(earliest != null && (earliest.getState() == CallState.WHISPER && earliest.getCallInfo().direction == CallDirection.OUTBOUND || earliest.getState() == CallState.CONNECTED))
                {
                    notifyIdle();
                } else
                {
                    eventSink.sendFeature(lineProperty.getFeature(), 0);
                    notifyStateChanged(true);
                }
            } else
            {
                CallAgent2 pair[] = callManager.findPrimaryAndSecondary();
                CallAgent2 primary = pair[0];
                CallAgent2 secondary = pair[1];
                if(earliest == null)
                    newCall();
                else
                if(callManager.hasSpecialTypeCall())
                {
                    callManager.findSpecialTypeCall().invokeFeature(CallFeature.END, 0);
                    int count = callManager.countActionableCalls();
                    // After the special call ends, exactly one actionable call is resumed. With
                    // none or several, listeners are reset instead.
                    if(count == 1)
                    {
                        callManager.findActionableCall().invokeFeature(CallFeature.RESUME, 0);
                        notifyStateChanged(true);
                    } else
                    {
                        notifyReset();
                    }
                } else
                if(callManager.hasFlaggedCall())
                    notifyIdle();
                else
                if(primary != null)
                {
                    // ANSWER is shared, so its data is filled with the configured default only
                    // once.
                    if(CallFeature.ANSWER.getData() == null)
                        CallFeature.ANSWER.setData(new Integer(ConfigConstants.getDefaultAnswerValue()));
                    primary.invokeFeature(CallFeature.ANSWER, 0);
                    notifyStateChanged(true);
                } else
                if(secondary != null)
                {
                    secondary.invokeFeature(CallFeature.RESUME, 0);
                    notifyStateChanged(true);
                } else
                if(callManager.hasActionableCall())
                {
                    // With several active calls the press does not pick one and only reports idle.
                    if(callManager.countActiveCalls() > 1)
                    {
                        notifyIdle();
                    } else
                    {
                        eventSink.sendFeature(lineProperty.getFeature(), 0);
                        notifyStateChanged(true);
                    }
                } else
                if(earliest.getState() == CallState.REMOTE_IN_USE && (!earliest.isHeld() || callManager.findFirstAvailableCall() != null))
                {
                    // Barging takes one press only when single-button barge is on and exactly one
                    // call is active.
                    if(singleButtonBarge.getValue() && callManager.countActiveCalls() == 1)
                    {
                        eventSink.sendFeature(lineProperty.getFeature(), 0);
                        notifyStateChanged(true);
                    } else
                    {
                        notifyIdle();
                    }
                } else
                if(earliest.getState() == CallState.REMOTE_IN_USE && earliest.isHeld() && !allowMultipleCalls)
                    newCall();
                else
                if(earliest.getState() != CallState.REMOTE_IN_USE || !earliest.isHeld())
                {
                    newCall();
                    notifyStateChanged(true);
                }
            }
        }
    }

    void applyTo(GraphicItem graphicItem)
    {
        graphicItem.configure(lineProperty.getLineNumber(), lineProperty.getFeature(), lineProperty.getLabel(), watcher);
    }

    public void addListener(LineListener listener)
    {
        listeners.addListener(listener, enClass == null ? (enClass = loadClass("cip.callagent.en")) : enClass);
        callManager.visitCalls(listener);
        lineProperty.getFeature().changed();
    }

    public void removeListener(LineListener listener)
    {
        listeners.removeListener(listener, enClass == null ? (enClass = loadClass("cip.callagent.en")) : enClass);
    }

    void setCallState(CallHandle streamFormat, CallState callState, boolean held, CallKind callKind)
    {
        // A stream with no call gets one only if the pool supplies it. Otherwise the update is
        // dropped.
        boolean added = false;
        CallAgent2 call = callManager.lookupCall(streamFormat);
        if(call == null)
        {
            call = callManager.obtainCall(streamFormat);
            if(call == null)
                return;
            call.begin(streamFormat);
            callManager.addCall(call);
            added = true;
        }
        // Taken before the update so it compares the old hold flag with the new one.
        boolean heldChanged = call.isHeld() != held;
        call.updateCallState(callState, held, callKind);
        // The top call is chosen while the call is still in the pool, even when the new state is
        // INACTIVE.
        selectTopCall();
        if(held)
            lineProperty.getFeature().setLamp(IndicatorState.DEFAULT);
        // A call that arrives already INACTIVE is counted and then uncounted below, for a net
        // change of zero.
        if(added)
            callManager.incrementCallCount();
        if(callState == CallState.INACTIVE)
        {
            callManager.removeCall(streamFormat);
            call.reset();
            callManager.decrementCallCount();
        } else
        {
            callManager.markPropertyChanged();
        }
        callManager.releaseCall(call, heldChanged);
        // Listeners and line state are refreshed last so they see the final pool.
        notifyCalls();
        refreshLineState();
    }

    void setCallState(CallHandle streamFormat, boolean flag)
    {
        // The stream must already have a call. A missing one fails on isInitiated.
        CallAgent2 call = callManager.lookupCall(streamFormat);
        callManager.getCallOrDefault(streamFormat).setActive(flag);
        callManager.recycleCall(call);
        if(call.isInitiated())
            call.notifyToggle(false);
        notifyCalls();
        refreshLineState();
    }

    void setIndicator(boolean flag)
    {
        lineProperty.getFeature().setIndicatorOn(flag);
        lineProperty.getFeature().changed();
    }

    void selectTopCall()
    {
        CallAgent2 pair[] = callManager.findPrimaryAndSecondary();
        CallAgent2 primary = pair[0];
        CallAgent2 secondary = pair[1];
        // Priority 0: a primary always wins over a secondary. Priority 2: the call held longer
        // wins, and ties go to the secondary. Any other value prefers the secondary.
        int priority = holdReversionPriority.getValue();
        if(primary != null && (secondary == null || priority == 0))
        {
            primary.notifyToggle(false);
        } else
        if(primary != null && priority == 2 && secondary != null)
        {
            if(primary.getTimers().getHoldTime() > secondary.getTimers().getHoldTime())
                primary.notifyToggle(false);
            else
                secondary.notifyToggle(false);
        } else
        if(secondary != null)
            secondary.notifyToggle(false);
        else
        if(callManager.hasFlaggedCall())
            callManager.findFlaggedCall().notifyToggle(false);
        else
        if(callManager.hasTypeDCall())
            callManager.findTypeDCall().notifyToggle(false);
        else
        if(callManager.hasTypeECall())
            callManager.findTypeECall().notifyToggle(false);
        else
        if(callManager.hasSpecialTypeCall())
            callManager.findSpecialTypeCall().notifyToggle(false);
    }

    boolean canSelect(CallHandle streamFormat)
    {
        CallAgent2 call = callManager.lookupCall(streamFormat);
        CallAgent2 primary = null;
        CallAgent2 secondary = null;
        CallAgent2 pair[] = callManager.findPrimaryAndSecondary();
        primary = pair[0];
        secondary = pair[1];
        int priority = holdReversionPriority.getValue();
        // Selectable only when there is no primary, or the call is the primary and either no
        // secondary exists or priority is 0. This matches the first branch of selectTopCall.
        if(primary != null && (call == null || !call.equals(primary) || secondary != null && priority != 0))
            return false;
        else
            return true;
    }

    void reset()
    {
        // Calls are flushed to the listeners before those listeners are removed. The watcher is
        // unregistered last.
        callManager.flushCalls(listeners.getListeners(enClass == null ? (enClass = loadClass("cip.callagent.en")) : enClass));
        callManager.release();
        lineState = CallState.INACTIVE;
        lineProperty.getFeature().setLamp(IndicatorState.DEFAULT);
        lineProperty.getFeature().setState(lineState.getCode(), true);
        listeners.removeListeners(enClass == null ? (enClass = loadClass("cip.callagent.en")) : enClass);
        registry.unregister(watcher);
    }

    void resume()
    {
        // Calls are kept only if an alerting call exists and an ingress channel can open.
        // Otherwise listeners are told and the line is fully reset.
        if(hasAlertingCall() && callManager.canOpenIngressChannel())
        {
            callManager.flushCalls(listeners.getListeners(enClass == null ? (enClass = loadClass("cip.callagent.en")) : enClass));
            notifyCalls();
            refreshLineState();
        } else
        {
            notifyReset();
            reset();
        }
    }

    public boolean equals(Object obj)
    {
        // Compares against the property key string, not against other Line objects.
        return obj != null && (obj instanceof String) && ((String)obj).equals(lineProperty.getKey());
    }

    public boolean hasCall(CallHandle streamFormat)
    {
        return callManager.lookupCall(streamFormat) != null;
    }

    private void notifyCalls()
    {
        Integer callIds[] = callManager.getCallIds(false);
        ServiceInterface handlers[] = listeners.getListeners(enClass == null ? (enClass = loadClass("cip.callagent.en")) : enClass);
        for(int i = 0; i < handlers.length; i++)
            ((en)handlers[i]).callsChanged(new XmlProperty(callIds), false);

    }

    private CallAgent2 findActiveCall()
    {
        return hasSelectedCall() ? callManager.findPrimaryCall() : callManager.findEarliestCall();
    }

    // calls that rang in rank with the base weight instead of their state's weight
    private int computeLineWeight()
    {
        CallAgent2 call = findActiveCall();
        if(call != null)
        {
            // Example: a CONNECTED call that rang in weighs 0x480000, while one that never rang in
            // weighs 0x400000, before the priority and timer offsets are added.
            int weight = call.getOriginalState() != CallState.RINGIN ? call.getState().getWeight() : CallState.getBaseWeight();
            return weight + call.getPriorityLevel().getWeight() + call.getTimers().getWeightOffset();
        } else
        {
            // With no call this is the lowest int, so any line with a call ranks above it.
            return 0x80000000;
        }
    }

    private long getActiveCallTime()
    {
        CallAgent2 call = findActiveCall();
        if(call != null)
            return call.getTimers().getCallTime();
        else
            return 0L;
    }

    private void refreshLineState()
    {
        CallState previousState = lineState;
        lineState = CallState.INACTIVE;
        CallAgent2 longest = callManager.findLongestCall();
        CallAgent2 earliest = callManager.findEarliestCall();
        CallAgent2 available = callManager.findFirstAvailableCall();
        if(earliest != null)
        {
            // findLongestCall must return a call whenever findEarliestCall does.
            lineState = earliest.getState();
            longest.setLine(this);
        }
        if(available != null)
            lineProperty.getFeature().setCallInfo(available.getCallInfo());
        // Transition notices fire only when the line state actually changes.
        if(!previousState.equals(lineState))
        {
            if(lineState == CallState.INACTIVE)
            {
                lineProperty.getFeature().setLamp(IndicatorState.DEFAULT);
                notifyReset();
            } else
            if(lineState == CallState.REMOTE_IN_USE)
            {
                if(ConfigReader.getRemoteInUseMode() == 0)
                    notifyStateChanged(false);
                else
                    notifyReset();
            } else
            if(lineState == CallState.REMOTE_HOLD)
                notifyStateChanged(false);
            else
            if(!previousState.isOutgoing() && lineState.isOutgoing() && lineProperty.getFeature().getMode() != 2)
                notifyStateChanged(true);
            else
                notifyStateChanged(false);
            lineProperty.getFeature().setState(lineState.getCode(), true);
        }
        // notifyStateChanged above has already updated lineWeight, so after a transition this
        // block fires again only when a primary call exists.
        int weight = computeLineWeight();
        if(lineState == CallState.REMOTE_IN_USE)
        {
            // Remote-in-use with no held call clears the lamp and resets listeners on every
            // refresh.
            if(!callManager.hasHeldCall())
            {
                lineProperty.getFeature().setLamp(IndicatorState.DEFAULT);
                notifyReset();
            } else
            if(ConfigReader.getRemoteInUseMode() == 0)
                notifyStateChanged(false);
        } else
        if(callManager.hasPrimaryCall() || lineWeight != weight)
        {
            if(lineWeight != weight && CallAgentDebug.isEnabled(LogLevel.DEBUG_LEVEL))
                CallAgentDebug.logger.logTrace(getClass().getName(), "findTopCall", "".concat(String.valueOf((new StringBuffer("DN=")).append(getLineName()).append(" lineState=").append(lineState.toString()).append(" old lineWeight=0x").append(Integer.toHexString(lineWeight)).append(" new lineWeight=0x").append(Integer.toHexString(weight)))));
            notifyStateChanged(false);
        }
    }

    boolean hasSelectedCall()
    {
        return callManager.hasPrimaryCall();
    }

    boolean hasPendingCall()
    {
        return callManager.hasSecondaryCall();
    }

    boolean hasIdleCall()
    {
        return callManager.areAllCallsSpecial();
    }

    boolean hasAlertingCall()
    {
        return callManager.hasFlaggedCall();
    }

    boolean hasRemoteHold()
    {
        return callManager.isFirstCallFlagged();
    }

    CallAgent2 getTopCall()
    {
        return callManager.findFlaggedCall();
    }

    String getLineName()
    {
        return DirectoryNumberXml.getNumber(number);
    }

    boolean hasHeldCalls()
    {
        return callManager.hasDisplayableCall();
    }

    public void toXml(SafeFileWriter writer)
    {
        number.toXml(writer);
        // The LineState element comes from the code stored on the feature, not from the lineState
        // field.
        CallState.fromValue(getCallbacks().getState()).writeState(writer, true);
        callManager.writeCallsXml(writer);
    }

    public DisplayCall[] getDisplayCalls()
    {
        Vector vector = callManager.getCallList();
        Vector visible = new Vector();
        DisplayCall calls[] = null;
        for(int i = 0; i < vector.size(); i++)
        {
            CallAgent2 call = (CallAgent2)vector.elementAt(i);
            // Held calls are left out of the display list.
            if(!call.isHeld())
                visible.addElement(call);
        }

        calls = new DisplayCall[visible.size()];
        visible.copyInto(calls);
        return calls;
    }

    public ef getCallbacks()
    {
        return lineProperty.getFeature();
    }

    public boolean isFocused()
    {
        return focused;
    }

    static LineProperty propertyOf(Line line)
    {
        return line.lineProperty;
    }

    static EventSink eventSinkOf(Line line)
    {
        return line.eventSink;
    }

    static QueueManager registryOf(Line line)
    {
        return line.registry;
    }

    static ListenerManager listenersOf(Line line)
    {
        return line.listeners;
    }

    /**
     * Shared by every line, and holds no state.
     */
    static final CallRouter NULL_CALL_STATE = new NullCallHandler();
    private final DirectoryNumberXml number = new DirectoryNumberXml(this, null);
    private final CallOwner calls = new CallOwner(this, null);
    private final CallPool callManager = new CallPool(calls);
    private final EventSink eventSink;
    private final Watcher watcher;
    private final QueueManager registry;
    private final LineProperty lineProperty;
    private final boolean allowMultipleCalls;
    private CallState lineState;
    private int lineWeight;
    private boolean focused;
    private final ListenerManager listeners;
    /**
     * Static, so one instance is shared across all lines.
     */
    private static HoldReversionPriorityProperty holdReversionPriority;
    private static BooleanProperty singleButtonBarge;
    static Class biClass;
    static Class enClass;
    static Class efClass;
}
