/*
 * Relays each of the five module lifecycle callbacks, preloading through unloaded, to the
 * SystemManager notify method of the same stage. It passes the module on unchanged and keeps no
 * state.
 */
package cip.system;

class LifecycleAdapter implements ModuleListener {
   public void onPreloading(ModuleBase module) {
      SystemManager.notifyPreloading(module);
   }

   public void onLoading(ModuleBase module) {
      SystemManager.notifyLoading(module);
   }

   public void onLoaded(ModuleBase module) {
      SystemManager.notifyLoaded(module);
   }

   public void onUnloading(ModuleBase module) {
      SystemManager.notifyUnloading(module);
   }

   public void onUnloaded(ModuleBase module) {
      SystemManager.notifyUnloaded(module);
   }
}
