/*
 * Models one phone line. It owns a pool of call sessions, a LineProperty carrying its
 * CallFeature2, and a set of CallEventListener2 listeners. Call updates arrive through
 * setCallState, which adds, updates or removes a session, picks the top call, tells listeners the
 * current call ids and then refreshLineState derives the line state. That state drives the
 * feature's display and the status, start and stop notifications with a line weight. Presses on
 * the line's feature arrive through handleWindowEvent, which chooses between placing, answering,
 * resuming or ending a call. The constructor registers a callback with the queue manager, and
 * reset unregisters it.
 */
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

final class Line extends CallRouter
    implements ApplicationWindowListener
{
    /**
     * Fills the static Class fields when they are null, turning a missing class into
     * NoClassDefFoundError.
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
            boolean fourthSetting, CallAgentListener2 sink, QueueManager queueManager, boolean allowMultiple, boolean featureSetting, 
            int featureNumber)
    {
        // The initial weight equals what computeLineWeight returns with no calls, so a refresh on
        // an empty line sees no weight change.
        lineState = CallState.INACTIVE;
        lineWeight = 0x80000000;
        listeners = new ListenerManager(callEventListenerClass == null ? (callEventListenerClass = loadClass("cip.callagent.CallEventListener2")) : callEventListenerClass);
        allowMultipleCalls = allowMultiple;
        eventSink = sink;
        registry = queueManager;
        // The callback registered here is the watcher that reset later unregisters.
        watcher = (CallAgentObserver2)queueManager.register(new LineCallback(this), CallAgentObserver2.defaultHandler);
        CallFeature2 feature = new CallFeature2(name, lineIndex, lineId, directoryNumber, label, this, featureSetting, featureNumber);
        feature.setListener(watcher);
        feature.setManager(this);
        // The number writer already exists at this point because field initializers run before the
        // constructor body.
        DirectoryNumberXml.setNumber(number, directoryNumber);
        lineProperty = new LineProperty(lineId, lineIndex, name, directoryNumber, label, firstSetting, secondSetting, thirdSetting, fourthSetting, feature);
        try
        {
            // If the property name is rejected, the line keeps working but is not registered in
            // the property manager.
            SystemManager.getPropertyManager().addProperty(lineProperty, LineProperty.lineKey(lineIndex), true);
        }
        catch(InvalidPropertyNameException invalidpropertynameexception) { }
        // These properties are static, so each new Line re-reads them and every line shares the
        // latest values.
        holdReversionPriority = (HoldReversionPriorityProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.revertpriority");
        singleButtonBarge = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.singlebuttonbarge");
    }

    AbstractCallHandler findCall(CallHandle streamFormat)
    {
        return callManager.getCallOrDefault(streamFormat);
    }

    public void handleWindow(Feature feature)
    {
        // CallFeature2 changes are forwarded to listeners. A CallAgentCall change (of the line's top
        // call, which hears it) copies the info of the call the line shows onto the line feature.
        if(feature.getClass() == (callFeatureClass == null ? (callFeatureClass = loadClass("cip.callagent.CallFeature2")) : callFeatureClass))
        {
            ServiceInterface handlers[] = listeners.getListeners(callEventListenerClass == null ? (callEventListenerClass = loadClass("cip.callagent.CallEventListener2")) : callEventListenerClass);
            for(int i = 0; i < handlers.length; i++)
                ((CallEventListener2)handlers[i]).featureChanged(feature);

        } else
        if(feature.getClass() == (callAgentCallClass == null ? (callAgentCallClass = loadClass("cip.callagent.CallAgentCall")) : callAgentCallClass) && callManager != null)
        {
            CallSession call = findShownCall();
            if(call != null)
            {
                lineProperty.getFeature().setState(call.getCallStatus());
                lineProperty.getFeature().changed();
            }
        }
    }

    public void newCall()
    {
        // Asks the sink for a new call on this line's call index.
        eventSink.featureChanged(CallFeature.NEW_CALL, lineProperty.getFeature().getCallIndex());
    }

    void notifyStateChanged(boolean flag)
    {
        ServiceInterface handlers[] = listeners.getListeners(callEventListenerClass == null ? (callEventListenerClass = loadClass("cip.callagent.CallEventListener2")) : callEventListenerClass);
        // The weight is recomputed before listeners are told, and it becomes the baseline that
        // refreshLineState compares against.
        lineWeight = computeLineWeight();
        for(int i = 0; i < handlers.length; i++)
            ((CallEventListener2)handlers[i]).onStatus(flag, lineWeight, getActiveCallTime());

    }

    private void notifyIdle()
    {
        ServiceInterface handlers[] = listeners.getListeners(callEventListenerClass == null ? (callEventListenerClass = loadClass("cip.callagent.CallEventListener2")) : callEventListenerClass);
        // Unlike the other notifiers, this one leaves the stored weight unchanged.
        for(int i = 0; i < handlers.length; i++)
            ((CallEventListener2)handlers[i]).onStart();

    }

    void notifyReset()
    {
        ServiceInterface handlers[] = listeners.getListeners(callEventListenerClass == null ? (callEventListenerClass = loadClass("cip.callagent.CallEventListener2")) : callEventListenerClass);
        // The weight is refreshed even though onStop does not carry it, so the next comparison in
        // refreshLineState starts from the current value.
        lineWeight = computeLineWeight();
        for(int i = 0; i < handlers.length; i++)
            ((CallEventListener2)handlers[i]).onStop();

    }

    void setFocused(boolean flag)
    {
        focused = flag;
    }

    public void handleWindowEvent(Feature feature, int i)
    {
        if(feature.getClass() == (callFeatureClass == null ? (callFeatureClass = loadClass("cip.callagent.CallFeature2")) : callFeatureClass))
        {
            CallSession earliest = callManager.findEarliestCall();
            // Mode 2 only checks whether the earliest call is connected or an outbound whisper;
            // the chain below is skipped entirely.
            if(lineProperty.getFeature().getMode() == 2)
            {
                if(earliest != null && (earliest.getState() == CallState.WHISPER && earliest.getCallStatus().callType == CallDirection.OUTBOUND || earliest.getState() == CallState.CONNECTED))
                {
                    notifyIdle();
                } else
                {
                    eventSink.featureChanged(lineProperty.getFeature(), 0);
                    notifyStateChanged(true);
                }
            } else
            {
                // In the chain below the first matching case wins, so its order sets the priority:
                // no call, special call, flagged call, primary, secondary, actionable call, then
                // remote-in-use handling.
                CallSession pair[] = callManager.findPrimaryAndSecondary();
                CallSession primary = pair[0];
                CallSession secondary = pair[1];
                if(earliest == null)
                    newCall();
                else
                if(callManager.hasSpecialTypeCall())
                {
                    // The special call is ended first; if exactly one actionable call remains it
                    // is resumed, otherwise listeners are told to stop.
                    callManager.findSpecialTypeCall().invokeFeature(CallFeature.END, 0);
                    int count = callManager.countActionableCalls();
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
                    // CallFeature.ANSWER is static, so its data is set once and then seen by every
                    // later answer on any line.
                    if(CallFeature.ANSWER.getData() == null)
                        CallFeature.ANSWER.setData(new Integer(ConfigConstants.getValueE()));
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
                    if(callManager.countActiveCalls() > 1)
                    {
                        notifyIdle();
                    } else
                    {
                        eventSink.featureChanged(lineProperty.getFeature(), 0);
                        notifyStateChanged(true);
                    }
                } else
                if(earliest.getState() == CallState.REMOTE_IN_USE && (!earliest.isHeld() || callManager.findFirstAvailableCall() != null))
                {
                    if(singleButtonBarge.getValue() && callManager.countActiveCalls() == 1)
                    {
                        eventSink.featureChanged(lineProperty.getFeature(), 0);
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

    void applyTo(CallAgentUnit graphicItem)
    {
        graphicItem.addConnection(lineProperty.getNumber(), lineProperty.getFeature(), new app.PlainFeature(lineProperty.getLabel(), true, 0, lineProperty.getFeature()), watcher);
    }

    public void addListener(CallAgentProxy2 listener)
    {
        // The new listener first gets the existing calls replayed, and the feature change then
        // pushes the current line display to it.
        listeners.addListener(listener, callEventListenerClass == null ? (callEventListenerClass = loadClass("cip.callagent.CallEventListener2")) : callEventListenerClass);
        callManager.visitCalls(listener);
        lineProperty.getFeature().changed();
    }

    public void removeListener(CallAgentProxy2 listener)
    {
        listeners.removeListener(listener, callEventListenerClass == null ? (callEventListenerClass = loadClass("cip.callagent.CallEventListener2")) : callEventListenerClass);
    }

    void setCallState(CallHandle streamFormat, CallState callState, boolean held, CallPriority callKind)
    {
        boolean added = false;
        CallSession call = callManager.lookupCall(streamFormat);
        if(call == null)
        {
            // If the pool yields no session for the handle, the update is dropped.
            call = callManager.obtainCall(streamFormat);
            if(call == null)
                return;
            call.begin(streamFormat);
            callManager.addCall(call);
            added = true;
        }
        // This is captured before updateCallState, which may change the held flag.
        boolean heldChanged = call.isHeld() != held;
        call.updateCallState(callState, held, callKind);
        // The top call is chosen while an ending call is still in the pool, because the INACTIVE
        // removal comes after.
        selectTopCall();
        if(held)
            lineProperty.getFeature().setState(CallStatus.EMPTY);
        // A call that is new and already INACTIVE is counted and then uncounted in the same pass,
        // which keeps the count balanced.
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
        notifyCalls();
        refreshLineState();
    }

    void setCallState(CallHandle streamFormat, boolean flag)
    {
        CallSession call = callManager.lookupCall(streamFormat);
        // getCallOrDefault is used here, while the recycle and isInitiated steps use the
        // lookupCall result.
        callManager.getCallOrDefault(streamFormat).setActive(flag);
        callManager.recycleCall(call);
        if(call.isInitiated())
            call.notifyToggle(false);
        notifyCalls();
        refreshLineState();
    }

    void setIndicator(boolean flag)
    {
        lineProperty.getFeature().setHeld(flag);
        lineProperty.getFeature().changed();
    }

    void selectTopCall()
    {
        CallSession pair[] = callManager.findPrimaryAndSecondary();
        CallSession primary = pair[0];
        CallSession secondary = pair[1];
        // Worked example: with priority 2, a primary held for 5000 ms and a secondary held for
        // 3000 ms, the primary is toggled; on equal hold times the secondary wins. Priority 0
        // always picks the primary, and any other value with both calls present picks the
        // secondary.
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
        CallSession call = callManager.lookupCall(streamFormat);
        CallSession primary = null;
        CallSession secondary = null;
        CallSession pair[] = callManager.findPrimaryAndSecondary();
        primary = pair[0];
        secondary = pair[1];
        int priority = holdReversionPriority.getValue();
        // Selection is allowed when there is no primary call, or when the call is the primary and
        // either no secondary exists or the priority is 0.
        if(primary != null && (call == null || !call.equals(primary) || secondary != null && priority != 0))
            return false;
        else
            return true;
    }

    void reset()
    {
        // Listeners hear the flush before they are removed below, and the watcher is unregistered
        // last, so no later callback reaches this line.
        callManager.flushCalls(listeners.getListeners(callEventListenerClass == null ? (callEventListenerClass = loadClass("cip.callagent.CallEventListener2")) : callEventListenerClass));
        callManager.release();
        lineState = CallState.INACTIVE;
        lineProperty.getFeature().setState(CallStatus.EMPTY);
        lineProperty.getFeature().setState(lineState.getCode(), true);
        listeners.removeAll(callEventListenerClass == null ? (callEventListenerClass = loadClass("cip.callagent.CallEventListener2")) : callEventListenerClass);
        registry.unregister(watcher);
    }

    void resume()
    {
        // Calls are kept only when a flagged call exists and the pool can open an ingress channel;
        // otherwise listeners get a stop and the line is fully reset.
        if(hasAlertingCall() && callManager.canOpenIngressChannel())
        {
            callManager.flushCalls(listeners.getListeners(callEventListenerClass == null ? (callEventListenerClass = loadClass("cip.callagent.CallEventListener2")) : callEventListenerClass));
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
        // A Line equals only the String key of its property index; comparing it with another Line
        // gives false.
        return obj != null && (obj instanceof String) && ((String)obj).equals(LineProperty.lineKey(lineProperty.getIndex()));
    }

    public boolean hasCall(CallHandle streamFormat)
    {
        return callManager.lookupCall(streamFormat) != null;
    }

    private void notifyCalls()
    {
        Integer callIds[] = callManager.getCallIds(false);
        ServiceInterface handlers[] = listeners.getListeners(callEventListenerClass == null ? (callEventListenerClass = loadClass("cip.callagent.CallEventListener2")) : callEventListenerClass);
        for(int i = 0; i < handlers.length; i++)
            ((CallEventListener2)handlers[i]).onFeatureChanged(new IntegerArrayKey(callIds), false);

    }

    private CallSession findActiveCall()
    {
        // The primary call is used when there is one, otherwise the earliest call.
        return hasSelectedCall() ? callManager.findPrimaryCall() : callManager.findEarliestCall();
    }

    // calls that rang in rank with the base weight instead of their state's weight
    private int computeLineWeight()
    {
        CallSession call = findActiveCall();
        if(call != null)
        {
            // For example, a CONNECTED call that did not ring in weighs 0x400000 plus its priority
            // weight and timer offset; one that rang in starts from 0x480000 instead.
            int weight = call.getOriginalState() != CallState.RINGIN ? call.getState().getWeight() : CallState.getBaseWeight();
            return weight + call.getPriorityLevel().getWeight() + call.getTimers().getWeightOffset();
        } else
        {
            // This is the most negative int, used as the weight of a line with no call.
            return 0x80000000;
        }
    }

    private long getActiveCallTime()
    {
        CallSession call = findActiveCall();
        if(call != null)
            return call.getTimers().getCallTime();
        else
            return 0L;
    }

    // the line's slot shows its top call, or while that one is private its first call that is not
    private CallSession findShownCall()
    {
        CallSession longest = callManager.findLongestCall();
        return longest != null && !longest.isHeld() ? longest : callManager.findFirstAvailableCall();
    }

    private void refreshLineState()
    {
        CallState previousState = lineState;
        lineState = CallState.INACTIVE;
        CallSession longest = callManager.findLongestCall();
        CallSession earliest = callManager.findEarliestCall();
        CallSession available = findShownCall();
        // This assumes that a pool with an earliest call also returns a longest call, since that
        // one is given this line as its parent listener.
        if(earliest != null)
        {
            lineState = earliest.getState();
            longest.setParentListener(this);
        }
        if(available != null)
            lineProperty.getFeature().setState(available.getCallStatus());
        // Notifications happen only on a state change, and the kind depends on the new state: stop
        // for INACTIVE, a status or stop for remote-in-use depending on the config mode, and a
        // status flagged true when the line first goes outgoing outside mode 2.
        if(!previousState.equals(lineState))
        {
            if(lineState == CallState.INACTIVE)
            {
                lineProperty.getFeature().setState(CallStatus.EMPTY);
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
            // The state code is stored on the feature after listeners have been told.
            lineProperty.getFeature().setState(lineState.getCode(), true);
        }
        int weight = computeLineWeight();
        // A single refresh can notify twice, once for the state change above and again here for
        // the weight. lineWeight already holds any value set by a notification above, so the
        // comparison uses the latest one.
        if(lineState == CallState.REMOTE_IN_USE)
        {
            if(!callManager.hasHeldCall())
            {
                lineProperty.getFeature().setState(CallStatus.EMPTY);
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

    /**
     * Each of these answers from the pool query it calls; the pool decides what counts as primary,
     * flagged, special or displayable.
     */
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

    CallSession getTopCall()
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
        // The line state is read back from the feature's stored code; a code fromValue does not
        // know is written as INACTIVE.
        CallState.fromValue(getCallbacks().getState()).writeState(writer, true);
        callManager.writeCallsXml(writer);
    }

    public CallSession[] getDisplayCalls()
    {
        // Held calls are left out, and the pool's order is kept.
        Vector vector = callManager.getCallList();
        Vector visible = new Vector();
        CallSession calls[] = null;
        for(int i = 0; i < vector.size(); i++)
        {
            CallSession call = (CallSession)vector.elementAt(i);
            if(!call.isHeld())
                visible.addElement(call);
        }

        calls = new CallSession[visible.size()];
        visible.copyInto(calls);
        return calls;
    }

    /** Every call on the line. */
    public CallSession[] getCallProperties()
    {
        Vector vector = callManager.getCallList();
        CallSession calls[] = new CallSession[vector.size()];
        vector.copyInto(calls);
        return calls;
    }

    public CallFeature2 getCallbacks()
    {
        return lineProperty.getFeature();
    }

    public boolean isFocused()
    {
        return focused;
    }

    /** A feature of the line or of one of its calls changed (ApplicationWindowListener). */
    public void featureChanged(Feature feature)
    {
        handleWindow(feature);
    }

    /** Drops the line's calls (a new dial on the line): the listeners are told and the state refreshed. */
    void clearCalls()
    {
        callManager.flushCalls(listeners.getListeners(callEventListenerClass));
        notifyCalls();
        refreshLineState();
    }

    /** The call control the line's calls act through (the agent's active call). */
    CallFeatureListener2 getProfile()
    {
        return CallAgent.activeCallOf(CallAgent.getInstance());
    }

    // The line's state as its feature (CallFeature2) and slot (LineSlot) read it.

    /** A new call can be placed on the line: it is idle or takes more than one call. */
    public boolean isAvailable()
    {
        return allowMultipleCalls || lineState == CallState.INACTIVE;
    }

    /** Locked while help for the line is shown (CallFeature2.activate). */
    public boolean isLocked()
    {
        return locked;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public boolean isRinging()
    {
        return lineState == CallState.RINGIN;
    }

    public boolean isDialing()
    {
        return lineState == CallState.OFFHOOK || lineState == CallState.DIALING;
    }

    public boolean isConnected()
    {
        return lineState == CallState.CONNECTED;
    }

    /**
     * Only local hold and hold-reverted count; REMOTE_HOLD does not.
     */
    public boolean isOnHold()
    {
        return lineState == CallState.LOCAL_HOLD || lineState == CallState.HOLD_REVERTED;
    }

    public void setSelected(boolean selected)
    {
        setFocused(selected);
    }

    private boolean locked;

    static LineProperty propertyOf(Line line)
    {
        return line.lineProperty;
    }

    static CallAgentListener2 eventSinkOf(Line line)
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
     * A shared no-op router for any code that needs a CallRouter without a line.
     */
    static final CallRouter NULL_CALL_STATE = new NullCallHandler();
    private final DirectoryNumberXml number = new DirectoryNumberXml(this, null);
    /**
     * The facade receives this line before the constructor body has run, and the pool is built
     * around it.
     */
    private final CallAgentFacade calls = new CallAgentFacade(this, null);
    private final CallAgentPool callManager = new CallAgentPool(calls);
    private final CallAgentListener2 eventSink;
    private final CallAgentObserver2 watcher;
    private final QueueManager registry;
    private final LineProperty lineProperty;
    private final boolean allowMultipleCalls;
    /**
     * This is the state refreshLineState last derived from the earliest call.
     */
    private CallState lineState;
    /**
     * This is the weight last computed by notifyStateChanged or notifyReset.
     */
    private int lineWeight;
    private boolean focused;
    private final ListenerManager listeners;
    private static HoldReversionPriorityProperty holdReversionPriority;
    private static BooleanProperty singleButtonBarge;
    /**
     * These are set when the class loads, so the lazy loadClass branches run only if a field has
     * been cleared.
     */
    static Class callAgentCallClass = CallAgentCall.class;
    static Class callEventListenerClass = CallEventListener2.class;
    static Class callFeatureClass = CallFeature2.class;
}
