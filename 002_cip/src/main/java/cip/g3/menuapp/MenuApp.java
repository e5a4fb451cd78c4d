/*
 * Runs as the menu application that opens and closes the main menu. Both a press stimulus from the
 * input manager, filtered by handler id and event type, and a push of the applications key lead to
 * toggleMenu. toggleMenu closes, opens, or raises the menu depending on focus and on the active
 * application. isInitialized creates the model, its view and screen model, the stimulus and push
 * proxies and the key binding, and registers this app with AppManager. releaseResources3 undoes
 * the proxies, key binding and log registration.
 */
package cip.g3.menuapp;

import cip.app.Application;
import cip.app.AudioRoute;
import cip.app.Feature;
import cip.app.FocusRequester;
import cip.app.KeyEvent;
import cip.app.LineView;
import cip.app.NavigationKey;
import cip.userio.InputManager;
import cip.userio.StimulusHandler;
import cip.userio.StimulusHandlerProxy;
import cip.userio.StimulusKey;
import app.ui.FeatureComponentWrapper;
import app.ui.Go4Application;
import app.ui.Navigator;
import app.ui.ScreenModel;
import cip.l10n.MessageCatalog;
import cip.push.KeyBinding;
import cip.push.KeyEventRegistration;
import cip.push.PendingRequest;
import cip.push.PushHandler;
import cip.push.PushQueue;
import cip.service.XsiOverviewController;
import cip.system.SystemManager;

public class MenuApp
   extends Go4Application
   implements StimulusHandler, PushHandler
{

   /**
    * Used both to register with the input manager and to filter incoming stimuli in
    * handleStimulus.
    */
   private static final int EVENT_HANDLER_ID = 14;

   private static final int PRESS_EVENT = 1;

   // Push
   private static final String APPLICATIONS_KEY = "Key:Applications";

   private static final String APPLICATIONS_INIT = "Init:Applications";

   /**
    * The menu entry that toggleMenu opens through quitHandler when this app is not active.
    */
   private FeatureComponentWrapper menuItem;

   private KeyBinding keyBinding;

   private PushQueue pushQueue;

   /**
    * Kept so releaseResources3 can unregister and remove the same proxy that was registered.
    */
   StimulusHandler inputHandler;

   public MenuApp()
   {
      this.menuItem = new FeatureComponentWrapper(
               MessageCatalog.getText(827),
               "Unused", AppMenuFactory.class,
               MessageCatalog.getText(828), MenuStyle.DEFAULT, 0);
   }

   protected final boolean onPreload()
   {
      boolean result = super.onPreload();
      // The log module is registered after the superclass preload, and its result is returned
      // unchanged.
      MenuLog.registry.register(MenuLog.MODULE_ID, MenuLog.MODULE_INFO);
      return result;
   }

   protected final boolean isInitialized()
   {
      model = new XsiOverviewController(this, MenuStyle.DEFAULT,
            new FeatureComponentWrapper("", null, null, "", null, 0, 0));
      // navigator and quitHandler come from the controller just built, so they must be set after
      // model.
      navigator = (Navigator)model.getView();
      quitHandler = (ScreenModel)model.getModel();
      // subscribe to events
      InputManager inputManager = (InputManager) SystemManager.getComponent(
            InputManager.class).getInterface(InputManager.class);
      inputHandler = (StimulusHandler)
         getQueueManager().createProxy(new StimulusHandlerProxy(this), StimulusHandler.TYPE);
      // The queue-manager proxy is registered, not this object, so unregistering must use
      // inputHandler.
      inputManager.registerEventHandler(inputHandler, EVENT_HANDLER_ID);
      inputManager.lightLamp(EVENT_HANDLER_ID, PRESS_EVENT, 1, 0);
      pushQueue = (PushQueue)
         getQueueManager().createProxy(new KeyEventRegistration(this), PushHandler.TYPE);
      // Binds the applications key to the push proxy; releaseResources3 calls unbind on it.
      keyBinding = new KeyBinding(pushQueue, APPLICATIONS_KEY);
      /** Manually show the view to fill the data **/
      model.show();
      // Register this application instance as the menu application instance
      AppManager manager = AppManager.getInstance();
      // Registers this instance's id with AppManager as the menu application.
      manager.setMenuAppId(getAppId());
      return true;
   }

   protected final void releaseResources3()
   {
      InputManager inputManager = (InputManager)SystemManager.getComponent(
            InputManager.class).getInterface(InputManager.class);
      inputManager.unregisterEventHandler(inputHandler, EVENT_HANDLER_ID);
      getQueueManager().removeProxy(inputHandler);
      getQueueManager().removeProxy(pushQueue);
      keyBinding.unbind();
      MenuLog.registry.unregister(MenuLog.MODULE_ID);
   }

   public void onStimulus(StimulusKey key)
   {
      // Only a press toggles the menu; released, held, repeated and unknown keys are ignored.
      if (toAppKey(key) == AudioRoute.PRESSED)
      {
         toggleMenu();
      }
   }

   private void toggleMenu()
   {
      // With focus, the menu closes to the previous holder. Without focus and with an active app
      // out of focus, the menu is opened if needed and raised, then the app is raised above it.
      // With the active app in focus, an inactive menu asks the manager to show it and an active
      // one closes. With no active app, the menu is opened if needed and raised.
      if (this.isInFocus())
      {
         this.requestToClose(FocusRequester.PREVIOUS);
      }
      else
      {
         // There is an active application
         AppManager manager = AppManager.getInstance();
         Application app = manager.getActiveApplication();
         if (app != null)
         {
            if (!app.isInFocus())
            {
               if (!this.isActive())
               {
                  quitHandler.open(menuItem);
               }
               this.raise();
               app.raise();
            }
            else
            {
               if (!this.isActive())
               {
                  manager.showMenu();
               }
               else
               {
                  this.requestToClose(FocusRequester.PREVIOUS);
               }
            }
         }
         else
         // no active applications.
         {
            if (!this.isActive())
            {
               quitHandler.open(menuItem);
            }
            this.raise();
         }
      }
   }

   //PushHandler
   public final void onPush(String uri, int uriType, PendingRequest retrieval)
   {
      handlePush(uri, retrieval);
   }

   public final void handlePush(String uri,
                       PendingRequest retrieval)
   {
      // Only the applications key is handled and reported as a success; other URIs get no result.
      if (uri.equals(APPLICATIONS_KEY))
      {
         toggleMenu();
         retrieval.addItemResult(uri, "Success",
                                 0);
      }
   }

   protected final String getStartupKey()
   {
      return "";
   }

   protected final LineView createMainScreen()
   {
      return null;
   }

   protected final String getPushKeyName()
   {
      return APPLICATIONS_INIT;
   }

   // from Go4Application

   protected final void bindPage(Feature predefined)
   {
   }

   /**
    * Sets every keypad key and the up and down navigation keys to help index 0.
    */
   protected final void resetHelpIndices()
   {
      getKeypadFeature(KeyEvent.KEY_0).setHelpIndex(0);
      getKeypadFeature(KeyEvent.KEY_1).setHelpIndex(0);
      getKeypadFeature(KeyEvent.KEY_2).setHelpIndex(0);
      getKeypadFeature(KeyEvent.KEY_3).setHelpIndex(0);
      getKeypadFeature(KeyEvent.KEY_4).setHelpIndex(0);
      getKeypadFeature(KeyEvent.KEY_5).setHelpIndex(0);
      getKeypadFeature(KeyEvent.KEY_6).setHelpIndex(0);
      getKeypadFeature(KeyEvent.KEY_7).setHelpIndex(0);
      getKeypadFeature(KeyEvent.KEY_8).setHelpIndex(0);
      getKeypadFeature(KeyEvent.KEY_9).setHelpIndex(0);
      getKeypadFeature(KeyEvent.KEY_STAR).setHelpIndex(0);
      getKeypadFeature(KeyEvent.KEY_POUND).setHelpIndex(0);
      getNavigationFeature(NavigationKey.UP).setHelpIndex(0);
      getNavigationFeature(NavigationKey.DOWN).setHelpIndex(0);
   }

   public final int getDefaultPriority()
   {
      return 0;
   }

   /**
    * Maps each stimulus key to the route of the same name, and anything else to null.
    */
   private AudioRoute toAppKey(StimulusKey key)
   {
      AudioRoute appKey = null;

      if (key == StimulusKey.PRESSED)
      {
         appKey = AudioRoute.PRESSED;
      }
      else if (key == StimulusKey.RELEASED)
      {
         appKey = AudioRoute.RELEASED;
      }
      else if (key == StimulusKey.HELD)
      {
         appKey = AudioRoute.HELD;
      }
      else if (key == StimulusKey.REPEATED)
      {
         appKey = AudioRoute.REPEATED;
      }
      return appKey;
   }

   // StimulusHandler
   public void handleStimulus(int id, int type, StimulusKey key)
   {
      // Stimuli for other handler ids or other event types are dropped.
      if (id == EVENT_HANDLER_ID)
      {
         if (type == PRESS_EVENT)
         {
            onStimulus(key);
         }
      }
   }

   public Object createInternalState()
   {
      return MenuStyle.DEFAULT.createState();
   }

   public int getDefaultFeatureCount()
   {
      return MenuStyle.DEFAULT.getFeatureCount();
   }

}
