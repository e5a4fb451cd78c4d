/*
 * SidecarCallView shows a call slot on a sidecar display through a service interface it looks up
 * by class. It listens to both sidecar-online properties from construction until onDeactivate.
 * Each refresh writes the display text to sidecar line index + 1 with all three flags false, then
 * sets icon 6. settingValue is read once from the configured base size.
 */
package cip.callui.features;

import cip.app.Feature;
import cip.cfg.ConfigLimits;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.system.SystemManager;

final class SidecarCallView extends XmlBase {
   private int state;
   private int lastValue;
   private final int settingValue;
   private int slot;
   private BooleanProperty online1Property;
   private BooleanProperty online2Property;
   private IPropertyListener onlineListener;
   final cip.sidecar.j sidecar;
   static Class sidecarClass;

   SidecarCallView(Feature feature, int slot) {
      super(feature, slot);
      this.settingValue = ConfigLimits.getBaseSize();
      this.onlineListener = new Platform(this);
      // The class literal is resolved on first use and cached in the static field, so the second
      // conditional reuses it.
      this.sidecar = (cip.sidecar.j)SystemManager.lookupService(sidecarClass == null?(sidecarClass = loadClass("cip.sidecar.j")):sidecarClass).getInterface(sidecarClass == null?(sidecarClass = loadClass("cip.sidecar.j")):sidecarClass);
      this.slot = slot;
      this.online1Property = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.1");
      this.online1Property.addListener(this.onlineListener);
      this.online2Property = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.2");
      this.online2Property.addListener(this.onlineListener);
   }

   protected void onRefresh() {
      byte icon = 6;
      // Index is zero-based while sidecar lines start at 1, hence the + 1.
      this.sidecar.showLine(this.getIndex() + 1, this.getDisplayText(), false, false, false);
      this.sidecar.setLineIcon(this.getIndex() + 1, icon);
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
    * Rethrows a missing class as NoClassDefFoundError, an unchecked error, so the constructor
    * needs no checked-exception handling.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
