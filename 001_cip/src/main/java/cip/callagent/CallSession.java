/*
 * Tracks one call on a line: it holds the CallAgentCall object, the current CallState, the call
 * timer, the status items, the display text and a registry of CallFeatureListeners that receive
 * user-interface events. startCall builds fresh call state and setLine registers the session's
 * message sinks on a line. applyCallState and the on* methods update the call object and then
 * notify the listeners. endCall drives the call to IDLE, resets it and frees the sinks and the
 * hook switch reservation. Most methods dereference callObject, callState and callLine, so
 * startCall and setLine must run before them.
 */
package cip.callagent;

import app.AppEventSender;
import app.ApplicationWindowListener;
import cip.app.Feature;
import app.FeatureListener;
import app.FeatureMessageSink;
import cip.app.KeyEvent;
import app.SelectableItem;
import cip.callui.CallStateProvider;
import app.io.SafeFileWriter;
import cip.l10n.L10NStrings;
import cip.logger.LogLevel;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.MediaResource;
import cip.system.Listener;
import cip.system.ListenerRegistry;
import cip.system.MessageSinkAdapter;
import cip.system.Reservation;
import cip.system.ReservationListener;
import cip.system.ReservationNotifier;
import cip.system.Resource;
import cip.system.SystemManager;
import ipphone.xml.XmlSerializable;

// This class represents a session for the duration of a Call
// User interface events are sent based on status changes on the Call Session
public final class CallSession extends AbstractCallHandler
implements 
    cip.util.Tagged, FeatureListener, ApplicationWindowListener, CallAgentListener, CallStateProvider, 
    ReservationListener, XmlSerializable {
  /**
   * Group that feeds getPriority: UNSPECIFIED after startCall or OUTGOING, USER once offhook or
   * active, SELECTED after onFlag(true); SELECTED survives later active states.
   */
  private CallGroup typeOfCallGroup = CallGroup.UNSPECIFIED;           // Call Mode
  private CallAgentCall callObject;            // Actual Call Agent Call Object
  private ApplicationWindowListener parentListener = null;
  /**
   * Set when a CallFeature is chosen while dialing or when the call leaves IDLE for OFFHOOK;
   * passed to listeners when the call becomes active, and cleared at the end of every
   * applyCallState.
   */
  private boolean connectPending = false;
  /**
   * Name and number that callHistory.checkAccess refused in onNameChange; onCallInfo retries them
   * and then empties both. An empty name means nothing is pending.
   */
  private String pendingName = "";
  private String pendingNumber = "";

  private Reservation hookSwitch;
  private ReservationNotifier hookSwitchHandle;
  private AppEventSender appHandle;
  private CallHandle callReason = CallHandle.DEFAULT;
  /**
   * Null until startCall sets IDLE; methods that call equals on it need startCall first.
   */
  private CallState callState;
  private final CallTimer callTimer = new CallTimer();
  private String displayText = "";
  private CallSessionBase callLine = null;
  /**
   * Whether listeners were last told onActive (true) or onInactive; applyCallState only fires
   * these on a change.
   */
  private boolean localActive;
  private CallStatusList statusList;
  private boolean initialized = true;
  private CallAgentNotifier stateHandle;
  /**
   * True from startCall until toggleHook or endCall; it picks which branch setChannel takes.
   */
  private boolean dialing = false;

  // ----------------------- Static Variables ------------------------------
  // Null place-holder.
  static final AbstractCallHandler nullHandler = new CallAgentAdapter();
  /**
   * Shared counter for callId; the first session gets 1.
   */
  private static int nextCallId;
  private static CallAgentUi callHistory = CallHistory.getInstance();

  /**
   * Per-instance number, also used to name the call object "Call-" plus this id.
   */
  private final Integer callId;

  /**
   * Holds the CallFeatureListeners (the CallEventSenders added by addCallLine) that receive every
   * UI notification of this call.
   */
  private final ListenerRegistry callFeatureListeners = new ListenerRegistry(CallFeatureListener.class);

  // ---------------------- Public Methods ---------------------------------
  public CallSession() {
    // The class lock makes the increment atomic, so sessions built on different threads at once
    // cannot get the same id.
    synchronized (CallSession.class) {
      callId = new Integer(++nextCallId);
    }
  }

  /**
   * Requires startCall, since callObject is null before it.
   */
  int getStateCode() {
    return callObject.getCallMode().getValue();
  }

  // ---------------------------------------------------------

  // Attaches the session to a line and registers its sinks there
  // 
  void setLine(CallSessionBase line) {
    // Moving to a line with a different index moves both sinks and re-registers the call; moving
    // to a line with the same index only replaces the reference. With no current line and a null
    // argument nothing is registered.
    if (callLine!=null) {
      if (callLine.getLineIndex()!=line.getLineIndex()) {
        // The key is built while callLine is still the old line, so it carries the old line index.
        callLine.addCall(buildEvent());

        // The old line's sinks are dropped before new ones are made, so the old line stops
        // delivering messages to this session.
        callLine.getSinkManager().unregister(stateHandle);
        callLine.getSinkManager().unregister(appHandle);
        stateHandle =
          (CallAgentNotifier)
          line.getSinkManager().register(
            new CallAgentSinkDispatcher(this), CallAgentListener.messageFamily);
        appHandle =
          (AppEventSender)
          line.getSinkManager().register(
            new FeatureMessageSink(this), FeatureListener.FAMILY);

        line.addListener(buildEvent(), stateHandle);
      }
    } else if (line!=null) {
      // First attachment: the dispatchers route CallAgentListener and feature messages from the
      // line to this session; the returned handles are kept so endCall and a later setLine can
      // unregister them.
      stateHandle =
        (CallAgentNotifier)
        line.getSinkManager().register(new CallAgentSinkDispatcher(this), CallAgentListener.messageFamily);
      appHandle =
        (AppEventSender)
        line.getSinkManager().register(new FeatureMessageSink(this), FeatureListener.FAMILY);

      line.addListener(buildEvent(), stateHandle);
    }

    // Assigned last, after the sinks are registered on the new line.
    callLine = line;
  }

  // Set Parent Listener
  // ------------------------------------------------------------------
  void setParentListener(ApplicationWindowListener listener) {
    this.parentListener = listener;
  }

  // Dispatch Actions:
  // ---------------
  // dispatchEvent(): Send a feature event to the parent listener and to all call feature listeners
  // dispatchStatus(): Send the array of status items to all call feature listeners
  // ---------------------------------------------------------------------------------------------
  /** ApplicationWindowListener: a feature of this call changed. */
  public void featureChanged(Feature ed) {
    dispatchEvent(ed);
  }

  /**
   * The parent listener hears first, then each feature listener with a freshly built key.
   */
  public void dispatchEvent(Feature ed) {
    if (parentListener!=null)
      parentListener.featureChanged(ed);
    Listener[] listeners = callFeatureListeners.getListeners(CallFeatureListener.class);

    for (int i = 0; i < listeners.length; i++) {
      ((CallFeatureListener)listeners[i]).onFeature(buildEvent(), ed);
    }
  }

  // send the status items to all the listeners
  public void dispatchStatus(SelectableItem[] status) {
    Listener[] listeners = callFeatureListeners.getListeners(CallFeatureListener.class);

    for (int i = 0; i < listeners.length; i++) {
      ((CallFeatureListener)listeners[i]).onStatusChanged(buildEvent(), status);
    }
  }

  // add a call event sender and bring it up to date
  // with the current state of the call
  
  public void addCallLine(CallEventSender sender) {
    // Registers the sender and then replays the call's current state to it, so a listener added
    // mid-call starts in step. Needs startCall first, since statusList, callState and callObject
    // are read.
    callFeatureListeners.addListener(
      sender, CallFeatureListener.class);
    sender.sendCallLine(buildEvent(), callObject);
    // dispatchStatus goes to every registered listener, not only the new sender, so existing
    // listeners get the statuses again.
    dispatchStatus(statusList.getStatuses());

    if (localActive)
      sender.onActive(buildEvent());

    sender.onTextChanged(buildEvent(), displayText);

    // The flag is true for an active call; for ALERTING it is false and sent only when the line
    // allows the call's reason; in any other state no flag is sent.
    if (callState.isActive())
      sender.onFlagChanged(buildEvent(), true);
    else if (
      (callState.equals(CallState.ALERTING)) &&
        (callLine != null && callLine.isAllowed(getCallReason())))
      sender.onFlagChanged(buildEvent(), false);
  }

  // remove listener for call feature
  public void removeCallLine(CallEventSender sender) {
    callFeatureListeners.removeListener(
      sender, CallFeatureListener.class);
  }
  
  // While dialing the selected feature is passed on; otherwise an end or
  // hook switch feature releases the hook switch and ends the call
  /** FeatureListener / CallAgentListener: a call feature invoked (= setChannel). */
  public void featureChanged(Feature ed, int action) {
    setChannel(ed, action);
  }

  /**
   * While dialing, a CallFeature marks connect pending and is selected on the line profile, and
   * any other feature goes to the active call agent service if it accepts it, else to the profile.
   * When not dialing, only END or a HookSwitchFeature act; other features are ignored.
   */
  public void setChannel(Feature ed, int action) {
    if (dialing) {
      if (ed instanceof CallFeature) {
        connectPending = true;
        callLine.getProfile().selectFeature(callReason, (CallFeature)ed);
      } else {
        CallAgentService agent = CallAgent.getInstance().getActiveService();

        if ((agent!= null) && agent.accepts(ed))
          agent.process(ed, action);
        else
          callLine.getProfile().applyFeature(ed, action);
      }
    } else {
      boolean hookAction = false;

      // The hook switch test compares the exact class, so a subclass of HookSwitchFeature does not
      // count.
      if (ed.equals(CallFeature.END))
        hookAction = true;
      else if (
        ed.getClass() == HookSwitchFeature.class)
        hookAction = true;

      // Ending drops the hook switch flag, connects the line to IDLE with the call's priority,
      // then reports END through the CallAgentListener2 service.
      if (hookAction) {
        hookSwitch.setFlag(false);
        callLine.connect(getCallReason(), CallState.IDLE, false, callObject.getPriority());
        ((CallAgentListener2)
            SystemManager.getService(
              CallAgentListener2.class).getInterface(CallAgentListener2.class))
        .featureUpdated(CallFeature.END, 0);
      }
    }
  }

  // ---------------------------------------------------------

  // Key-Press/Release Processing
  // --------------------------------------
  /** CallAgentListener: a key pressed / released on this call (= onKeyCode / onKeyReleased). */
  public void addCall(KeyEvent key) {
    onKeyCode(key);
  }

  public void removeCall(KeyEvent key) {
    onKeyReleased(key);
  }

  /**
   * Every key goes to the line profile; listeners are told of the key only while the call is
   * OFFHOOK.
   */
  public void onKeyCode(KeyEvent key) {
    callLine.getProfile().sendKey(callReason, key.value);

    if (callState.equals(CallState.OFFHOOK)) {
      Listener[] listeners = callFeatureListeners.getListeners(CallFeatureListener.class);

      for (int i = 0; i < listeners.length; i++) {
        ((CallFeatureListener)listeners[i]).onKeyPressed(buildEvent(), key.value);
      }
    }
  }

  // ---------------------------------------------------------

  public void onKeyReleased(KeyEvent key) {
  }

  // ---------------------------------------------------------

  public void sendDigit(char c) {
    callLine.getProfile().sendKey(callReason, c);
  }

  // ---------------------------------------------------------
  CallStatus getCallStatus() {
    return callObject.getCallInfo();
  }

  // return the current state handle
  public CallAgentListener getStateHandle() {
    return stateHandle;
  }

  // ---------------------------------------------------------
  // build the key that identifies this call
  // ---------------------------------------------------------
  CallKey buildEvent() {
    // Without a line the key has no line index. A new key is built on every call, so it always
    // reflects the current line and reason.
    if (callLine==null) 
      return new CallKey(callReason.getId(), callId, callReason.getConnectionId(), callReason.getCause());
    else
      return new CallKey(callLine.getLineIndex(), callReason.getId(), callId, callReason.getConnectionId(), callReason.getCause());
  }

  // CallState Management:
  // -----------
  // updateCallState(): tracks current state of the Call Session
  // applyCallState(): Update Profile with new State
  // -------------------------------------------------------------------
  void updateCallState(CallState state) {
    // Keeps the call object's current mute flag and priority, so only the state can change.
    applyCallState(state, callObject.isMuted(), callObject.getPriority());
  }
  // ---------------------------------------------------------

  // Updates state, mute flag and priority of the call and notifies the listeners
  // 
  void applyCallState(CallState state, boolean isMuted, CallPriority priority) {
    // locallyActive on a one-line count means any active state; on a two-line count, an offhook
    // state for a call that is not INBOUND. E.g. count 2, OFFHOOK, OUTBOUND gives true; the same
    // with INBOUND gives false.
    boolean locallyActive = false;
    CallState newState = state;

    if ((callLine.getLineCount()==1) &&state.isActive()) {
      locallyActive = true;
    } else if (
      (callLine.getLineCount()==2) &&
        state.isOffhook()&&
        !callObject.getLineState().equals(CallDirection.INBOUND)) {
      locallyActive = true;
    } else if (
      state.equals(CallState.ALTERNATE) &&
        (callState.isConnected())) {
      // Reached only when neither rule above applies; ALTERNATE (a hold the call manager reports)
      // arriving on a connected call is this phone's hold, ALTERNATE_ACTIVE.
      newState = CallState.ALTERNATE_ACTIVE;
    }

    // Display State in Call History
    callHistory.addCall(
      new Integer(callReason.getId()),
      state,
      callObject,
      callLine.getLineIndex(),
      callLine.getName(),
      callLine.getDisplayName(),
      callLine.getLineCount());

    // These flags defer the line, call object and listener actions until all state is updated, so
    // they see the final state, mute flag and priority.
    boolean listenersUpdated = false;
    boolean updateServer = false;
    boolean removeLine = false;
    boolean notify = false;

    // On a mute change from a non-IDLE state, muting asks the line to update the call and unmuting
    // into a non-IDLE state removes it; the new value is stored unless the target state is IDLE.
    if (isMuted != callObject.isMuted()) {
      if (!callState.equals(CallState.IDLE)) {
        if (isMuted)
          updateServer = true;
        else if (!state.equals(CallState.IDLE))
          removeLine = true;
      }

      if (!state.equals(CallState.IDLE))
        callObject.setMuted(isMuted);

      listenersUpdated = true;
    }

    // Notify listeners of new state if it has changed
    Listener[] listeners = this.callFeatureListeners.getListeners(CallFeatureListener.class);
    // The listener array is fetched before the state changes; on a change the timer is stopped
    // first and restarted only through markConnected below.
    if (!newState.equals(callState)) {
      callTimer.stop();

      // Leaving IDLE sets the call direction: OFFHOOK gets INBOUND on a two-line count, else
      // OUTBOUND, and marks connect pending; ALERTING is INBOUND and OUTGOING is OUTBOUND, both
      // clearing it. From other states, going to IDLE updates the line when not muted, and going
      // to OUTGOING when muted.
      if (callState.equals(CallState.IDLE)) {
        // Follows the requested mute value: an unmuted call leaving IDLE is removed from the line.
        removeLine = !isMuted;

        if (newState.equals(CallState.OFFHOOK)) {
          if (callLine.getLineCount()==2) {
            if (CallAgentDebug.isEnabled(LogLevel.DEBUG_LEVEL)) {
              CallAgentDebug.logger.log(
                this.toString(),
                "callState",
                "Setting CallDirection INBOUND for OFFHOOK call on INTERCOM_LINE");
            }

            callObject.setLineState(CallDirection.INBOUND);
          } else {
            callObject.setLineState(CallDirection.OUTBOUND);
          }

          this.connectPending = true;
        } else if (newState.equals(CallState.ALERTING) ) {
          callObject.setLineState(CallDirection.INBOUND);
          this.connectPending = false;
        } else if (newState.equals(CallState.OUTGOING)) {
          callObject.setLineState(CallDirection.OUTBOUND);
          this.connectPending = false;
        }
      } else if (state.equals(CallState.IDLE))
        updateServer = !callObject.isMuted();
      else if (state.equals(CallState.OUTGOING))
        updateServer = callObject.isMuted();

      // Call Group Handling

      if (newState.isActive() || newState.equals(CallState.OFFHOOK)) {
        // SELECTED is kept; any other group becomes USER.
        if (!typeOfCallGroup.equals(CallGroup.SELECTED))
          typeOfCallGroup = CallGroup.USER;

        // The timer marks the connection on CONNECTED, or on any active state reached straight
        // from OUTGOING.
        if (newState.equals(CallState.CONNECTED))
          callTimer.markConnected();
        else if (callState.equals(CallState.OUTGOING) && newState.isActive())
          callTimer.markConnected();
      } else if (newState.equals(CallState.OUTGOING))
        {
        // OUTGOING clears the group and also marks the timer connected.
        typeOfCallGroup = CallGroup.UNSPECIFIED;
        callTimer.markConnected();
      }

      // Computed before callState is overwritten, so it is true only on the step from an inactive
      // to an active state.
      notify = newState.isActive() && !callState.isActive() ? true : false;
      callState = newState;
      callObject.setState(newState.getValue(), false);
      listenersUpdated = true;
    }

    if (!priority.equals(callObject.getPriority())) {
      callObject.setPriority(priority);
      listenersUpdated = true;
    }

    // Listeners hear onActive or onInactive only when the local-active result differs from the
    // last one sent.
    if (locallyActive != localActive) {
      localActive = locallyActive;

      for (int i = 0; i < listeners.length; i++) {
        if (locallyActive)
          ((CallFeatureListener)listeners[i]).onActive(buildEvent());
        else
          ((CallFeatureListener)listeners[i]).onInactive(buildEvent());
      }
    }

    // Deferred actions run in this order: line update, line removal, call object changed, then the
    // active flag carrying connectPending.
    if (updateServer)
      callLine.updateCall(buildEvent());
    if (removeLine)
      callLine.removeCall(buildEvent());
    if (listenersUpdated)
      callObject.changed();
    if (notify)// the call has just become active
      for (int i = 0; i < listeners.length; i++) {
        ((CallFeatureListener)listeners[i]).onFlagChanged(buildEvent(), connectPending);
      }

    // Cleared after each run, so a pending connect is reported with at most one activation.
    connectPending = false;
  }

  // ---------------------------------------------------------

  public void dispatchFlag(boolean flag) {
    Listener[] listeners = callFeatureListeners.getListeners(CallFeatureListener.class);

    for (int i = 0; i < listeners.length; i++) {
      ((CallFeatureListener)listeners[i]).onFlagChanged(buildEvent(), flag);
    }
  }

  // onCallInfo(): updates the call information of the call object
  void onCallInfo(
    CallDirection callType,
    StringPair origin,
    StringPair destination,
    StringPair localChannel,
    StringPair remoteChannel,
    CallId mode,
    AuthLevel status) {
    // Compares each field with the call object and sets only those that differ; if any changed,
    // the call is recorded in history and changed() fires once.
    boolean listenersUpdated = false;

    if (!callObject.getLineState().equals(callType)) {
      callObject.setLineState(callType);
      listenersUpdated = true;
    }

    if (!callObject.getCallStatus().equals(status)) {
      callObject.setCallStatus(status);
      listenersUpdated = true;
    }

    if (!callObject.getCallMode().equals(mode)) {
      callObject.setCallMode(mode);
      listenersUpdated = true;
    }

    // CallStatus takes destination before origin, matching its constructor's parameter order.
    CallStatus callInfo = new CallStatus(callType, destination, origin);

    if (!callInfo.equals(callObject.getCallInfo())) {
      callObject.setCallInfo(callInfo);
      listenersUpdated = true;
    }

    if (!remoteChannel.equals(callObject.getRemoteChannel())) {
      callObject.setRemoteChannel(remoteChannel);
      listenersUpdated = true;
    }

    if (!localChannel.equals(callObject.getLocalChannel())) {
      callObject.setLocalChannel(localChannel);
      listenersUpdated = true;
    }

    if (listenersUpdated) {
      // Display State in Call History
      callHistory.addCall(
        new Integer(callReason.getId()),
        callState,
        callObject,
        callLine.getLineIndex(),
        callLine.getName(),
        callLine.getDisplayName(),
        callLine.getLineCount());
      callObject.changed();
    }

    // If there is a pending name and number, pass them on now
    if (!pendingName.equals("")) {
      // The refused name is retried once; the result is ignored and the pending pair is cleared
      // either way.
      callHistory.checkAccess(
        new Integer(callReason.getId()),
        callLine.getLineIndex(),
        pendingName,
        pendingNumber,
        callLine.getName());
      pendingName = "";
      pendingNumber = "";
    }
  }

  // ---------------------------------------------------------

  // onFlag(): updates the call group and the held flag of the call

  void onFlag(boolean flag) {
    // true gives SELECTED; false gives UNSPECIFIED in IDLE, ALERTING or OUTGOING and USER
    // otherwise. E.g. false while CONNECTED gives USER.
    if (flag)
      typeOfCallGroup = CallGroup.SELECTED;
    else if (callState.equals(CallState.IDLE) ||
     callState.equals(CallState.ALERTING) || callState.equals(CallState.OUTGOING))
       typeOfCallGroup = CallGroup.UNSPECIFIED;
    else
      typeOfCallGroup = CallGroup.USER;
    callObject.setHeld(flag);
    callObject.changed();
  }

  // ---------------------------------------------------------
  //onAddress(): sets the auth level as the pending status of the call object

  void onAddress(AuthLevel status) {
    callObject.setPendingStatus(status);
    callObject.changed();
  }

  // ---------------------------------------------------------
  void onLabel(String text) {
    // Stored so addCallLine can replay the text to a listener added later.
    displayText = text;

    Listener[] listeners = callFeatureListeners.getListeners(CallFeatureListener.class);

    for (int i = 0; i < listeners.length; i++) {
      ((CallFeatureListener)listeners[i]).onTextChanged(buildEvent(), text);
    }
  }

  // ---------------------------------------------------------
  void onNameChange(String displayName, String displayNumber) {
    boolean displayed = false;
    // If call history refuses the name, only the latest pair is kept for onCallInfo to retry;
    // otherwise the call is recorded with its current state.
    displayed =
      callHistory.checkAccess(
        new Integer(callReason.getId()),
        callLine.getLineIndex(),
        displayName,
        displayNumber,
        callLine.getName());

    if (!displayed) {
      this.pendingName = displayName;
      this.pendingNumber = displayNumber;
    } else
      callHistory.addCall(
        new Integer(callReason.getId()),
        callState,
        callObject,
        callLine.getLineIndex(),
        callLine.getName(),
        callLine.getDisplayName(),
        callLine.getLineCount());
  }

  // ---------------------------------------------------------

  void onNumberChange(String storedPassword, String verifyPassword) {
    // Passes the two values to call history; the session keeps no state from them.
    callHistory.checkPassword(
      new Integer(callReason.getId()),
      storedPassword,
      verifyPassword);
  }

  // ---------------------------------------------------------

  void onLines(SelectableItem[] status) {
    // Stored before dispatch so addCallLine replays the same items to later listeners.
    statusList.setStatuses(status);
    dispatchStatus(status);
  }

  // ---------------------------------------------------------

  void onReset() {
    Listener[] listeners = callFeatureListeners.getListeners(CallFeatureListener.class);

    for (int i = 0; i < listeners.length; i++) {
      ((CallFeatureListener)listeners[i]).onReset(buildEvent());
    }
  }

  // ---------------------------------------------------------

  public void onKey(char value) {
    // Like onKeyCode, listeners see the key only while OFFHOOK, but nothing is sent to the
    // profile.
    if (callState.equals(CallState.OFFHOOK)) {
      Listener[] listeners = callFeatureListeners.getListeners(CallFeatureListener.class);

      for (int i = 0; i < listeners.length; i++) {
        ((CallFeatureListener)listeners[i]).onKeyPressed(buildEvent(), value);
      }
    }
  }

  // ---------------------------------------------------------

  void startCall(CallHandle callReason) {
    // Rebuilds per-call state for a new call: status list, started timer, a new call object wired
    // back to this session, and dialing and initialized set. The line, sinks, hook switch,
    // listeners, display text and pending name are not reset.
    dialing = true;
    initialized = true;

    // The old list is emptied before it is replaced.
    if (statusList != null)
      statusList.clear();
    statusList = new CallStatusList();
    statusList.init();
    callTimer.start();
    this.callReason = callReason;
    callObject = new CallAgentCall("Call-" + callId);
    callObject.setListener(this);
    callObject.setManager(this);
    callObject.setTimer(callTimer);
    // Every call starts IDLE, so the first applyCallState takes the leaving-IDLE branch.
    callState = CallState.IDLE;
    typeOfCallGroup = CallGroup.UNSPECIFIED;// Set Call Group
    localActive = false;// Call Line is inactive
    parentListener = null;
  }

  // ---------------------------------------------------------

  void resetCall() {
    // Restarts with the same reason, then sends an empty status array to the listeners.
    startCall(callReason);
    onLines(new SelectableItem[0]);
  }

  // ---------------------------------------------------------
  // endCall is the method to free resources used by the callsession
  // ---------------------------------------------------------
  void endCall() {
    // Runs once per startCall. Order matters: updateCallState and resetCall still need the
    // listeners, the line and the status list, which are dropped afterwards.
    if (initialized) {
      updateCallState(CallState.IDLE);

      // resetCall sets dialing and initialized back to true through startCall; the next two lines
      // set both to false.
      resetCall();
      initialized = false;
      dialing = false;
      callFeatureListeners.unregisterClass(CallFeatureListener.class);
      statusList.clear();
      statusList = null;
      callLine.getSinkManager().unregister(stateHandle);
      callLine.getSinkManager().unregister(appHandle);// Free listeners
      
      // The flag is cleared before the reservation is released, and its sink is unregistered so no
      // reservation callbacks arrive later.
      if (hookSwitch!=null) {// Free resources
        hookSwitch.setFlag(false);
        hookSwitch.detachAndRelease();
        hookSwitch = null;
        callLine.getSinkManager().unregister(hookSwitchHandle);
        hookSwitchHandle = null;
      }
    }
  }

  // ---------------------------------------------------------
  // toggleHook: while the call is active, offers the end feature and
  // reserves the hook switch; otherwise ends the call
  // ----------------------------------------------------------
  void toggleHook() {
    // With dialing off, a later END or hook switch feature in setChannel ends the call.
    dialing = false;

    if (callState.isActive()) {
      onLabel(
        L10NStrings.getString(343));

      // First slot null, second a selected copy of END; onLines stores and dispatches the pair.
      SelectableItem[] status = { null, 
        (SelectableItem)
          CallFeature.END.copy()
      };
      status[1].setSelected(true);
      onLines(status);

      // An earlier reservation is released first, so at most one hook switch reservation is held.
      if (hookSwitch!=null) {
        hookSwitch.setFlag(false);
        hookSwitch.detachAndRelease();
        callLine.getSinkManager().unregister(hookSwitchHandle);
      }
      hookSwitch =
        SystemManager.getItem("onhookswitch").reserve(
          this,
          11);
      // Registered so the reservation callbacks onExpired and onStateChanged reach this session.
      hookSwitchHandle =
        (ReservationNotifier)
        callLine.getSinkManager().register(
          new MessageSinkAdapter(this), ReservationListener.family);
      hookSwitch.setFlag(true);

      // Called after the hook switch is reserved and its flag set.
      CallAgent.getInstance().update();
    } else
      endCall();
  }

  // Call Info methods
  // ---------------------------------------------------------
  CallGroup getMediaMode() {
    return typeOfCallGroup;
  }

  // ---------------------------------------------------------

  public CallState getCallState() {
    return callState;
  }

  // ---------------------------------------------------------

  CallPriority getCallInfo() {
    return callObject.getPriority();
  }

  // ---------------------------------------------------------

  boolean isConnected() {
    // Returns the call object's mute flag; isHeld delegates here.
    return callObject.isMuted();
  }

  // ---------------------------------------------------------

  CallHandle getCallReason() {
    return callReason;
  }

  CallTimer getCallHistory() {
    return callTimer;
  }

  // ---------------------------------------------------------

  public void onReserved(Reservation res, Resource sender) {
  }

  // ---------------------------------------------------------

  public void onReleased(Reservation res, Resource sender) {
  } // Not used

  // ---------------------------------------------------------

  public void onExpired(Reservation res, Resource sender) {// hands the app event sender to the hook switch
    // Resources with any other name are ignored.
    if (sender.getName().equals("onhookswitch"))
      ((MediaResource) sender).setEventSender(appHandle);
  }

  // ---------------------------------------------------------

  public void onStateChanged(Reservation res, Resource sender, boolean ignored)// release hookSwitch when resource state change
    {
    // A state change on the hook switch resets it and releases the reservation.
    if (sender.getName().equals("onhookswitch")) {
      ((MediaResource) sender).reset();
      res.release();
    }
  }

  // ---------------------------------------------------------

  // Tagged Methods
  public int getDisplayName() {
    return callReason.getId();
  }

  // ---------------------------------------------------------

  public boolean hasLowerPriority(cip.util.Tagged tagged) {
    // Only another CallSession compares; any other Tagged gives false. When both are in the USER
    // group, state weight is subtracted, leaving group code, priority level and duration.
    if (tagged.getClass() == CallSession.class) {
      CallSession other = (CallSession) tagged;
      int priority = getPriority();
      int otherPriority = other.getPriority();

      if (typeOfCallGroup.equals(CallGroup.USER) &&
        other.getMediaMode().equals(CallGroup.USER)) {
        priority -= getCallState().getWeight();
        otherPriority -= other.getCallState().getWeight();
      }

      // E.g. both USER with equal codes, this level 2 at 10 s and the other level 3 at 5 s: 12 < 8
      // is false, so this call is not lower.
      return (priority < otherPriority);
    } else
      return false;
  }

  // ---------------------------------------------------------

  int getPriority() {
    // Duration in seconds keeps growing, so an older call ranks higher. E.g. code 1, level 2,
    // weight 3, 40 s gives 46.
    return getMediaMode().getCode() + 
    getCallInfo().getPriorityLevel() + 
    getCallState().getWeight() + 
    callTimer.getDurationSeconds();
  }

  // ---------------------------------------------------------

  public void toXml(SafeFileWriter out) {
    // All writing is done by CallInfoXmlWriter built on this session.
    new CallInfoXmlWriter(this).toXml(out);
  }

  // ---------------------------------------------------------

  public CallState getCurrentState() {
    return callState;
  }

  // ---------------------------------------------------------

  public boolean isConnectPending() {
    return connectPending;
  }

  // ---------------------------------------------------------
  // The names the line (cip.callagent.Line) and the agent call the session by.

  void begin(CallHandle handle) { startCall(handle); }

  boolean isHeld() { return isConnected(); }

  /**
   * The held argument becomes applyCallState's isMuted parameter.
   */
  void updateCallState(CallState state, boolean held, CallPriority priority) { applyCallState(state, held, priority); }

  void reset() { resetCall(); }

  void end() { endCall(); }

  /**
   * True only between a feature chosen while dialing and the next applyCallState, which clears it.
   */
  boolean isInitiated() { return isConnectPending(); }

  void notifyToggle(boolean flag) { dispatchFlag(flag); }

  CallTimer getTimers() { return getCallHistory(); }

  public void invokeFeature(Feature feature, int action) { setChannel(feature, action); }

  /** The agent's name of invokeFeature. */
  void handleFeature(Feature feature, int action) { setChannel(feature, action); }

  public CallState getState() { return getCallState(); }

  CallPriority getPriorityLevel() { return getCallInfo(); }

  CallHandle getCallTrigger() { return getCallReason(); }

  /** The state the call began in: a call that came in rang in. */
  CallState getOriginalState() {
    // A null call object gives the current state. The direction is compared by identity.
    return callObject != null && callObject.getLineState() == CallDirection.INBOUND ? CallState.RINGIN : callState;
  }

  /** The agent's name of getCallState: what a dial on this call is sent with. */
  CallState getCallData() { return getCallState(); }

  // ---------------------------------------------------------
  // The session's parts as the call info XML elements read them.

  static CallState getCallInfo(CallSession s) { return s.callState; }

  static CallAgentCall localActive(CallSession s) { return s.callObject; }

  static CallHandle mediaOf(CallSession s) { return s.callReason; }

  /**
   * Returns the state's text from toString, not the state object.
   */
  static String callObject(CallSession s) { return s.callState.toString(); }

  static CallStatus infoOf(CallSession s) { return s.callObject.getCallInfo(); }

  static CallTimer statusList(CallSession s) { return s.callTimer; }

  static CallStatusList stateHandle(CallSession s) { return s.statusList; }

  static CallPriority priorityOf(CallSession s) { return s.callObject.getPriority(); }

  // The names the input manager (cip.userio.InputManager, answer key) calls a call by.

  /** The call's cause (= getDisplayName(), the call reference id). */
  public int getCallCause() { return getDisplayName(); }

  /** A feature (answer, resume, ...) invoked on this call (= setChannel). */
  public void dispatchFeature(Feature feature, int action) { setChannel(feature, action); }
}
