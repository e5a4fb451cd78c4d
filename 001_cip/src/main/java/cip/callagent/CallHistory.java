/*
 * Keeps a call history. Each call in progress is tracked by call id in a shared static table, and
 * once its outcome is known its item is filed into one of four named list properties: missed,
 * received, placed or intercom. addCall routes each call event by call mode and line direction.
 * checkPassword files outbound calls into the placed list once the dialed party is known, and
 * recordCall sorts inbound calls by comparing the stored state with the new one. reset must run
 * before the other methods, because it creates the table and looks up the lists; the single
 * instance is created when the class loads.
 */
package cip.callagent;

import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;
import cip.notify.Notifier;
import java.util.Hashtable;

public final class CallHistory implements CallAgentUi {
   /**
    * Maps call id to CallHistoryItem for calls still being tracked. Entries leave on a
    * DISCONNECTED event, on removeCall, or when show or hide clears the table. An item whose
    * property is null has not yet been filed in a list.
    */
   private static Hashtable itemsById;
   private static CallHistoryProperty missedCalls;
   private static CallHistoryProperty receivedCalls;
   private static CallHistoryProperty placedCalls;
   private static CallHistoryProperty intercomCalls;
   private static CallAgentUi instance;

   private CallHistory() {
   }

   public void reset() {
      // Replaces any previous table, so calls tracked before the reset are dropped. The four lists
      // are looked up by name.
      itemsById = new Hashtable(325);
      missedCalls = CallHistoryProperty.getOrCreate("device.calls.missed");
      receivedCalls = CallHistoryProperty.getOrCreate("device.calls.received");
      placedCalls = CallHistoryProperty.getOrCreate("device.calls.placed");
      intercomCalls = CallHistoryProperty.getOrCreate("device.calls.intercom");
   }

   /**
    * callMode 2 always goes to recordCallType. Otherwise INCOMING and INTERCOM line states go to
    * recordCall and OUTGOING is handled inline. Any other line state only reaches the disconnect
    * cleanup.
    */
   public void addCall(Integer callId, CallState state, CallAgentCall call, int lineIndex, String label, String description, int callMode) {
      if(CallAgentDebug.isLoggable(LogLevel.DEBUG)) {
         CallAgentDebug.logger.log(this.getClass().getName(), "?", "Entering setCallInfo()...");
      }
      if(callMode == 2) {
         recordCallType(call, state, callId, lineIndex, label, description);
      } else if(call.getLineState() != CallDirection.INBOUND && call.getLineState() != CallDirection.INTERCOM) {
         // Outbound calls are kept in the table but not filed here; checkPassword later attaches
         // them to the placed list.
         if(call.getLineState() == CallDirection.OUTBOUND) {
            CallHistoryItem item = (CallHistoryItem)itemsById.get(callId);
            if(item == null) {
               item = new CallHistoryItem(lineIndex, call.getCallInfo().caller.name, call.getCallInfo().caller.number, call.getCallInfo().callee.name, call.getCallInfo().callee.number, callId, state, label, description, call.getCallInfo().kind.toString());
               if(CallAgentDebug.isLoggable(LogLevel.DEBUG)) {
                  CallAgentDebug.logger.log(this.getClass().getName(), "?", "setCallInfo(): created CallHistoryItem");
               }
               itemsById.put(callId, item);
            } else if(item.details[0].number == null || item.details[0].number.length() == 0) {
               if(this.isValidPartyName(call.getCallInfo().caller.name) && this.isValidPartyNumber(call.getCallInfo().caller.number)) {
                  item.details[0].name = call.getCallInfo().caller.name;
                  item.details[0].number = call.getCallInfo().caller.number;
                  placedCalls.setPropertyChanged();
               }
            } else if(item.details[0].number.equals(call.getCallInfo().caller.number) && !call.getCallInfo().caller.name.equals("")) {
               item.details[0].name = call.getCallInfo().caller.name;
               placedCalls.setPropertyChanged();
            }

            // Only a filed item gets its time set from the call timer; an unfiled outbound call is
            // simply dropped from the table below.
            if(state == CallState.DISCONNECTED && item.property != null) {
               item.setTime(call.getTimer());
            }
         }
      } else {
         recordCall(call, state, callId, lineIndex, label, description);
      }

      // This runs after every branch, so after a disconnect a later event with the same id starts
      // a new item. Items already filed stay in their list.
      if(state == CallState.DISCONNECTED) {
         itemsById.remove(callId);
      }

      if(CallAgentDebug.isLoggable(LogLevel.DEBUG)) {
         CallAgentDebug.logger.log(this.getClass().getName(), "?", "Exiting setCallInfo()...");
      }
   }

   /**
    * Overwrites the dialed party of a tracked call and marks the placed list changed without
    * filing the item. Returns false for an id no longer in the table, for example after its
    * DISCONNECTED event.
    */
   public boolean checkAccess(Integer callId, int lineIndex, String number, String name, String extra) {
      if(itemsById.containsKey(callId)) {
         CallHistoryItem item = (CallHistoryItem)itemsById.get(callId);
         item.details[0].number = number;
         item.details[0].name = name;
         placedCalls.setPropertyChanged();
         return true;
      } else {
         return false;
      }
   }

   /**
    * Works like checkAccess but also files the item in the placed list the first time. The null
    * property check keeps repeated calls from adding it twice.
    */
   public boolean checkPassword(Integer callId, String number, String name) {
      if(itemsById.containsKey(callId)) {
         CallHistoryItem item = (CallHistoryItem)itemsById.get(callId);
         item.details[0].number = number;
         item.details[0].name = name;
         if(item.property == null) {
            if(CallAgentDebug.isLoggable(LogLevel.DEBUG)) {
               CallAgentDebug.logger.log(this.getClass().getName(), "?", "setPlacedCallInfo(): adding to placed calls list");
            }
            item.property = placedCalls;
            placedCalls.addCall(item);
         }

         placedCalls.setPropertyChanged();
         if(CallAgentDebug.isLoggable(LogLevel.DEBUG)) {
            CallAgentDebug.logger.log(this.getClass().getName(), "?", "setPlacedCallInfo() successful with calledPartyNum=" + item.details[0].number + "calledPartyName=" + item.details[0].name);
         }
         return true;
      } else {
         if(CallAgentDebug.isLoggable(LogLevel.DEBUG)) {
            CallAgentDebug.logger.log(this.getClass().getName(), "?", "setPlacedCallInfo() failed");
         }
         return false;
      }
   }

   /**
    * show and hide both drop every tracked call, so later events for those ids create fresh
    * unfiled items.
    */
   public final void show() {
      itemsById.clear();
   }

   public final void hide() {
      itemsById.clear();
   }

   public final void removeCall(Integer callId) {
      itemsById.remove(callId);
   }

   public static final CallAgentUi getInstance() {
      return instance;
   }

   /**
    * Handles events on inbound and intercom lines. The first event for an id creates the item.
    * While the item is unfiled, the stored state decides the list: a RINGING item that disconnects
    * becomes missed, and an ANSWERED item that turns active becomes received. Example: RINGING
    * creates the item and shows a notification, then DISCONNECTED files it under missed and clears
    * the notification.
    */
   private void recordCall(CallAgentCall call, CallState state, Integer callId, int lineIndex, String label, String description) {
      boolean recorded = false;
      CallHistoryItem item = (CallHistoryItem)itemsById.get(callId);
      CallHistoryProperty target;
      if(item != null && item.property == null) {
         if(state == CallState.DISCONNECTED && item.state == CallState.RINGING) {
            target = missedCalls;
            Notifier.clearNotification(callId.intValue());
            recorded = true;
         } else if(state.isActive() && item.state == CallState.ANSWERED) {
            target = receivedCalls;
            item.setTime(System.currentTimeMillis());
            Notifier.clearNotification(callId.intValue());
            recorded = true;
         } else {
            target = null;
            // item.state changes only on this path, so the state compared above is the last one
            // seen before filing.
            item.state = state;
         }

         // Connected party fields are refreshed on every event until the item is filed.
         item.details[0].connectedName = call.getCallInfo().callee.name;
         item.details[0].connectedNumber = call.getCallInfo().callee.number;
         if(state == CallState.RINGING) {
            Notifier.showNotification(callId.intValue(), item.details[0].connectedName, item.details[0].connectedNumber);
         } else if(state == CallState.DISCONNECTED || state == CallState.CLEARED || state == CallState.IDLE) {
            Notifier.clearNotification(callId.intValue());
         }

         if(target != null) {
            item.property = target;
            target.addCall(item);
         }
      } else if(item == null) {
         // A call that is already disconnected still gets an item, but no notification.
         if(state != CallState.DISCONNECTED) {
            Notifier.showNotification(callId.intValue(), call.getCallInfo().callee.name, call.getCallInfo().callee.number);
         }

         item = new CallHistoryItem(lineIndex, call.getCallInfo().caller.name, call.getCallInfo().caller.number, call.getCallInfo().callee.name, call.getCallInfo().callee.number, callId, state, label, description, call.getCallInfo().kind.toString());
         itemsById.put(callId, item);
      } else {
         // Once the item is filed, only a received call gets an end time, and an empty connected
         // name is filled once.
         if(state == CallState.DISCONNECTED && item.property.getName().equals("device.calls.received")) {
            item.setEndTime(System.currentTimeMillis());
         }

         if(item.details[0].connectedName.equals("")) {
            String connectedName = "";
            if(call.getLineState() == CallDirection.INTERCOM) {
               connectedName = call.getCallInfo().callee.name;
            } else {
               connectedName = call.getCallInfo().callee.name;
            }

            if(!connectedName.equals("")) {
               item.details[0].connectedName = connectedName;
               item.property.setPropertyChanged();
            }
         }
      }

   }

   /**
    * Handles callMode 2, so every such call ends up in the intercom list. The first event only
    * creates the item; the next one files it with the current time and kind. Later events either
    * update state and kind or, on DISCONNECTED, set the end time.
    */
   private static void recordCallType(CallAgentCall call, CallState state, Integer callId, int lineIndex, String label, String description) {
      String calleeName = call.getCallInfo().callee.name;
      String calleeNumber = call.getCallInfo().callee.number;
      System.out.println(" ######## Call Type is " + call.getCallInfo().kind.toString());
      CallHistoryItem item = (CallHistoryItem)itemsById.get(callId);
      CallHistoryProperty target = intercomCalls;
      if(item == null) {
         item = new CallHistoryItem(lineIndex, call.getCallInfo().caller.name, call.getCallInfo().caller.number, calleeName, calleeNumber, callId, state, label, description, call.getCallInfo().kind.toString());
         itemsById.put(callId, item);
      } else {
         if(call.getCallInfo().kind == CallDirection.OUTBOUND) {
            // Outbound calls fill the connected party and inbound calls fill the caller. Each
            // field is written only while it is still empty and is never overwritten.
            if(!item.details[0].connectedNumber.equals(calleeNumber) && item.details[0].connectedNumber.equals("")) {
               item.details[0].connectedNumber = calleeNumber;
            }

            if(!item.details[0].connectedName.equals(calleeName) && item.details[0].connectedName.equals("")) {
               item.details[0].connectedName = calleeName;
            }
         } else if(call.getCallInfo().kind == CallDirection.INBOUND) {
            if(!item.details[0].number.equals(call.getCallInfo().caller.number) && item.details[0].number.equals("")) {
               item.details[0].number = call.getCallInfo().caller.number;
            }

            if(!item.details[0].name.equals(call.getCallInfo().caller.name) && item.details[0].name.equals("")) {
               item.details[0].name = call.getCallInfo().caller.name;
            }
         }

         if(item.property != target) {
            item.property = target;
            item.setTime(System.currentTimeMillis());
            item.setKind(call.getCallInfo().kind.toString());
            target.addCall(item);
         } else if(state == CallState.DISCONNECTED && item.property != null) {
            item.setEndTime(System.currentTimeMillis());
         } else if(item.property != null) {
            item.state = state;
            item.setKind(call.getCallInfo().kind.toString());
            item.property.setPropertyChanged();
         }
      }

   }

   /**
    * Rejects a number equal to any of seven localized strings and logs it at any log level.
    * addCall accepts a party only when both this check and isValidPartyName pass.
    */
   private boolean isValidPartyNumber(String number) {
      if(!number.equals(LocalizedStrings.getString(117)) && !number.equals(LocalizedStrings.getString(191)) && !number.equals(LocalizedStrings.getString(698)) && !number.equals(LocalizedStrings.getString(105)) && !number.equals(LocalizedStrings.getString(118)) && !number.equals(LocalizedStrings.getString(116)) && !number.equals(LocalizedStrings.getString(152))) {
         return true;
      } else {
         CallAgentDebug.logger.log(this.getClass().getName(), "?", "Filtering out the partyNumber=" + number);
         return false;
      }
   }

   private boolean isValidPartyName(String name) {
      // Only one localized string is rejected as a name, and it is also in the number list.
      if(name.equals(LocalizedStrings.getString(152))) {
         if(CallAgentDebug.isLoggable(LogLevel.DEBUG)) {
            CallAgentDebug.logger.log(this.getClass().getName(), "?", "Filtering out the partyName=" + name);
         }
         return false;
      } else {
         return true;
      }
   }

   static {
      // The single instance exists from class load, but its table and lists stay null until reset
      // is called.
      instance = new CallHistory();
   }
}
