/*
 * Shows a line feature on a sidecar key module: it obtains the SidecarControl service and listens
 * to the online properties of both sidecars through one SidecarOnlineListener2. On each
 * updateLedView it writes the label and, when the state maps to an icon, an icon code to the key
 * numbered getLine()+1. onStop drops both property subscriptions, and static accessors expose the
 * index fields, the slot and the base id to other classes in the package.
 */
package cip.callui.lines;

import cip.app.Feature;
import cip.callagent.CallAgentConstants;
import cip.callagent.CallAgentFlags;
import cip.callagent.CallDataItem;
import cip.cfg.ConfigLimits;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.snf.PresenceStatus;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

final class SidecarLineDisplay extends DfidView {
   /**
    * Computed once when the class loads.
    */
   private static final int BASE_ID = ConfigLimits.baseLimit();
   private BooleanProperty sidecarOnline1;
   private BooleanProperty sidecarOnline2;
   private int lineIndex;
   private int featureIndex;
   private int sidecarSlot;
   final cip.sidecar.SidecarControl sidecar;
   /**
    * Built by the field initializer, which runs before the constructor body, so it exists when
    * registered there; onStop removes this same object.
    */
   private IPropertyListener onlineListener = new SidecarOnlineListener2(this);
   static Class sidecarClass;

   SidecarLineDisplay(Feature feature, int slot) {
      super(feature, slot, null);
      // The SidecarControl class is loaded lazily and cached; the provider then returns the
      // control used for every update.
      InterfaceProvider provider = SystemManager.getService(sidecarClass == null ? (sidecarClass = forName("cip.sidecar.SidecarControl")) : sidecarClass);
      this.sidecar = (cip.sidecar.SidecarControl)provider.getInterface(sidecarClass == null ? (sidecarClass = forName("cip.sidecar.SidecarControl")) : sidecarClass);
      this.sidecarSlot = slot;
      this.sidecarOnline1 = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.1");
      this.sidecarOnline1.addListener(this.onlineListener);
      this.sidecarOnline2 = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.2");
      this.sidecarOnline2.addListener(this.onlineListener);
   }

   // Maps the current state to a sidecar LED code; -1 leaves the LED unchanged.
   protected void updateLedView() {
      int state = this.getState2();
      int led;
      // The first matching code wins, so the order decides when two constants share a code. An
      // idle presence state gives icon 11, and getLine() 0 writes to sidecar key 1.
      if (state == CallDataItem.ACTIVE_STATE.getCode()) {
         led = 8;
      } else if (state == CallDataItem.INACTIVE_STATE.getCode()) {
         led = 7;
      } else if (state == PresenceStatus.idleStatus.getCode()) {
         led = 11;
      } else if (state == PresenceStatus.dndStatus.getCode()) {
         led = 20;
      } else if (state == PresenceStatus.busyStatus.getCode()) {
         led = 12;
      } else if (state == PresenceStatus.expiredStatus.getCode()) {
         led = 21;
      } else if (state == PresenceStatus.unknownStatus.getCode()) {
         led = 10;
      } else if (state == CallAgentConstants.ENABLED_STATE.getCode()) {
         led = 13;
      } else if (state == CallAgentConstants.DISABLED_STATE.getCode()) {
         led = 14;
      } else if (this.getState2() == CallAgentFlags.PRIMARY_FLAG.getCode()) {
         led = 15;
      } else if (this.getState2() == CallAgentFlags.SECONDARY_FLAG.getCode()) {
         led = 16;
      } else if (this.getState2() == CallAgentFlags.TERTIARY_FLAG.getCode()) {
         led = 17;
      } else if (this.getState2() == CallAgentFlags.QUATERNARY_FLAG.getCode()) {
         led = 18;
      } else if (this.getState2() == CallAgentFlags.QUINARY_FLAG.getCode()) {
         led = 19;
      } else {
         led = -1;
      }

      cip.sidecar.SidecarControl control = this.sidecar;
      int keyIndex = this.getLine() + 1;
      String label = this.getLabel();
      // The label is written on every call with all three flags false, even when the icon stays as
      // it is.
      control.setText(keyIndex, label, false, false, false);
      if (led >= 0) {
         this.sidecar.setIcon(this.getLine() + 1, led);
      }

   }

   protected void onValueChanged() {
   }

   protected final void onStart() {
      super.onStart();
   }

   /**
    * Removes both subscriptions made in the constructor after the parent's stop.
    */
   protected void onStop() {
      super.onStop();
      if (this.sidecarOnline1 != null) {
         this.sidecarOnline1.removeListener(this.onlineListener);
      }

      if (this.sidecarOnline2 != null) {
         this.sidecarOnline2.removeListener(this.onlineListener);
      }

   }

   static Class forName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Static accessors for other classes in the package; the setters return the value they store.
    */
   static int setLineIndex(SidecarLineDisplay display, int value) {
      return display.lineIndex = value;
   }

   static int getSidecarSlot(SidecarLineDisplay display) {
      return display.sidecarSlot;
   }

   static int getBaseId() {
      return BASE_ID;
   }

   static int getLineIndex(SidecarLineDisplay display) {
      return display.lineIndex;
   }

   static int setFeatureIndex(SidecarLineDisplay display, int value) {
      return display.featureIndex = value;
   }

   static int getFeatureIndex(SidecarLineDisplay display) {
      return display.featureIndex;
   }
}
