package cip.comp;

import cip.app.Application;
import app.AppEntry;
import app.ApplicationMessageListener;
import cip.app.Feature;
import app.ApplicationStatus;
import app.TaskBarModel;
import cip.system.Event;
import cip.system.ListenerRegistry2;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;
import cip.system.SystemManager;

/**
 * Component that receives system messages as a MessageSink2 and routes them to the view holding
 * focus. The component's proxies reach its private operations through the static access methods at
 * the end.
 */
public abstract class AbstractComponent extends Component implements
      MessageSink2 {
   /** The current focused view */
   public ComponentView focusedView = null;

   /** The 002 name of this component's children: add(child) adds it to the focused view's page and opens it. */
   public final Children children = new Children();

   public final class Children {
      public void add(Component child) {
         focusedView.routeEvent(child);
      }
   }

   /** The application this component belongs to */
   private Application application;

   /** The value provider of this component */
   private ValueProvider applicationHandler;

   /** The component is waiting to receive focus and process its events */
   private boolean focusPending = false;
   /** Handle to this component's data/MVC services */
   private AbstractModel componentModel;

   /** Handle to this component's View/GUI services */
   private ComponentActivity componentView;

   /** Handle to this component's Control/MVC services */
   private ComponentController componentController;

   private final TaskBarModel notifier;

   /** Handle for this components notifications, one per zone (0 to 6) */
   private AppEntry[] notifications = new AppEntry[7];

   /** Handle for this components appId (application ID) */
   protected Object appId = null;

   /** A Handle for the ComponentManager's Exported API */
   public ApplicationProxy applicationProxy2;

   /** Internal flag tracking if the dfs are currently on */
   private boolean dynamicFeaturesActive = false;

   public final void setModel(ComponentModel model) {
      super.setModel(model);

   }

   public final void setView(ComponentView view) {
      super.setView(view);

   }

   public final ComponentController getController() {

      return super.getController();
   }

   public final ComponentModel getModel() {

      return super.getModel();
   }

   public final ComponentView getView() {

      return super.getView();
   }

   public ComponentControl getControl() {

      return super.getControl();
   }

   /**
    * The public constructor
    * 
    * @param model
    *           the component's model
    * @param view
    *           the component's view
    * @param controller
    *           the component's controller
    * @param app
    *           the application
    * @param provider
    *           the value provider
    */
   public AbstractComponent(
                            AbstractModel model,
                            ComponentActivity view,
                            ComponentController controller,
                            Application app,
                            ValueProvider provider) {
      super(model, view, controller);
      this.application = app;
      // app must be non-null; its id is kept boxed as appId.
      this.appId = new Integer(app.getAppId());
      this.applicationHandler = provider;
      // One handle is shared by the component, its model and its view. A null model or view is
      // skipped.
      applicationProxy2 = new ApplicationProxy(this, this);
      super.setApplicationProxy(applicationProxy2);
      if (model != null) {
         model.setApplicationProxy(applicationProxy2);
      }
      if (view != null) {
         view.setApplicationProxy(applicationProxy2);
      }
      // Cache model, view, controller variables.
      componentModel = model;
      componentView = view;
      componentController = controller;
      // Get an internal reference to the notifier, for later use.
      notifier = (TaskBarModel) SystemManager.getService(
            notifierClass == null ? (notifierClass = classForName("app.TaskBarModel"))
                  : notifierClass).getInterface(
            notifierClass == null ? (notifierClass = classForName("app.TaskBarModel"))
                  : notifierClass);
   }

   /** Removes the children of this component's controller. */
   public void removeChildren() {
      getController().removeChildren();
   }

   // Internal method for proxies.
   private final Proxy subscribe(
                                 MessageFamily msgFamily,
                                 MessageSink2 msgSink,
                                 ListenerRegistry2 registry,
                                 Class regNameType) {
      // The listener is registered only when a proxy was obtained. Null comes back when the
      // application has no queue manager.
      Proxy p = subscribe(msgFamily, msgSink);
      if (p != null) {
         registry.addListener(p, regNameType);
      }
      return p;
   }

   // Internal method for proxies.
   private final Proxy subscribe(
                                 MessageFamily msgFamily,
                                 MessageSink2 msgSink) {

      Proxy p = null;

      // Get queueManager direct --give it SinkQueues
      if (application.getQueueManager() != null) {
         p = application.getQueueManager().subscribe(msgSink, msgFamily);
      }
      return p;
   }

   // Internal method for proxies.
   private final void unsubscribe(
                                  Proxy p,
                                  ListenerRegistry2 registry,
                                  Class regNameType) {
      // Expects a queue manager to be present. The listener is taken out of the registry after the
      // proxy is unsubscribed.
      unsubscribe(p);
      registry.removeListener(p, regNameType);
   }

   // Internal method for proxies.
   private final void unsubscribe(Proxy p) {
      application.getQueueManager().unsubscribe(p);
   }

   /**
    * Set this application to have focus and process events
    * 
    * @param newView
    *           the view to focus
    */
   private final void giveFocus(ComponentView newView) {
      focusedView = newView;
      // A focus request made while no view was focused is settled here.
      if (focusPending) {
         clearPendingFocus();
         newView.resumeView();
      }
   }

   /**
    * Stop this application from processing events and return it to the idle
    * state
    * 
    * @param oldView
    *           the view to remove focus from
    */
   private final void removeFocus(ComponentView oldView) {
      // Only the view that holds focus can clear it. A late call from an earlier view therefore
      // leaves the newer focus in place.
      if (focusedView == oldView) {
         focusedView = null;
      }
   }

   /**
    * Internal method to activate/deactivate an appliation's dynamic features.
    * 
    * @param dfs
    *           a Feature[] containing activation signals
    */
   private final void controlDynamicFeatures(Feature[] dfs) {
      // When features are active, the incoming set is deactivated and the environment's current
      // set is reactivated before the new set is stored. Otherwise the set is only stored. dfs may
      // be null, and null entries are skipped.
      if (dynamicFeaturesActive) {
         if (dfs != null) // Must deactivate first
         {
            for (int i = 0; i < dfs.length; i++) {
               if (dfs[i] != null) {
                  dfs[i].deactivate(false, true);
               }
            }
         }
         Feature[] welDfs = application.getEnvironment().getFeatures();
         if (welDfs != null) {
            for (int i = 0; i < welDfs.length; i++) {
               if (welDfs[i] != null) {
                  welDfs[i].activate(true);
               }
            }
         }
         // Commit changes to the environment
         application.getEnvironment().setDynamicFeatures(dfs);
      } else {
         application.getEnvironment().setDynamicFeatures(dfs);
      }
   }

   /**
    * Internal method to set the application's status in its environment.
    * 
    * @param status
    *           the status to apply
    */
   private final void controlStatus(ApplicationStatus status) {
      application.getEnvironment().setStatus(status);
   }

   /**
    * Post the String to the notifier with the specified timeout value and the
    * specified priority.
    * 
    * @param payload
    *           a String with status information
    * @param timeout
    *           in milliseconds
    * @param priority
    *           of notification
    * @param notificationZone
    *           zone value
    */
   private final void startNotification(
                                        String payload,
                                        int timeout,
                                        int priority,
                                        int notificationZone) {
      // Zones outside 0 to 6 fall back to zone 5; for example, zone 9 or -1 posts to zone 5. Each
      // zone holds at most one entry, because the previous one is cancelled before the new one is
      // posted.
      if (notificationZone > 6 || notificationZone < 0) // Force Background
      {
         notificationZone = 5;
      }
      if (notifications[notificationZone] != null) {
         notifier.removeEntry(notifications[notificationZone]);
      }
      notifications[notificationZone] = new AppEntry(
            payload,
            priority,
            notificationZone);

      notifier.addDelayedEntry(notifications[notificationZone], timeout);
   }

   /**
    * Post the String to the notifier with the specified timeout value and the
    * default priority.
    * 
    * @param payload
    *           a String with status information
    * @param timeout
    *           in milliseconds
    * @param notificationZone
    *           zone value
    */
   private final void startNotification(
                                        String payload,
                                        int timeout,
                                        int notificationZone) {
      // Same zone clamping and replacement as the prioritized overload, with the entry's default
      // priority.
      if (notificationZone > 6 || notificationZone < 0) // Force Background
      {
         notificationZone = 5;
      }
      if (notifications[notificationZone] != null) {
         notifier.removeEntry(notifications[notificationZone]);
      }
      notifications[notificationZone] = new AppEntry(
            payload,
            notificationZone);
      notifier.addDelayedEntry(notifications[notificationZone], timeout);
   }

   /**
    * Post the String to the notifier without a timeout value and with the
    * specified priority.
    * 
    * @param payload
    *           a String with status information
    * @param priority
    *           of notification
    * @param notificationZone
    *           the zone this entry is intendended for
    */
   private final void startNotificationNoTimeout(
                                                 String payload,
                                                 int priority,
                                                 int notificationZone) {
      // Same zone rules as above; the entry is posted without a timeout.
      if (notificationZone > 6 || notificationZone < 0) // Force Background
      {
         notificationZone = 5;
      }
      if (notifications[notificationZone] != null) {
         notifier.removeEntry(notifications[notificationZone]);
      }
      notifications[notificationZone] = new AppEntry(
            payload,
            priority,
            notificationZone);
      notifier.addEntry(notifications[notificationZone]);
   }

   /**
    * Post the String to the notifier without a timeout value and with the
    * default priority.
    * 
    * @param payload
    *           a String with status information
    * @param notificationZone
    *           the zone this entry is intendended for
    */
   private final void startNotificationNoTimeout(
                                                 String payload,
                                                 int notificationZone) {
      // Same zone rules as above, with default priority and no timeout.
      if (notificationZone > 6 || notificationZone < 0) // Force Background
      {
         notificationZone = 5;
      }
      if (notifications[notificationZone] != null) {
         notifier.removeEntry(notifications[notificationZone]);
      }
      notifications[notificationZone] = new AppEntry(
            payload,
            notificationZone);
      notifier.addEntry(notifications[notificationZone]);
   }

   /**
    * Stop the current status notification on the specified zone
    * 
    * @param notificationZone
    *           the zone to clear the notification from
    */
   private final void stopNotification(int notificationZone) {
      // Clamps the zone like the posting methods, so stopping zone 9 clears zone 5. The slot is
      // emptied even when nothing was posted.
      int notificationZone2 = notificationZone > 6 || notificationZone < 0 ? 5
            : notificationZone;
      if (notifications[notificationZone2] != null) {
         notifier.removeEntry(notifications[notificationZone2]);
      }
      notifications[notificationZone2] = null;
   }

   /**
    * Send a notification directly to the current view. More efficient for
    * notifications regarding the current screen (e.g., redraw)
    * 
    * @param event
    *           the Event to send to the view
    * @param value
    *           supplemental data for the event
    * @return true if a focused view received the event
    */
   public final boolean sendHmvcEvent(int event, Object value) {
      // Without a focused view the event is dropped and false is returned.
      if (focusedView != null) {
         focusedView.performAction(event, this, value);
         return true;
      } else {
         return false;
      }
   }

   // Routes an incoming message to the focused view.
   public void sinkMessage(Event event) {
      // Messages arriving while no view has focus are dropped.
      if (focusedView != null) {
         focusedView.performAction(
               2097158,
               this,
               event);
      }
   }

   public void onHide() {
      super.onHide();
   }

   public void onShow() {
      super.onShow();
   }

   // Hides the focused view's window, keeping the focus: its control lets the window go. An
   // application closed behind another does not: its window was let go as it lost the focus, and
   // it shows the page in front.
   public void hide() {
      if (focusedView != null && application.isInFocus())
         focusedView.getControl().tryRelease(new cip.util.Condition());
   }

   // Resumes the focused view, or remembers the focus request until a view
   // receives focus.
   public void requestFocus() {
      // The pending flag stays set until giveFocus installs a view.
      if (focusedView != null) {
         focusedView.resumeView();
      } else {
         focusPending = true;
      }
   }

   public void onCreate() {}

   public void clearPendingFocus() {
      focusPending = false;
   }

   // Pauses the focused view, or completes the focus loss at once.
   public void loseFocus() {
      // With no focused view the loss is completed at once. In that case application must be a
      // ComponentApplication.
      if (focusedView != null) {
         focusedView.pauseView();
      } else {
         ((ComponentApplication) application).loseFocusComplete();
      }
   }

   public void onDestroy() {}

   /* PUBLIC API */
   // Turn on and apply DFs
   public void enableDynamicFeatures() {
      // Set before the loop so later controlDynamicFeatures calls take the active branch.
      // getDynamicFeatures must not return null; null entries are skipped.
      dynamicFeaturesActive = true;
      Feature[] dfs = application.getDynamicFeatures();
      for (int i = 0; i < dfs.length; i++) {
         if (dfs[i] != null) {
            dfs[i].deactivate(false, true);
         }
      }
      application.getEnvironment().setDynamicFeatures(dfs);
   }

   // Turn off DFs
   public void disableDynamicFeatures() {
      // Cleared first, so later controlDynamicFeatures calls only store the set they are given.
      dynamicFeaturesActive = false;
      Feature[] dfs = application.getDynamicFeatures();
      for (int i = 0; i < dfs.length; i++) {
         if (dfs[i] != null) {
            dfs[i].activate(true);
         }
      }
      application.getEnvironment().setDynamicFeatures(dfs);
   }

   // Send a reset/activate signal to all dfs
   public void refreshDynamicFeatures() {
      // Leaves the active flag unchanged. getDynamicFeatures must not return null.
      Feature[] dfs = application.getDynamicFeatures();
      for (int i = 0; i < dfs.length; i++) {
         if (dfs[i] != null) {
            dfs[i].activate(true);
         }
      }
      application.getEnvironment().setDynamicFeatures(dfs);
   }

   /* END PUBLIC API */

   // Method for internal use only
   void notifyViewReady() {
      // Only valid while a view has focus; focusedView is used without a check.
      focusedView.performAction(
            2097205,
            this,
            this);
   }

   // Lets the focused view filter the event; without another focused view the
   // listener gets an empty message.
   void routeEvent(ApplicationMessageListener ml) {
      // The listener is answered directly when focus is on this component's own view or on none.
      // Any other focused view is handed the listener.
      if (focusedView == componentView || focusedView == null) {
         ml.onMessage("", 0, 0, 0, null);
      } else {
         focusedView.performAction(
               2101309,
               this,
               (Object) ml);
      }
   }

   public ApplicationProxy getApplicationProxy() {
      return applicationProxy2;
   }

   // Loads a class by name for the notifier lookup.
   static Class classForName(String className) {
      // Turns the checked exception into an error so the call fits inside the expression that
      // initializes notifier.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }

   // Static accessors to the private members, used by the component's proxies.
   static void setApplicationStatus(AbstractComponent component, ApplicationStatus status) {
      component.controlStatus(status);
   }

   static void setFeatures(AbstractComponent component, Feature[] dfs) {
      component.controlDynamicFeatures(dfs);
   }

   static void setText(AbstractComponent component, String payload, int timeout,
         int notificationZone) {
      component.startNotification(payload, timeout, notificationZone);
   }

   static void setTextAt(AbstractComponent component, String payload, int timeout,
         int priority, int notificationZone) {
      component.startNotification(payload, timeout, priority, notificationZone);
   }

   static void setTextStyle(AbstractComponent component, String payload,
         int notificationZone) {
      component.startNotificationNoTimeout(payload, notificationZone);
   }

   static void setTextRange(AbstractComponent component, String payload,
         int priority, int notificationZone) {
      component.startNotificationNoTimeout(payload, priority, notificationZone);
   }

   static void setStatusCode(AbstractComponent component, int notificationZone) {
      component.stopNotification(notificationZone);
   }

   static void setView(AbstractComponent component, ComponentView newView) {
      component.giveFocus(newView);
   }

   static void clearView(AbstractComponent component, ComponentView oldView) {
      component.removeFocus(oldView);
   }

   static ValueProvider getValueProvider(AbstractComponent component) {
      return component.applicationHandler;
   }

   static Application getApplication(AbstractComponent component) {
      return component.application;
   }

   static Proxy accessSubscribe(AbstractComponent component, MessageFamily msgFamily,
         MessageSink2 msgSink, ListenerRegistry2 registry, Class regNameType) {
      return component.subscribe(msgFamily, msgSink, registry, regNameType);
   }

   static Proxy createProxy(AbstractComponent component, MessageFamily msgFamily,
         MessageSink2 msgSink) {
      return component.subscribe(msgFamily, msgSink);
   }

   static void accessUnsubscribe(AbstractComponent component, Proxy p,
         ListenerRegistry2 registry, Class regNameType) {
      component.unsubscribe(p, registry, regNameType);
   }

   static void releaseProxy(AbstractComponent component, Proxy p) {
      component.unsubscribe(p);
   }

   /**
    * Filled on first lookup in the constructor. The first conditional loads the class and the
    * second then reuses it.
    */
   static Class notifierClass;
}
