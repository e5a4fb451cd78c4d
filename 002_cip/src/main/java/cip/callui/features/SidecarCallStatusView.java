/*
 * SidecarCallStatusView mirrors a page onto a sidecar display through a service interface it looks
 * up by class. On construction it subscribes one listener to both sidecar-online properties, and
 * onDeactivate removes it from both again. Each refresh writes the display text to sidecar line
 * index + 1 with all three flags false and then sets icon 9 on that line.
 */
package cip.callui.features;

import cip.app.Feature;
import cip.cfg.ConfigLimits;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.system.SystemManager;

public final class SidecarCallStatusView extends BasePage {
   private static final int settingLimit = ConfigLimits.getMaxSize();
   private BooleanProperty online1Property;
   private BooleanProperty online2Property;
   private int state2;
   private int lastValue;
   private int slot2;
   private IPropertyListener onlineListener;
   final cip.sidecar.j sidecar;
   static Class sidecarClass;

   public SidecarCallStatusView(Feature feature, int slot) {
      super(feature, slot);
      this.onlineListener = new CallStatusOnlineListener(this);
      // The class is loaded once and cached in the static field; the second conditional finds it
      // already set.
      this.sidecar = (cip.sidecar.j)SystemManager.lookupService(sidecarClass == null?(sidecarClass = loadClass("cip.sidecar.j")):sidecarClass).getInterface(sidecarClass == null?(sidecarClass = loadClass("cip.sidecar.j")):sidecarClass);
      this.slot2 = slot;
      this.online1Property = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.1");
      this.online1Property.addListener(this.onlineListener);
      this.online2Property = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.2");
      this.online2Property.addListener(this.onlineListener);
   }

   protected void onRefresh() {
      // getIndex is zero-based, so lines are addressed from 1.
      this.sidecar.showLine(this.getIndex() + 1, this.getDisplayText(), false, false, false);
      this.sidecar.setLineIcon(this.getIndex() + 1, 9);
   }

   protected void onModelChanged() {
   }

   protected final void onActivate() {
      super.onActivate();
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
    * Turns the checked ClassNotFoundException into NoClassDefFoundError, so a missing class fails
    * at construction as an error.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
