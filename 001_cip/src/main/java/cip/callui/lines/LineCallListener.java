package cip.callui.lines;

import cip.app.Feature;
import cip.callagent.CallAgentListener;
import cip.callagent.CallAgentNotifier;
import cip.callagent.CallControlSink;
import cip.callagent.CallEventListener2;
import cip.callagent.CallEventSender;
import cip.callagent.CallFeature2;
import cip.callagent.CallFeatureListener;
import cip.callagent.CallKey;
import cip.callagent.IntegerArrayKey;
import cip.callui.CallInfo;
import cip.callui.CallLineWindow;
import cip.callui.DialerSpecFactory;
import cip.comp.ComponentContext;

import java.util.Hashtable;

/**
 * Receives the call agent's events for one line (LineModel subscribes it with
 * CallEventListener2.DISPATCHER): a call is offered with its control, becomes active or inactive
 * on the line, goes away; the line's ordered call ids, its status and its feature change.
 */
final class LineCallListener implements CallEventListener2 {
   private final LineModel owner;

   private LineCallListener(LineModel owner) {
      this.owner = owner;
   }

   /** A call exists: its window is made once, and the call sends its events to it. */
   public void onCallUpdate(CallKey key, CallAgentListener item) {
      String name = LineModel.callName(key.key);
      Hashtable calls = LineModel.getCallModels(this.owner);
      if (calls.get(name) != null) {
         return;
      }
      CallAgentNotifier call = (CallAgentNotifier) item;
      CallEventSender sender = (CallEventSender) this.owner.getApplicationProxy().subscribe(
            CallFeatureListener.FAMILY, new CallControlSink(new CallUpdater(this.owner, name)));
      CallInfo info = new CallInfo(name, call, sender, this.owner.getName(), LineModel.getLineIdOf(this.owner));
      CallLineWindow window = new CallLineWindow(name, (ComponentContext) DialerSpecFactory.INSTANCE, info);
      // the line's view hears the window's activation and opens the call on the line (enterChild)
      window.setHost(LineModel.getParentHost(this.owner));
      calls.put(name, window);
      call.addCallLine(sender);
   }

   /** The call went away (CallAgentPool.dispatchToAll): its window is closed and dropped. */
   public void onCallAnswered(CallKey key) {
      String name = LineModel.callName(key.key);
      if (LineModel.getCallModels(this.owner).get(name) != null) {
         LineModel.closeCallOf(this.owner, name);
         LineModel.getCallModels(this.owner).remove(name);
         LineModel.scheduleRefreshOf(this.owner);
      }
   }

   /** The call became active on the line: the line's view highlights it once the refresh runs. */
   public void onCallEnded(CallKey key) {
      LineModel.setPendingHighlight(this.owner, LineModel.callName(key.key));
      LineModel.scheduleRefreshOf(this.owner);
   }

   /** The call left the line's active calls. */
   public void onCallHeld(CallKey key) {
      LineModel.scheduleRefreshOf(this.owner);
   }

   /** The line's calls in their order: the list is rebuilt from these ids. */
   public void onFeatureChanged(IntegerArrayKey ids, boolean activate) {
      LineModel.setSelectedIndices(this.owner, ids.values);
      LineModel.rebuildCallListOf(this.owner);
   }

   /**
    * The line's status: up asks the overview to show this line (3145730); down has the overview
    * pick its line again if this one is shown (3145732), and else to show this one if it comes
    * first (3145730: a call ringing in on a line not shown); the weight (Line.computeLineWeight,
    * its top call's rank) marks the line as holding a call until onStop.
    */
   public void onStatus(boolean up, int weight, long time) {
      LineModel.setHighlightedIndex(this.owner, weight);
      LineModel.setLastUpdateTime(this.owner, time);
      LineModel.notifyParentModelOf(this.owner, up ? 3145730 : 3145732, this.owner, this.owner.getName());
      if (!up) {
         LineModel.notifyParentModelOf(this.owner, 3145730, this.owner, this.owner.getName());
      } else {
         // taken up by the user (off hook on it, its key): the call it takes up shows at once
         LineModel.flushHighlightOf(this.owner, true);
      }
   }

   /**
    * The line's own feature: its label, state and data; once it shows the line idle (after
    * onStop), the overview lets the line go.
    */
   public void featureChanged(Feature feature) {
      LineModel.setLabelOf(this.owner, feature.getLabel(), false);
      LineModel.setStateOf(this.owner, feature.getState(), false);
      LineModel.setDataOf(this.owner, feature, true);
      if (this.owner.getHighlightedIndex() == -1) {
         LineModel.notifyParentModelOf(this.owner, 3145732, this.owner, this.owner.getName());
      }
      if (feature instanceof CallFeature2) {
         this.owner.onLineUpdated((CallFeature2) feature);
      }
   }

   public void onStart() {
      LineModel.setActive(this.owner, true);
   }

   /** The line went idle (Line.notifyReset): it holds no call any more. */
   public void onStop() {
      LineModel.setActive(this.owner, false);
      LineModel.setHighlightedIndex(this.owner, -1);
   }

   LineCallListener(LineModel owner, ViewMarker marker) {
      this(owner);
   }

   /** The events of one call, kept in its CallInfo. */
   static final class CallUpdater implements CallFeatureListener {
      private final LineModel owner;
      private final String name;

      CallUpdater(LineModel owner, String name) {
         this.owner = owner;
         this.name = name;
      }

      private CallInfo info() {
         return this.owner.getCallModel(this.name);
      }

      /** The call's status text (its subtitle, which the line shows when it opens the call). */
      public void onCallText(CallKey handle, String message) {
         CallInfo info = info();
         if (info != null) info.setRemoteName(message);
      }

      public void onCallParticipants(CallKey handle, Feature[] participants) {
         CallInfo info = info();
         if (info != null) {
            info.setAppArray(participants);
            info.changed();
            // the opened call's softkeys follow its state
            if (this.name.equals(LineModel.getOpenedChildName(this.owner))) {
               LineModel.setDynamicFeaturesOf(this.owner, participants);
            }
         }
      }

      public void onCallAnswered(CallKey handle) {
         LineModel.scheduleRefreshOf(this.owner);
      }

      public void onCallHeld(CallKey handle) {
         LineModel.scheduleRefreshOf(this.owner);
      }

      public void onCallKey(CallKey handle, char key) {
      }

      public void onCallResumed(CallKey handle) {
         CallInfo info = info();
         if (info != null) info.changed();
      }

      /** The call itself (its CallAgentCall), which the window shows. */
      public void onCallLine(CallKey handle, Feature line) {
         CallInfo info = info();
         if (info != null) info.setData(line, true);
      }

      public void onCallFlag(CallKey handle, boolean on) {
         CallInfo info = info();
         if (info != null) info.changed();
      }
   }
}
