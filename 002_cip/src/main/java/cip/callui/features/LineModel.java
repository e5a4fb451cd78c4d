/*
 * LineModel keeps one phone line's calls as child views in a hashtable keyed by "Call-<id>". It
 * rebuilds the visible list from the selected call indexes and sends features and digits to the
 * call agent of the opened child. onInitialize registers a timer callback and a call-event adapter
 * with the application proxy, then subscribes to the line and auto-select properties. It calls the
 * listener once by hand so current values apply at once. onTerminate undoes those registrations
 * and releases every call, while restoreView and exitDeferred switch the line status's view-active
 * flag. Most lookups assume openedChildName names a call held in callMap.
 */
package cip.callui.features;

import cip.app.Feature;
import cip.callagent.CallEventAdapter;
import cip.callagent.CallEvents;
import cip.callagent.CallFeature;
import cip.callagent.CallHandle;
import cip.callagent.CallListener;
import cip.callagent.CallRecord;
import cip.callagent.CallService;
import cip.callagent.CallState;
import cip.callagent.LineInfo;
import cip.callagent.LineProperty;
import cip.callui.CallUiLog;
import cip.callui.DialInputView;
import cip.callui.DialerEntry;
import cip.callui.InputModeProperty;
import cip.callui.ModelEventListener;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.ComponentParent;
import cip.comp.ListItem;
import app.ui.FeatureKeys;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.system.ListenerHandle;
import cip.system.QueueRequest;
import cip.system.StoreTask;
import cip.system.SystemManager;
import cip.system.Timer;
import cip.system.TimerListener;
import cip.text.ItemIterator;
import cip.text.ItemSource;
import cip.text.ObjectList;

import java.util.Hashtable;

public class LineModel extends ComponentModel implements ModelEventListener {
   private static final int minDelay = 100;
   private static final int callTimeout = 10000;
   private static final int noValue = -1;
   private ComponentParent parentModel;
   /**
    * Call ids whose views make up the displayed list, in display order; while null, updateCallList
    * leaves both lists untouched.
    */
   private Integer[] selectedIndexes;
   private final CallService callAgent;
   /**
    * Maps names built by buildCallName to DialInputView components; every by-name and by-handle
    * lookup in this class goes through it.
    */
   private Hashtable callMap;
   /**
    * Reused buffer that onFeatureData and onChildSelected clear and refill with the opened call's
    * number.
    */
   private StringBuffer statusBuffer = new StringBuffer(24);
   private ItemSource callList;
   private ListenerHandle callListener;
   private QueueRequest applicationListener;
   private Timer timer;
   /**
    * Name of a call to highlight on the next restoreView; emptied once sent, and also on
    * exitDeferred when auto-select is off.
    */
   private String pendingHighlight = "";
   /**
    * Reset to -1 together with lastCallTime in onTerminate and exposed through the getters below.
    */
   private int activeCallIndex = -1;
   private long lastCallTime = -1L;
   private int lineType;
   private int lineNumber;
   private InputModeProperty inputModeProperty;
   private boolean autoSelect = true;
   /**
    * A single listener instance is attached to both the line property and the auto-select
    * property, so it receives changes from each.
    */
   private IPropertyListener propertyListener = new PushHandler(this, null);
   private boolean deferred2 = true;

   public LineModel(CallService callAgent, LineInfo lineInfo, ComponentFeature componentFeature, ComponentParent parentModel) {
      super(buildLineName(lineInfo.getLineNumber()), componentFeature);
      this.parentModel = parentModel;
      this.lineNumber = lineInfo.getLineNumber();
      this.lineType = lineInfo.getCallIndex();
      this.callMap = new Hashtable();
      this.callList = new ObjectList();
      // The title falls back to the directory number when the label is null or empty, e.g. label
      // "" with number "2001" gives title "2001".
      if(lineInfo.getLabel() != null && !lineInfo.getLabel().equals("")) {
         this.setTitle(lineInfo.getLabel());
      } else {
         this.setTitle(lineInfo.getDirectoryNumber());
      }

      this.callAgent = callAgent;
   }

   /**
    * Compares by identity (==), not equals, so only the same feature instance counts; a null
    * feature array yields false.
    */
   private boolean containsFeature(DialerEntry entry, CallFeature feature) {
      Feature[] features = entry.getFeatures();
      boolean found = false;
      if(features != null) {
         for(int i = 0; !found && i < features.length; ++i) {
            if(feature == features[i]) {
               found = true;
            }
         }
      }

      return found;
   }

   /**
    * Does nothing when the opened child has no entry, and the index argument is not used.
    */
   public final void applyFeature(Feature feature, int index) {
      DialerEntry entry = this.findCallViewById(this.openedChildName);
      if(entry != null) {
         boolean invalidEndCall = false;
         // END is blocked, and only logged at debug, when the opened entry does not list END among
         // its own features.
         if(feature.equals(CallFeature.END) && !this.containsFeature(entry, (CallFeature)feature)) {
            invalidEndCall = true;
            if(CallUiLog.isEnabled(LogLevel.DEBUG)) {
               CallUiLog.logger.debug(this.toString(), "featureInvoked", String.valueOf((new StringBuffer("feature=")).append(feature.toString()).append(" line=").append(this.lineNumber).append(" highlited=").append(this.openedChildName).append(" invalidEndCall=").append(invalidEndCall)));
            }
         }

         if(!invalidEndCall) {
            // The feature goes to the opened entry's own call agent, not the line's callAgent,
            // always with argument 0.
            entry.getCallAgent().invokeFeature(feature, 0);
            Object data = feature.getData();
            if(data != null) {
               // Input-mode features also switch the shared input mode property (1 on, 0 off),
               // commit it and refresh the opened call view so it shows the new mode.
               if(data.equals(FeatureKeys.ENABLE_INPUT_MODE)) {
                  this.inputModeProperty.setMode(1);
                  this.inputModeProperty.commit();
                  this.getCall(this.openedChildName).refresh();
               } else if(data.equals(FeatureKeys.DISABLE_INPUT_MODE)) {
                  this.inputModeProperty.setMode(0);
                  this.inputModeProperty.commit();
                  this.getCall(this.openedChildName).refresh();
               }
            }
         }
      }

   }

   protected final void handleUnknown(int event, Object source, Object data) {
      switch(event) {
      // For this event the data must be a CallFeature; after applying it, the inactivity timeout
      // is pushed back. Every other event is ignored.
      case 3145763:
         CallFeature feature = (CallFeature)data;
         this.applyFeature(feature, 0);
         this.deferInteraction();
         return;
      default:
      }
   }

   private void updateCallList() {
      // Builds the new list by looking up each selected index in callMap, so list order follows
      // selectedIndexes.
      ItemSource newList = new ObjectList();
      if(this.selectedIndexes != null) {
         for(int i = 0; i < this.selectedIndexes.length; ++i) {
            newList.add(this.callMap.get(buildCallName(this.selectedIndexes[i].intValue())));
         }

         this.callList = newList;
         ItemSource currentList = this.getList().getItems();
         // callList is always replaced, but setList runs only when the names differ, so an
         // identical list does not reset the view.
         if(this.callListChanged(currentList, newList)) {
            this.setList(newList);
            if(CallUiLog.isEnabled(LogLevel.DEBUG)) {
               StringBuffer message = new StringBuffer("<== Line Model: ");
               message.append(this.getName());
               message.append(" Call List Changed");
               if(CallUiLog.accepts(message.toString())) {
                  CallUiLog.logger.debug(this.getClass().getName(), "?", message.toString());
               }
            }
         }
      }

   }

   /**
    * Sizes are checked first, then keys pair by pair ignoring case, so ["Call-1","Call-2"] against
    * ["call-1","Call-2"] counts as unchanged while a swapped order counts as changed. Both lists
    * must hold DialInputView items.
    */
   private boolean callListChanged(ItemSource oldList, ItemSource newList) {
      if(oldList.size() != newList.size()) {
         return true;
      } else {
         ItemIterator oldItems = oldList.iterator();
         ItemIterator newItems = newList.iterator();

         while(oldItems.hasNext()) {
            ListItem oldItem = (DialInputView)oldItems.next();
            ListItem newItem = (DialInputView)newItems.next();
            if(!oldItem.getKey().equalsIgnoreCase(newItem.getKey())) {
               return true;
            }
         }

         return false;
      }
   }

   protected final void onInitialize() {
      // The timer callback is registered first because startTimer later hands applicationListener
      // to the Timer.
      this.applicationListener = (QueueRequest)this.getApplicationProxy().register(TimerListener.TYPE, new StoreTask(new TimerCallback(this, null)));
      this.callListener = this.getApplicationProxy().register(CallEvents.TYPE, new CallEventAdapter(new CallEventHandler(this, null)));
      // The proxy handle returned for the call-event adapter is the object added to and later
      // removed from the call agent.
      this.callAgent.addListener((CallListener)this.callListener);

      try {
         Property lineProperty = SystemManager.getPropertyManager().getProperty(LineProperty.keyFor(this.lineNumber));
         lineProperty.addListener(this.propertyListener);
         // Calling the listener directly applies the property's current value without waiting for
         // a change.
         this.propertyListener.propertyChanged(lineProperty);
      } catch (PropertyException e) {
         // A failure on the line property is logged at INFO and one on auto-select at ERROR;
         // neither stops initialization.
         if(CallUiLog.isEnabled(LogLevel.INFO)) {
            CallUiLog.logger.info(this.getClass().getName(), "?", e.getMessage());
         }
      }

      this.inputModeProperty = (InputModeProperty)SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode");

      try {
         Property autoSelectProperty = SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.autocallselect");
         autoSelectProperty.addListener(this.propertyListener);
         this.propertyListener.propertyChanged(autoSelectProperty);
      } catch (PropertyException e) {
         if(CallUiLog.isEnabled(LogLevel.ERROR)) {
            CallUiLog.logger.error(this.getClass().getName(), "?", e.getMessage());
         }
      }

   }

   protected final void onTerminate() {
      this.activeCallIndex = -1;
      this.lastCallTime = -1L;
      // Calls are released while callMap still holds them, since clearCalls walks its keys; only
      // then are the map and list emptied.
      this.clearCalls();
      this.callMap.clear();
      this.callList.clear();
      if(this.timer != null) {
         this.timer.cancel();
         // Nulled so a later startTimer builds a new Timer instead of rescheduling the cancelled
         // one.
         this.timer = null;
      }
      this.getApplicationProxy().unregister(this.applicationListener);
      this.getApplicationProxy().unregister(this.callListener);
      this.callAgent.removeListener((CallListener)this.callListener);

      try {
         SystemManager.getPropertyManager().removeListener(this.propertyListener, LineProperty.keyFor(this.lineNumber));
      } catch (PropertyException e) {
         if(CallUiLog.isEnabled(LogLevel.INFO)) {
            CallUiLog.logger.info(this.getClass().getName(), "?", e.getMessage());
         }
      }

      try {
         SystemManager.getPropertyManager().removeListener(this.propertyListener, "device.settings.config.vendorconfig.autocallselect");
      } catch (PropertyException e) {
         if(CallUiLog.isEnabled(LogLevel.ERROR)) {
            CallUiLog.logger.error(this.getClass().getName(), "?", e.getMessage());
         }
      }

   }

   public final void onChildChanged(int event, Object source, Object data) {
   }

   public final void onViewRequest(int event, Object source, Object data) {
   }

   public final void onHide() {
   }

   public final void onShow() {
   }

   protected final void restoreView() {
      // The pending highlight and call list are refreshed before the base view is restored, then
      // the line status is marked view-active.
      this.refreshHighlight(true);
      super.restoreView();
      this.proxyAttached = true;
      LineProperty lineProperty = (LineProperty)SystemManager.getPropertyManager().getProperty(LineProperty.keyFor(this.lineNumber));
      lineProperty.getStatus().setViewActive(true);
   }

   protected final void exitDeferred() {
      // Cancelled but kept, so the next startTimer reschedules this same Timer.
      if(this.timer != null) {
         this.timer.cancel();
      }

      if(!this.autoSelect) {
         this.pendingHighlight = "";
      }

      LineProperty lineProperty = (LineProperty)SystemManager.getPropertyManager().getProperty(LineProperty.keyFor(this.lineNumber));
      lineProperty.getStatus().setViewActive(false);
      // An empty list replaces the calls while the view is deferred; refreshHighlight rebuilds it
      // on restore.
      this.setList(new ObjectList());
      super.exitDeferred();
   }

   private void startTimer() {
      // waits out the rest of the 10 s since the last activity, at least 100 ms
      long delay = 10000L - (System.currentTimeMillis() - CallOverviewView.getActivityTime());
      delay = delay > 100L?delay:100L;
      if(this.timer != null) {
         // Example: activity 3000 ms ago gives a delay of 7000 ms, activity 12000 ms ago gives 100
         // ms. An existing timer is rescheduled, otherwise a new one is created that reports to
         // applicationListener.
         this.timer.schedule(delay, 1);
      } else {
         this.timer = new Timer(this.applicationListener, delay, 1, "LineModel");
      }

   }

   protected final void deferInteraction() {
      // Uses the full 10000 ms rather than the activity-based delay, and only when a timer already
      // exists.
      if(this.timer != null) {
         this.timer.reschedule(10000L);
      }

      this.deferUserInteraction();
   }

   protected final void attachChild(String name) {
      super.attachChild(name);
      // Assumes a view exists for the attached name. The line takes its status from the entry's
      // subtitle and its dynamic features from the entry's features.
      DialerEntry entry = this.findCallViewById(name);
      this.setStatus(this.createStatus(entry.getSubtitle()));
      this.setDynamicFeatures(entry.getFeatures());
      this.onCallOpened(name);
   }

   protected final void detachChild(String name) {
      super.detachChild(name);
      this.onCallClosed(name);
   }

   public final int getActiveCallIndex() {
      return this.activeCallIndex;
   }

   public final long getLastCallTime() {
      return this.lastCallTime;
   }

   public static final String buildLineName(int line) {
      return "Line-".concat(String.valueOf(String.valueOf(line)));
   }

   /**
    * Example: call 5 gives "Call-5"; these names are the callMap keys and what isSelectedCall
    * compares against.
    */
   protected static final String buildCallName(int call) {
      return "Call-".concat(String.valueOf(String.valueOf(call)));
   }

   public final CallState getLineState() {
      // With no opened child the line reports INACTIVE; otherwise it reports the opened entry's
      // state, which must exist.
      if(this.openedChildName != null && !this.openedChildName.equals("")) {
         DialerEntry entry = this.findCallViewById(this.openedChildName);
         return CallState.fromValue(entry.getState());
      } else {
         return CallState.INACTIVE;
      }
   }

   private void clearCalls() {
      // Works on a snapshot of the keys; the map itself is cleared afterwards by onTerminate.
      Object[] names = this.callMap.keySet().toArray();

      for(int i = 0; i < names.length; ++i) {
         String name = (String)names[i];
         this.closeCall(name);
      }
   }

   private void closeCall(String name) {
      // Removes the call handler from the entry's agent and from the application proxy before
      // releasing the view; unknown names are skipped.
      DialerEntry entry = this.findCallViewById(name);
      if(entry != null) {
         entry.getCallAgent().removeHandler(entry.getCallHandler());
         this.getApplicationProxy().unregister(entry.getCallHandler());
         DialInputView view = this.getCall(name);
         view.release();
      }

   }

   /**
    * The data and index are not used; only the status buffer is reset to the opened call's number.
    */
   protected void onFeatureData(Object data, int index) {
      DialerEntry entry = this.findCallViewById(this.openedChildName);
      String number = entry.getNumber();
      this.statusBuffer.setLength(0);
      this.statusBuffer.append(number);
   }

   protected void onChildSelected(String key) {
      DialerEntry entry = this.findCallViewById(this.openedChildName);
      String number = entry.getNumber();
      this.statusBuffer.setLength(0);
      this.statusBuffer.append(number);
      DialerEntry current = this.findCallViewById(this.openedChildName);
      // Only the first character of the key is sent as a digit, so the key must be non-empty.
      current.getCallAgent().sendDigit(key.charAt(0));
   }

   private void refreshHighlight(boolean restoring) {
      // A pending highlight is sent only while restoring; the call list is rebuilt on every call.
      if(restoring && !this.pendingHighlight.equals("")) {
         this.notifyHighliteThisToView(this.pendingHighlight);
         this.pendingHighlight = "";
      }

      this.updateCallList();
   }

   public boolean canAcceptInput() {
      return this.inputModeProperty.isActive();
   }

   protected final DialInputView findCall(CallHandle call) {
      return (DialInputView)this.callMap.get(buildCallName(call.id));
   }

   protected final DialInputView getCall(String name) {
      return (DialInputView)this.callMap.get(name);
   }

   protected final DialerEntry findCallViewFor(CallHandle call) {
      Component component = this.findCall(call);
      return component != null?(DialerEntry)component.getModel():null;
   }

   protected final DialerEntry findCallViewById(String name) {
      Component component = this.getCall(name);
      return component != null?(DialerEntry)component.getModel():null;
   }

   /**
    * Empty, non-final hooks; the line model itself does nothing on these events.
    */
   protected void onLineInfo(LineInfo lineInfo) {
   }

   protected void onCallState(CallHandle call, CallRecord record) {
   }

   protected void onCallOpened(String name) {
   }

   protected void onCallClosed(String name) {
   }

   protected final boolean isSelectedCall(CallHandle call) {
      // openedChildName must be non-null here, as it is compared against "Call-<id>".
      return this.openedChildName.equals(buildCallName(call.id));
   }

   public int getLineNumber() {
      return this.lineNumber;
   }
}
