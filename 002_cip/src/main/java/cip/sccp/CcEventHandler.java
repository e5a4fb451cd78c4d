/*
 * Translates call-control events into button, presence and template updates for the phone's keys.
 * setTemplateButtons stores the button template (kind and instance pairs) in chunks and registers
 * each button with the key manager; most later events find their target button through
 * findButtonIndex, which searches that stored template by instance and kind. setLineButtons and
 * applyKeyMappings build a second table of Feature objects and copy them into SlotTable slots.
 * Presence events go either to the SNF subscription client (sendBlfStatus, blfNotification2) or to
 * the button manager (featureStat). The template must be loaded before the per-button updates can
 * find anything; until then both tables are empty and those updates are silently dropped.
 */
package cip.sccp;

import cip.app.Feature;
import app.StateId;
import cip.callagent.BinaryState;
import cip.callagent.ContactField;
import cip.callagent.DynamicFeature;
import cip.callagent.ExtendedButton;
import cip.callagent.FeatureIcon;
import cip.logger.LogLevel;
import cip.props.LongProperty;
import cip.props.Property;
import cip.snf.PresenceStatus;
import cip.snf.SubscriptionClient;
import cip.snf.SubscriptionKey;
import cip.subscription.SnfStatus;

final class CcEventHandler implements CallManager {
   private final CcApi api;
   private int myNumberType;
   private String dn;
   private int pollFreq;
   private int pollTime;
   private String ip1;
   private String ip2;
   /**
    * Button template indexed by template position; it only grows, and entries never written stay
    * null.
    */
   private IntPair[] templateButtons;
   /**
    * Line Feature objects indexed by position; applyKeyMappings reads them with 1-based key ids,
    * so key id 1 is entry 0.
    */
   private Feature[] lineButtons;

   /**
    * Only transID is used: it becomes the subscription key. Status 0 sets the subscription to
    * unknown, 3 expires it, 1, 2, 4, 5 and 6 renew it, and any other value does nothing.
    */
   public void sendBlfStatus(int transID, int appID, int featID, int status) {
      try {
         switch (status) {
            case 0:
               CcApi.getSnfClient(this.api).updateSubscription(SubscriptionClient.DEFAULT_CLIENT, new SubscriptionKey(transID), PresenceStatus.unknownStatus);
               break;
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
               CcApi.getSnfClient(this.api).renewSubscription(SubscriptionClient.DEFAULT_CLIENT, new SubscriptionKey(transID));
               break;
            case 3:
               CcApi.getSnfClient(this.api).expireSubscription(SubscriptionClient.DEFAULT_CLIENT, new SubscriptionKey(transID));
         }

      } catch (IllegalArgumentException e) {
         if (SccpLog.isEnabled(LogLevel.WARNING)) {
            SccpLog.logger.warning(this.getClass().getName(), "?", e.getMessage() + e.toString());
         }

      }
   }

   /**
    * Unlike featureStat, only states 0 to 3 are mapped here; state 4, which featureStat maps to
    * UNAVAILABLE, is logged as unknown and the subscription is left unchanged.
    */
   public void blfNotification2(int transID, int featureID, int status, String appName) {
      if (SccpLog.isEnabled(LogLevel.DEBUG)) {
         SccpLog.logger.debug(this.getClass().getName(), "?", "blfNotification() transactionId=" + transID + " featureId=" + featureID + " status=" + status + " text=" + appName);
      }

      try {
         StateId fStatus;
         switch (status) {
            case 0:
               fStatus = PresenceStatus.unknownStatus;
               break;
            case 1:
               fStatus = PresenceStatus.idleStatus;
               break;
            case 2:
               fStatus = PresenceStatus.busyStatus;
               break;
            case 3:
               fStatus = SnfStatus.ALERTING;
               break;
            default:
               if (SccpLog.isEnabled(LogLevel.WARNING)) {
                  SccpLog.logger.warning(this.getClass().getName(), "?", "Unknown status from the BLF/SNF: " + status);
               }

               return;
         }

         CcApi.getSnfClient(this.api).updateSubscription(SubscriptionClient.DEFAULT_CLIENT, new SubscriptionKey(transID), fStatus);
      } catch (IllegalArgumentException e) {
         if (SccpLog.isEnabled(LogLevel.WARNING)) {
            SccpLog.logger.warning(this.getClass().getName(), "?", e.getMessage() + e.toString());
         }

      }
   }

   /**
    * Counts template entries of kind 9 or 23 (the two kinds setTemplateButtons registers through
    * addLineButton) among the first last entries, stopping early at the end of the template. For
    * kinds [9, 23, 2, 9] and last 3 the result is 2; last of 0 or below gives 0.
    */
   public int countAvailableLines(int last) {
      if (SccpLog.isEnabled(LogLevel.DEBUG)) {
         SccpLog.logger.debug(this.getClass().getName(), "?", "available lines, last line = " + last + "        ");
      }

      int availableLines = 0;

      for (int i = 0; i < last && i != this.templateButtons.length; ++i) {
         if (this.templateButtons[i].kind == 9 || this.templateButtons[i].kind == 23) {
            ++availableLines;
         }
      }

      return availableLines;
   }

   /**
    * The check rejects a negative pos or a chunk that would reach past count; for example pos 4,
    * count 6 accepts at most 2 buttons.
    */
   public void setLineButtons(int pos, int count, Feature[] buttons) {
      if (pos < 0 || buttons.length > count - pos) {
         if (SccpLog.isEnabled(LogLevel.WARNING)) {
            SccpLog.logger.warning(this.getClass().getName(), "?", "Line buttons out of range: pos=" + pos + " count=" + count + " length=" + buttons.length);
         }

         return;
      }

      // The table is grown to count, keeping existing entries; a smaller count never shrinks it,
      // so later chunks can arrive in any order.
      if (this.lineButtons.length < count) {
         Feature[] newButtons = new Feature[count];
         if (this.lineButtons.length > 0) {
            System.arraycopy(this.lineButtons, 0, newButtons, 0, this.lineButtons.length);
         }

         this.lineButtons = newButtons;
      }

      System.arraycopy(buttons, 0, this.lineButtons, pos, buttons.length);
   }

   /**
    * Each map entry i becomes SlotTable slot pos + i, holding one Feature per key id. Ids with no
    * matching line button leave a null key in that position.
    */
   public void applyKeyMappings(int pos, int size, TrimmedArrays[] map) {
      for (int i = 0; i < map.length; ++i) {
         byte[] keyIds = map[i].bytes;
         short[] helpIds = map[i].shorts;
         Feature[] keys = new Feature[keyIds.length];

         for (int j = 0; j < keyIds.length; ++j) {
            int lineId = keyIds[j];
            Feature lineKey = null;
            // key ids are 1-based; 0 and below mean an empty key
            --lineId;
            if (lineId >= 0 && lineId < this.lineButtons.length && this.lineButtons[lineId] != null) {
               lineKey = this.lineButtons[lineId];
               // helpIds may be shorter than keyIds; keys past its end keep their current help
               // index. The index is set on the shared Feature in lineButtons, so a Feature used
               // by several maps ends with the last value set.
               if (j < helpIds.length) {
                  lineKey.setHelpIndex(helpIds[j]);
               }
            }

            keys[j] = lineKey;
         }

         SlotTable.getInstance().store(pos + i, size, keys);
      }

   }

   /**
    * A template button of kind 9 is preferred over one of kind 23 for the same instance; the
    * button manager is told which one was found as type 1 or 2.
    */
   public void updateCallerId(int instanceNumber, String calledName, String calledNumber, String externName, boolean namebytesvalid, boolean phonebytesvalid, boolean mailboxbytesvalid, boolean mailboxVisible, int numberType) {
      int buttonType = -1;
      int buttonIndex = this.findButtonIndex(instanceNumber, 9);
      if (buttonIndex != -1) {
         buttonType = 1;
      } else {
         buttonIndex = this.findButtonIndex(instanceNumber, 23);
         if (buttonIndex != -1) {
            buttonType = 2;
         }
      }

      // The button is only updated when a name or an external name is present; an empty number
      // alone is not enough.
      if (buttonType != -1 && (!calledName.equals("") || !externName.equals(""))) {
         CcApi.getButtonManager(this.api).updateCallerId(instanceNumber, buttonIndex, calledNumber, calledName, externName, namebytesvalid, phonebytesvalid, mailboxbytesvalid, mailboxVisible, true, buttonType);
      }

      // The template cache is written in session mode 0 even when no button matched or all strings
      // are empty.
      if (CcApi.getSession(this.api).getMode() == 0) {
         CcApi.getTemplateCache(this.api).setLine(instanceNumber, calledNumber, calledName, externName, numberType);
      }

   }

   /**
    * Looks for a kind 2 template button, the kind registered through addNameButton, and skips the
    * update when the name is empty.
    */
   public void updateCallerName(int instanceNumber, String calledName, String calledNumber) {
      int buttonIndex = this.findButtonIndex(instanceNumber, 2);
      if (buttonIndex != -1 && !calledName.equals("")) {
         CcApi.getButtonManager(this.api).updateCallerName(instanceNumber, buttonIndex, calledName, calledNumber);
      }

      if (CcApi.getSession(this.api).getMode() == 0) {
         CcApi.getTemplateCache(this.api).setSpeedDial(instanceNumber, calledNumber, calledName);
      }

   }

   /**
    * featureId is also used as the template kind to search for, so a status only reaches a button
    * whose template kind equals the feature id. Unlisted ids leave type at -1 and the status OFF.
    */
   public void featureStat(int instanceNumber, int appId, int featureId, String appName, int state) {
      int type = -1;
      StateId fStatus = DynamicFeature.STATE_OFF;
      int j = 0;
      int k = 0;
      int subtype = -1;
      if (SccpLog.isEnabled(LogLevel.DEBUG)) {
         SccpLog.logger.debug(this.getClass().getName(), "?", "FeatureStat: instance=" + instanceNumber + " applicationId=" + appId + " featureId=" + featureId + " label=" + appName + " state=" + state);
      }

      int snfButton = this.findButtonIndex(instanceNumber, featureId);
      switch (featureId) {
         case 1:
         case 3:
         case 4:
         case 5:
         case 27:
         case 123:
         case 125:
         case 126:
         case 127:
         case 128:
         case 129:
         case 131:
         case 132:
         case 133:
         case 134:
         case 135:
         case 136:
         case 137:
         case 138:
            type = DynamicFeature.TYPE_ICON;
            switch (featureId) {
               case 3:
                  fStatus = FeatureIcon.HOLD;
                  break;
               case 4:
                  fStatus = FeatureIcon.TRANSFER;
                  break;
               case 125:
                  fStatus = FeatureIcon.CONFERENCE;
                  break;
               case 129:
                  fStatus = FeatureIcon.MOBILITY;
                  break;
               default:
                  fStatus = FeatureIcon.DEFAULT;
            }
            break;
         case 19:
         case 130:
            type = DynamicFeature.TYPE_TOGGLE;
            fStatus = state == 1 ? DynamicFeature.STATE_ON : DynamicFeature.STATE_OFF;
            break;
         case 21:
            // States other than 0 to 4 keep the unknown status set here.
            fStatus = PresenceStatus.unknownStatus;
            type = DynamicFeature.TYPE_BLF;
            switch (state) {
               case 0:
                  fStatus = PresenceStatus.unknownStatus;
                  break;
               case 1:
                  fStatus = PresenceStatus.idleStatus;
                  break;
               case 2:
                  fStatus = PresenceStatus.busyStatus;
                  break;
               case 3:
                  fStatus = SnfStatus.ALERTING;
                  break;
               case 4:
                  fStatus = SnfStatus.UNAVAILABLE;
            }
            break;
         case 22:
            // Any state other than 0 or 1 stays OFF.
            fStatus = BinaryState.OFF;
            type = DynamicFeature.TYPE_BINARY;
            if (state == 0) {
               fStatus = BinaryState.OFF;
            } else if (state == 1) {
               fStatus = BinaryState.ON;
            }
            break;
         case 38:
            type = DynamicFeature.TYPE_MULTI_STATE;
            // bits 0-3 and 8-11 carry sub-states, bits 16-19 select the state
            j = state & 15;
            k = state & 3840;
            // Example: state 131845 gives j = 5, the masked k of 768 becomes 3, and bits 16-19
            // equal 131072, so the status is STATE_SECONDARY.
            switch (state & 983040) {
               case 65536:
                  fStatus = DynamicFeature.STATE_PRIMARY;
                  break;
               case 131072:
                  fStatus = DynamicFeature.STATE_SECONDARY;
                  break;
               default:
                  fStatus = DynamicFeature.STATE_NONE;
            }

            // j values 8 to 15 collapse to 0; 0 to 7 pass through unchanged.
            switch (j) {
               case 0:
                  j = 0;
                  break;
               case 1:
                  j = 1;
                  break;
               case 2:
                  j = 2;
                  break;
               case 3:
                  j = 3;
                  break;
               case 4:
                  j = 4;
                  break;
               case 5:
                  j = 5;
                  break;
               case 6:
                  j = 6;
                  break;
               case 7:
                  j = 7;
                  break;
               default:
                  j = 0;
            }

            // The masked k value is turned into a step count of 0 to 3 by dividing by 256.
            switch (k) {
               case 0:
                  k = 0;
                  break;
               case 256:
                  k = 1;
                  break;
               case 512:
                  k = 2;
                  break;
               case 768:
                  k = 3;
                  break;
               default:
                  k = 0;
            }
            break;
         case 139:
            type = DynamicFeature.TYPE_SWITCH;
            fStatus = state == 1 ? DynamicFeature.STATE_ON : DynamicFeature.STATE_OFF;
            break;
         default:
            break;
      }

      // Nothing is sent without a matching template button and a non-empty label, so an unknown
      // feature id that matches no button is dropped here.
      if (snfButton != -1 && !appName.equals("")) {
         CcApi.getButtonManager(this.api).updateFeature(instanceNumber, snfButton, appName, appId, type, fStatus, j, k, featureId);
      }

   }

   /**
    * buttonID is searched as a template instance together with buttonKind as its kind. Kinds
    * outside 192 to 198 leave the status null and nothing is sent.
    */
   public void sendButtonKind(int buttonID, int buttonKind) {
      int snfButton = this.findButtonIndex(buttonID, buttonKind);
      StateId fStatus = null;
      switch (buttonKind) {
         case 192:
            fStatus = ExtendedButton.KIND_C0;
            break;
         case 193:
            fStatus = ExtendedButton.KIND_C1;
            break;
         case 194:
            fStatus = ExtendedButton.KIND_C2;
            break;
         case 195:
            fStatus = ExtendedButton.KIND_C3;
            break;
         case 196:
            fStatus = ExtendedButton.KIND_C4;
            break;
         case 197:
            fStatus = ExtendedButton.KIND_C5;
            break;
         case 198:
            fStatus = ExtendedButton.KIND_C6;
      }

      if (snfButton != -1 && fStatus != null) {
         CcApi.getButtonManager(this.api).updateButtonKind(buttonID, snfButton, buttonKind, fStatus);
      }

   }

   /**
    * Searches for the kind 20 button registered through addLabelButton; unlike the caller-id
    * updates, this one needs a non-empty number rather than a name.
    */
   public void updateLineLabel(int instanceNumber, String calledName, String calledNumber) {
      int buttonIndex = this.findButtonIndex(instanceNumber, 20);
      if (buttonIndex != -1 && !calledNumber.equals("")) {
         CcApi.getButtonManager(this.api).updateLineLabel(instanceNumber, buttonIndex, calledName, calledNumber);
      }

   }

   // Index in the button template of the button with this instance and kind, or -1.
   private int findButtonIndex(int instanceNumber, int buttonType) {
      // Linear search returning the first match; null entries from a partly filled template are
      // skipped.
      for (int i = 0; i < this.templateButtons.length; ++i) {
         if (this.templateButtons[i] != null && this.templateButtons[i].instance == instanceNumber && this.templateButtons[i].kind == buttonType) {
            return i;
         }
      }

      return -1;
   }

   public void setConnection(String dn, int MyNumberType, int PollFreq, int PollTime, String ip1, String ip2) {
      this.dn = dn;
      this.myNumberType = MyNumberType;
      this.pollFreq = PollFreq;
      this.pollTime = PollTime;
      this.ip1 = ip1;
      this.ip2 = ip2;
   }

   /**
    * Chunks are copied into the template at pos, growing it to count as setLineButtons does for
    * its table.
    */
   public void setTemplateButtons(int pos, int count, IntPair[] buttons) {
      int j = 0;
      if (pos < 0 || buttons.length > count - pos) {
         if (SccpLog.isEnabled(LogLevel.WARNING)) {
            SccpLog.logger.warning(this.getClass().getName(), "?", "Template buttons out of range: pos=" + pos + " count=" + count + " length=" + buttons.length);
         }

         return;
      }

      if (this.templateButtons.length < count) {
         IntPair[] newButtons = new IntPair[count];
         if (this.templateButtons.length > 0) {
            System.arraycopy(this.templateButtons, 0, newButtons, 0, this.templateButtons.length);
         }

         this.templateButtons = newButtons;
      }

      System.arraycopy(buttons, 0, this.templateButtons, pos, buttons.length);
      // The template cache is cleared on the chunk at position 0 and committed once a chunk
      // reaches count, so it only holds a full template when the chunks arrive in order from 0.
      // For count 10 sent as pos 0 length 6 and pos 6 length 4, the second chunk commits.
      if (CcApi.getSession(this.api) != null && CcApi.getSession(this.api).getMode() == 0) {
         if (pos == 0) {
            CcApi.getTemplateCache(this.api).clear();
         }

         CcApi.getTemplateCache(this.api).addEntry(pos, buttons.length, count, buttons);
         if (pos + buttons.length >= count) {
            CcApi.getTemplateCache(this.api).commit();
         }
      }

      this.api.setTemplateTime(System.currentTimeMillis());

      // Each button of this chunk is registered with the key manager according to its kind; kinds
      // 0 and 255 register nothing.
      for (int i = 0; i < buttons.length; ++i) {
         // j marks a button that configuration disables, so an error is logged for it after the
         // switch.
         j = 0;
         switch (buttons[i].kind) {
            case 0:
            case 255:
               break;
            case 1:
               if (!cip.cfg.ConfigReader.isRedialButtonDisabled()) {
                  CcApi.getKeyManager(this.api).addFeatureButton(buttons[i].instance, 0);
               } else {
                  j = 1;
               }
               break;
            case 2:
               CcApi.getKeyManager(this.api).addNameButton(buttons[i].instance);
               break;
            case 3:
               if (!cip.cfg.ConfigReader.isHoldButtonDisabled()) {
                  CcApi.getKeyManager(this.api).addFeatureButton(buttons[i].instance, 0);
               } else {
                  j = 1;
               }
               break;
            case 4:
               if (!cip.cfg.ConfigReader.isTransferButtonDisabled()) {
                  CcApi.getKeyManager(this.api).addFeatureButton(buttons[i].instance, 0);
               } else {
                  j = 1;
               }
               break;
            case 5:
            case 27:
            case 123:
            case 125:
            case 126:
            case 127:
            case 128:
            case 129:
            case 131:
            case 132:
            case 133:
            case 134:
            case 135:
            case 136:
            case 137:
            case 138:
            case 139:
               CcApi.getKeyManager(this.api).addFeatureButton(buttons[i].instance, 0);
               break;
            case 9:
               CcApi.getKeyManager(this.api).addLineButton(buttons[i].instance);
               CcApi.getKeyManager(this.api).addCallButton(buttons[i].instance);
               break;
            case 19:
            case 22:
            case 38:
            case 130:
               CcApi.getKeyManager(this.api).addFeatureButton(buttons[i].instance, 0);
               break;
            case 20:
               CcApi.getKeyManager(this.api).addLabelButton(buttons[i].instance);
               break;
            case 21:
               // Kind 21, the kind featureStat treats as BLF, is the only feature button
               // registered with 1 as its second argument.
               CcApi.getKeyManager(this.api).addFeatureButton(buttons[i].instance, 1);
               break;
            case 23:
               CcApi.getKeyManager(this.api).addLineButton(buttons[i].instance);
               break;
            case 192:
            case 193:
            case 194:
            case 195:
            case 196:
            case 197:
               if (!cip.cfg.ConfigReader.isExtendedButtonsDisabled()) {
                  // sendButtonKind looks up the button in the template, which already holds this
                  // chunk because the copy above ran first.
                  this.sendButtonKind(buttons[i].instance, buttons[i].kind);
               } else {
                  j = 1;
               }
               break;
            case 198:
               if (!cip.cfg.ConfigReader.isButtonC6Disabled()) {
                  this.sendButtonKind(buttons[i].instance, buttons[i].kind);
               } else {
                  j = 1;
               }
               break;
            default:
               if (SccpLog.isEnabled(LogLevel.WARNING)) {
                  SccpLog.logger.warning(this.getClass().getName(), "?", "Unknown?? button in template. Button=" + buttons[i].kind + " inst=" + buttons[i].instance);
               }
         }

         if (j != 0 && SccpLog.isEnabled(LogLevel.ERROR)) {
            SccpLog.logger.error(this.getClass().getName(), "?", "Button not allowed on this phone model, button=" + buttons[i].kind + " inst=" + buttons[i].instance);
         }
      }

      // The loaded flag is set after the first chunk and stays set; the key manager is refreshed
      // after every chunk.
      if (!CcApi.getTemplateLoaded(this.api).getValue()) {
         CcApi.getTemplateLoaded(this.api).setValue(true);
      }

      CcApi.getKeyManager(this.api).refresh();
   }

   /**
    * The speed dial number selects the contact; a field whose flag is false is set to an empty
    * string, not left as it was. nameValid is not read.
    */
   public void sendContactInfo(boolean nameValid, int speedDial, boolean nameValue, String firstname, boolean lastname, String lastnameValue, boolean isMobile, String mobileValue) {
      CcApi.getButtonManager(this.api).setContactField(speedDial, ContactField.FIRST_NAME, nameValue ? firstname : "");
      CcApi.getButtonManager(this.api).setContactField(speedDial, ContactField.LAST_NAME, lastname ? lastnameValue : "");
      CcApi.getButtonManager(this.api).setContactField(speedDial, ContactField.MOBILE, isMobile ? mobileValue : "");
   }

   public void setSystemEpoch(int iyear, int imonth, int iday, int ihour, int imin, int sec, int mil, long sysep) {
      // A zero epoch leaves the clock unchanged and is only logged in debug.
      if (sysep != 0L) {
         // The time since connection is measured on the old clock and the connected time is
         // rebuilt on the new one, so the elapsed connection time is kept: connected 5000 ms ago
         // stays 5000 ms ago after the clock moves.
         long difference = System.currentTimeMillis() - ((LongProperty)Property.getProperty("device.status.connectedtime")).getValue();
         CcApi.getClock(this.api).setEpoch(sysep);
         ((LongProperty)Property.getProperty("device.status.connectedtime")).setValue(System.currentTimeMillis() - difference);
      } else if (SccpLog.isEnabled(LogLevel.DEBUG)) {
         SccpLog.logger.debug(this.getClass().getName(), "?", "SystemEpoch is ZERO! Year: " + iyear + " Month: " + imonth + " Day: " + iday + " Hour: " + ihour + " Minute: " + imin + " Second: " + sec + " Milli: " + mil);
      }

   }

   /**
    * Both tables start empty so the growth checks and the searches work before any template chunk
    * arrives.
    */
   private CcEventHandler(CcApi api) {
      this.api = api;
      this.templateButtons = new IntPair[0];
      this.lineButtons = new Feature[0];
   }

   /**
    * Only api is kept; callback is passed to no other code.
    */
   CcEventHandler(CcApi api, SrstCallback callback) {
      this(api);
   }
}
