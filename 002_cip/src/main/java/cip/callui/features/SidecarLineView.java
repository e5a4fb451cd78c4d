/*
 * SidecarLineView drives one line slot on a sidecar display and sends only what has changed since
 * the last refresh. It caches the text, call state, level and mode it last sent and compares each
 * refresh against them. Text and state updates are separate, so a new number without a state
 * change calls only showLine. It listens to both sidecar-online properties until onDeactivate
 * removes the listener.
 */
package cip.callui.features;

import cip.app.Feature;
import cip.callagent.CallState;
import cip.cfg.ConfigLimits;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.system.SystemManager;

public final class SidecarLineView extends ControlPage {
   private static final int maxDelay = ConfigLimits.getMaxSize();
   private int lastLineState;
   private String lastNumber;
   private int lastFeature;
   private int lastSignal;
   private int lastFlags;
   private int inputState;
   private int lastCallId;
   private int lineId;
   private BooleanProperty online1Property;
   private BooleanProperty online2Property;
   private IPropertyListener onlineListener;
   final cip.sidecar.j sidecar;
   static Class sidecarClass;

   public SidecarLineView(Feature owner, Feature feature, int lineId) {
      super(owner, feature, lineId);
      // The -1 starting values make the first active refresh send the state unless getCallState,
      // getLevel and mode are all -1 at that time.
      this.lastNumber = "";
      this.lastFeature = -1;
      this.lastFlags = -1;
      this.lastSignal = -1;
      this.inputState = 0;
      this.onlineListener = new LineOnlineListener(this);
      this.sidecar = (cip.sidecar.j)SystemManager.lookupService(sidecarClass == null?(sidecarClass = loadClass("cip.sidecar.j")):sidecarClass).getInterface(sidecarClass == null?(sidecarClass = loadClass("cip.sidecar.j")):sidecarClass);
      this.lineId = lineId;
      this.online1Property = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.1");
      this.online1Property.addListener(this.onlineListener);
      this.online2Property = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.2");
      this.online2Property.addListener(this.onlineListener);
   }

   protected void onRefresh() {
      // The refresh does nothing while inputState is 0, the value set in the constructor.
      if(this.inputState != 0) {
         // falls back to the default text when no display text is set
         if(this.getDisplayText().equals("")) {
            if(!this.lastNumber.equals(this.getDefaultText())) {
               this.lastNumber = this.getDefaultText();
               this.sidecar.showLine(this.getSlotIndex() + 1, this.lastNumber, true, true, this.isSelected());
            }
         } else if(!this.lastNumber.equals(this.getDisplayText())) {
            this.lastNumber = this.getDisplayText();
            this.sidecar.showLine(this.getSlotIndex() + 1, this.lastNumber, false, false, this.isSelected());
         }

         // Any one of the three changing resends all of them, e.g. the same state with level going
         // from 3 to 4 still calls showLineState and then updates the LED for that state.
         if(this.lastFeature != this.getCallState() || this.lastSignal != this.getLevel() || this.lastFlags != this.mode) {
            this.lastFeature = this.getCallState();
            this.lastSignal = this.getLevel();
            this.lastFlags = this.mode;
            this.sidecar.showLineState(this.getSlotIndex() + 1, CallState.fromValue(this.lastFeature), this.lastSignal, this.lastFlags);
            this.updateLedState(this.lastFeature);
         }
      }

   }

   protected void onModelChanged() {
   }

   public void pause() {
   }

   public void resume() {
   }

   protected final void onActivate() {
   }

   protected void onDeactivate() {
      super.onDeactivate();
      if(this.online1Property != null) {
         this.online1Property.removeListener(this.onlineListener);
      }

      if(this.online2Property != null) {
         this.online2Property.removeListener(this.onlineListener);
      }

   }

   /**
    * Converts ClassNotFoundException to NoClassDefFoundError so the class lookup in the
    * constructor throws an unchecked error.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
