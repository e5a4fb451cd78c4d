/*
 * Keeps a reserved soft-key bar filled with the current Feature array. The constructor reserves
 * the bar at the given rank and builds a SoftKeyTheme for the given focus rank. setApps stores the
 * array, flags the reservation and refreshes the view. AppManagerListener reaches getView and
 * refresh through the static helpers, under the same monitor (the manager) that setApps holds.
 */
package app;

import cip.app.Feature;

import app.display.DisplayFactory;
import cip.display.SoftKeyTheme;
import cip.system.MessageSinkAdapter;
import cip.system.Proxy;
import cip.system.QueueManager;
import cip.system.Reservation;
import cip.system.ReservationListener;
import cip.system.SystemManager;

public class AppManager {
   
   private final QueueManager displayManager;
   private final AppManagerListener listener;
   private final Proxy proxy;
   private final Reservation softKeyBar;
   private final SoftKeyTheme focusManager;
   private Feature[] apps = null;
   
   ///////////////////////////////////////////////////////////////////////////
   
   static Class appClass;
   public AppManager(int barFocusRank, QueueManager qm, int focusRank) {
      displayManager = qm;
      listener = new AppManagerListener(this);
      // With a queue manager, reservation callbacks reach the listener through a proxy that the
      // manager creates; without one, the listener itself is passed to reserve.
      proxy = (qm != null) ?
         displayManager.createProxy(
            new MessageSinkAdapter(listener),
            ReservationListener.family)
         : null;
      softKeyBar = SystemManager.getItem("application.softkeybar")
         .reserve((proxy != null) ? (ReservationListener)proxy : listener, barFocusRank);
      // The SoftKeyTheme class is looked up once and cached in the static appClass field;
      // loadClass turns a missing class into a NoClassDefFoundError.
      focusManager = (SoftKeyTheme)DisplayFactory.create(
         appClass != null ? appClass : (appClass = loadClass("cip.display.SoftKeyTheme")),
         focusRank);
   }
   
   public void dispose() {
      softKeyBar.detachAndRelease();
      if(proxy != null) {
         displayManager.release(proxy);
      }
      if(focusManager != null) {
         focusManager.dispose();
      }
   }
   
   public void setApps(Feature[] f) {
      // Locks this manager, which is the same lock AppManagerListener takes, so apps, the flag and
      // the view change together.
      synchronized(this) {
         apps = f;
         softKeyBar.setFlag(apps != null);
         refresh(false);
      }
   }
   
   /**
    * Null unless the reservation is flagged; otherwise the owner is cast to ApplicationTimerTask.
    */
   private final SoftkeyManager getView() {
      return softKeyBar.isFlagged() ? ((ApplicationTimerTask)softKeyBar.getOwner()).getSoftkeyManager() : null;
   }
   
   private final void refresh(boolean receivedFocus) {
      SoftkeyManager view = getView();
      if(view != null) {
         // Relies on the flag being set only while apps is non-null, as setApps arranges.
         int l = apps.length;
         FeatureHandle[] fh = new FeatureHandle[l];
         for(int i = 0; i < l; i++) {
            fh[i] = new FeatureHandle(listener, apps[i]);
         }
         // The focus theme goes with the items only on a refresh after focus was received; setApps
         // always passes null.
         view.setItems(fh, receivedFocus ? focusManager : null);
      }
   }
   
   static Class loadClass(String appClass) {
      try {
         return Class.forName(appClass);
      } catch(ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
   
   /**
    * These give AppManagerListener access to the private view and refresh; it calls them while
    * holding the manager's lock.
    */
   static SoftkeyManager viewOf(AppManager m) {
      return m.getView();
   }
   
   static void refreshFrom(AppManager m, boolean receivedFocus) {
      m.refresh(receivedFocus);
   }
}
