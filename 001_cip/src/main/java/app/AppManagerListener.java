/*
 * Receives reservation and feature-handle callbacks for one AppManager, and each handler that acts
 * takes the manager's monitor first. An expired reservation triggers a refresh that hands the
 * focus theme to the view. A state change releases the reservation. Handle register and unregister
 * calls go to the current softkey view, or are dropped when there is none.
 */
package app;

import cip.system.Reservation;
import cip.system.ReservationListener;
import cip.system.Resource;

final class AppManagerListener implements AxListener, ReservationListener {
   
   private final AppManager manager;
   
   AppManagerListener(AppManager manager) {
      this.manager = manager;
   }
   
   // reservation
   public void onReserved(Reservation r, Resource resource) {
   }
   
   public void onReleased(Reservation r, Resource resource) {
   }
   
   public void onExpired(Reservation r, Resource resource) {
      synchronized(manager) {
         AppManager.refreshFrom(manager, true);
      }
   }
   
   public void onStateChanged(Reservation r, Resource resource, boolean flag) {
      synchronized(manager) {
         // Releases the reservation whatever the flag value is.
         r.release();
      }
   }
   
   // AxListener
   public void unregisterAxHandler(FeatureHandle i) {
      synchronized(manager) {
         SoftkeyManager m = AppManager.viewOf(manager);
         if(m != null) {
            m.unregisterAxHandler(i);
         }
      }
   }
   
   public void registerAxHandler(FeatureHandle i) {
      synchronized(manager) {
         SoftkeyManager m = AppManager.viewOf(manager);
         if(m != null) {
            m.registerAxHandler(i);
         }
      }
   }
   
}
