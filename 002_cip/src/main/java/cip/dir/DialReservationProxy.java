/*
 * Reserves the off-hook switch and the line so that going off hook or pressing a line key dials
 * the stored dial string. It also reports each call-state result back to its DialReservationOwner.
 * start reserves both resources, activates them and registers with the call agent; the reservation
 * callbacks attach listeners when a resource is granted and detach them when its state changes.
 * suspend and resume toggle both reservations, and release deactivates or closes them and
 * unregisters from the call agent. The owner replaces the dial string through setDialString when
 * its selection changes.
 */
package cip.dir;

import cip.app.Feature;
import app.FeatureListener;
import app.FeatureMessageSink;
import cip.callagent.CallAgentService2;
import cip.callagent.CallDirection;
import cip.callagent.CtiResult;
import cip.callagent.CallFeature2;
import cip.callagent.CallStatus;
import cip.callagent.CallStateListener;
import cip.callagent.CallStateDispatcher;
import cip.callagent.CallAgentStatusProxy;
import cip.callagent.CallModeType;
import cip.callagent.CallState;
import cip.callui.CallResource;
import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentFeature;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.mmgr.MediaResource;
import cip.service.BusyLineComponentFactory;
import cip.service.MenuEntry;
import cip.system.ReservationListener;
import cip.system.Proxy;
import cip.system.Reservation;
import cip.system.MessageSinkAdapter;
import cip.system.Resource;
import cip.system.SystemManager;

public class DialReservationProxy implements FeatureListener, CallStateListener, ReservationListener {
  private Reservation offHookHandle;
  private Reservation lineHandle;

  /**
   * Passed to BusyLineComponentFactory when a connected busy line opens a new step.
   */
  private ApplicationProxy componentContext;
  /**
   * While true, onStateChanged resets the handles but keeps them open for resume.
   */
  private boolean suspended = false;

  private CallAgentStatusProxy callListener;
  private CallAgentService2 callAgent;
  private final DialReservationOwner applicationProxy;

  private CallResource lineResource;
  private Proxy lineRequest;
  /**
   * Feature-listener handle given to the off-hook switch and to the line's acquire, so both
   * resources deliver feature events to featureChanged.
   */
  private Proxy offHookRequest;

  /**
   * Digits used by hook and line events; null until setDialString is called.
   */
  private String dialString;

  /**
   * Feature ids the line is acquired with in onReserved. The table is static, so the five-argument
   * constructor overwrites it for every instance, and a longer array raises
   * IndexOutOfBoundsException.
   */
  private static final int featureIds[] = {0, 2013, 2014, 2015, 2016, 2017, 2018, 2019, 2020, 2021, 2022, 2023, 2024, 2025, 2026, 2027, 2028, 2029, 2030, 2031, 2032, 2033, 2034, 2035, 2036, 2037, 2038, 2039, 2040, 2041, 2042, 2043, 2044, 2045, 2046, 2047, 2048, 2089, 2090, 2091, 2092, 2093, 2094, 2095, 2096, 2097, 2098, 2099, 2100, 2101, 2102, 2103, 2104, 2105, 2106, 2107, 2108};

  /**
   * Ids set on the speaker and headset while the off-hook switch is granted, and cleared when its
   * state changes.
   */
  private int speakerId = 2049;
  private int headsetId = 2050;

  public DialReservationProxy(DialReservationOwner applicationProxy, ApplicationProxy context) {
    this.applicationProxy = applicationProxy;
    componentContext = context;
  }

  public DialReservationProxy(DialReservationOwner applicationProxy, int[] featureIds, int speakerId, int headsetId, ApplicationProxy context) {
    this(applicationProxy, context);
    System.arraycopy(featureIds, 0, DialReservationProxy.featureIds, 0, featureIds.length);
    this.speakerId = speakerId;
    this.headsetId = headsetId;
  }

  /**
   * Order matters. The line is reserved through the reservation handle acquired just before it.
   * Both reservations are activated only after the feature handle exists, because onReserved hands
   * that handle to the resources.
   */
  public void start() {
    // Request the off-hook switch and line resources
    offHookHandle = SystemManager.getResource("offhookswitch").reserve(this, 15);

    lineRequest = applicationProxy.acquire(ReservationListener.family, new MessageSinkAdapter(this));
    lineResource = (CallResource)SystemManager.getResource("resource.line");
    lineHandle = lineResource.reserve((ReservationListener)lineRequest, 15);
    offHookRequest = applicationProxy.acquire(FeatureListener.FAMILY, new FeatureMessageSink(this));

    lineHandle.setActive(true);
    offHookHandle.setActive(true);

    callListener = (CallAgentStatusProxy)applicationProxy.acquire(CallStateListener.family, new CallStateDispatcher(this));
    // The class is loaded at most once and reused for both the service lookup and the interface
    // request.
    callAgent = (CallAgentService2)SystemManager.getService(callAgentClass == null ? (callAgentClass = loadClass("cip.callagent.CallAgentService2")) : callAgentClass).getInterface(callAgentClass == null ? (callAgentClass = loadClass("cip.callagent.CallAgentService2")) : callAgentClass);
    callAgent.addListener(callListener);
  }

  public void release() {
    // suspended is cleared first, so a later onStateChanged closes the handles instead of only
    // resetting them.
    suspended = false;
    // If either handle is active, this only deactivates both (onStateChanged then closes them).
    // Otherwise it closes both and releases the two listener handles.
    if(offHookHandle.isActive() || lineHandle.isActive()) {
      deactivate();
    } else {
      if(!offHookHandle.isActive())
        offHookHandle.close();
      if(!lineHandle.isActive()) {
        lineHandle.close();
        applicationProxy.release(offHookRequest);
        applicationProxy.release(lineRequest);
      }
    }
    // Runs on both paths, so call-state events stop after release; release must follow start.
    callAgent.removeListener(callListener);
    applicationProxy.release(callListener);
  }

  private void deactivate() {
    offHookHandle.setActive(false);
    lineHandle.setActive(false);
  }

  /**
   * Marks the proxy suspended before deactivating, so onStateChanged keeps the handles open for
   * resume.
   */
  public void suspend() {
    suspended = true;
    deactivate();
  }

  /**
   * Clears suspended and reactivates both reservations in the same order as start.
   */
  public void resume() {
    suspended = false;
    lineHandle.setActive(true);
    offHookHandle.setActive(true);
  }

  //=================================
  // ApplicationListener methods
  //=================================
  /** The reservation system grants a reservation under this name (cip.system.Reservation). */
  public void onExpired(Reservation requestID, Resource resource) {
    // An expired reservation is handled exactly like a new grant and rewires the listeners.
    onReserved(requestID, resource);
  }

  public void onReleased(Reservation requestID, Resource resource) {
  }

  /**
   * An off-hook grant routes the switch's feature events through the feature handle and tags the
   * speaker and headset with their ids. A line grant acquires the line with the feature id table.
   * Other resource names are ignored.
   */
  public void onReserved(Reservation requestID, Resource resource) {
    if(resource.getName().equals("offhookswitch")) {
      ((MediaResource)resource).setListener((FeatureListener)offHookRequest);
      ((MediaResource)SystemManager.getResource("speaker")).setFeatureId(speakerId);
      ((MediaResource)SystemManager.getResource("headset")).setFeatureId(headsetId);
    } else if(resource.getName().equals("resource.line")) {
      ((CallResource)resource).acquire((FeatureListener)offHookRequest, featureIds);
    }
  }

  /**
   * Undoes onReserved for the named resource and resets its handle. The handle is closed, and for
   * the line the two listener handles are released, only when not suspended.
   */
  public void onStateChanged(Reservation requestID, Resource resource, boolean success) {
    if(resource.getName().equals("offhookswitch")) {
      ((MediaResource)SystemManager.getResource("speaker")).clearFeatureId();
      ((MediaResource)SystemManager.getResource("headset")).clearFeatureId();
      ((MediaResource)resource).clearListener();
      offHookHandle.reset();
      if(!suspended)
        offHookHandle.close();
    } else if(resource.getName().equals("resource.line")) {
      ((CallResource)resource).release();
      lineHandle.reset();
      if(!suspended) {
        lineHandle.close();
        applicationProxy.release(offHookRequest);
        applicationProxy.release(lineRequest);
      }      
    }
  }

  //=================================
  // FeatureListener methods
  //=================================
  public void featureChanged(Feature requestID, int state) {
    Object data = requestID.getData();

    if(data != null && data.getClass() == (callFeatureClass == null ? (callFeatureClass = loadClass("cip.callagent.CallFeature2")) : callFeatureClass))
      placeCall(((CallFeature2)data).getLineNumber(), dialString);
    else if(requestID.getClass() == (hookSwitchFeatureClass == null ? (hookSwitchFeatureClass = loadClass("cip.mmgr.HookSwitchFeature")) : hookSwitchFeatureClass))
      transmitDigits(dialString);
  }

  //=================================
  // CallFeatureListener methods
  //=================================
  public void onCallStateChanged(CtiResult event, CallStatus info, CallState state, String id) {
    // OK releases the owner's focus. BUSY on a connected call opens a busy-line step, and on any
    // other state it hands the event back to the agent. BUSY_RESPONSE shows the unavailable
    // message, and other results are ignored.
    if(event.equals(CtiResult.OK))
      applicationProxy.onCancel();
    else if(event.equals(CtiResult.BUSY)) {
      if(state == CallState.CONNECTED) {
        ComponentFeature feature = new ComponentFeature("", false, 0, null);
        String label = labelFor(info);
        MenuEntry entry = new MenuEntry(dialString, id, false);
        BusyLineComponentFactory factory = new BusyLineComponentFactory();
        ChildRef ref = factory.create(entry, MessageCatalog.CONNECTED_FORMAT.format(label), componentContext, feature);

        applicationProxy.openStep(ref);
      } else {
        // The outcome passed is null, and the agent is looked up again rather than taken from
        // callAgent.
        CallModeType outcome = null;
        CallAgentService2 agent = (CallAgentService2)SystemManager.getService(callAgentClass == null ? (callAgentClass = loadClass("cip.callagent.CallAgentService2")) : callAgentClass).getInterface(callAgentClass == null ? (callAgentClass = loadClass("cip.callagent.CallAgentService2")) : callAgentClass);

        agent.handleCallEvent(id, dialString, outcome);
      }
    } else if(event.equals(CtiResult.BUSY_RESPONSE)) {
      applicationProxy.showUnavailableMessage();
    }
  }

  public void dialUri(String uri, String serviceId, int keepFocus) {
    // Builds and writes the message only when debug logging is enabled.
    if(DirectoryLog.isEnabled(LogLevel.DEBUG))
      DirectoryLog.logger.log(getClass().getName(), "?", new StringBuffer().append("DialReservationProxy::dialUri").append("--(dialString:").append(uri).append("externalAppId:").append(serviceId).append(",useExternalAppUI:").append(keepFocus).append(")\n").toString());

    callAgent.startExternalAppCall(uri, serviceId, keepFocus);
  }

  public void sendDigitsUri(String digits, String serviceId, int setFocus) {
    if(DirectoryLog.isEnabled(LogLevel.DEBUG))
      DirectoryLog.logger.log(getClass().getName(), "?", new StringBuffer().append("DialReservationProxy::sendDigitsUri").append("--(dialString:").append(dialString).append("externalAppId:").append(serviceId).append(",audibleFeedback:").append(setFocus).append(")\n").toString());

    callAgent.sendExternalDigits(digits, serviceId, setFocus);
  }

  /**
   * Hands the digits to the call agent unchanged; requires start to have run.
   */
  public void transmitDigits(String digits) {
    callAgent.dialExternal(digits);
  }

  /**
   * Dials the number of the selected entry (as transmitDigits; the list view's name for it).
   */
  public void selectNumber(String digits) {
    transmitDigits(digits);
  }

  public void connectCall(String id, String serviceId) {
    // serviceId goes first and id second.
    callAgent.dialToAddress(serviceId, id);
  }

  /**
   * parameter is the line index given to dialAtIndex.
   */
  public void placeCall(int parameter, String id) {
    callAgent.dialAtIndex(parameter, id);
  }

  public void setDialString(String string) {
    dialString = string;
  }

  /**
   * Uses the destination for outbound calls and the origin otherwise, taking the second part when
   * non-empty, else the first. Example: an inbound call with origin ("Front desk", "") gives the
   * inbound format applied to "Front desk".
   */
  private String labelFor(CallStatus info) {
    String string = "";
    String name;

    if(info.callType.equals(CallDirection.OUTBOUND)) {
      string = info.destination.second;
      name = info.destination.first;
    } else {
      string = info.origin.second;
      name = info.origin.first;
    }

    if(string.equals("")) {
      if(info.callType.equals(CallDirection.OUTBOUND))
        string = MessageCatalog.OUTBOUND_FORMAT.format(name);
      else
        string = MessageCatalog.INBOUND_FORMAT.format(name);
    } else {
      if(info.callType.equals(CallDirection.OUTBOUND))
        string = MessageCatalog.OUTBOUND_FORMAT.format(string);
      else
        string = MessageCatalog.INBOUND_FORMAT.format(string);
    }

    return string;
  }

  /**
   * Adds the call-state handle again; callAgent and callListener exist only after start.
   */
  public void registerListener() {
    callAgent.addListener(callListener);
  }

  /**
   * A missing class is rethrown as NoClassDefFoundError.
   */
  static Class loadClass(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Classes cached by loadClass on first use and shared by all instances.
   */
  static Class callAgentClass;
  static Class callFeatureClass;
  static Class hookSwitchFeatureClass;
}
