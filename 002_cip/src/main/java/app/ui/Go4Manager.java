/*
 * Links five pages (settings, services, information, messages and directories) to hardware buttons
 * and push keys. onPreload creates and registers one SettingsPage per name, and onLoad subscribes
 * to user input and makes one key binding per page. onUnload undoes both. Each page's view arrives
 * later through handle(view, item) and is cleared by handle(item), and until a view is set its
 * button and push key do nothing. Buttons pass a reason derived from the key state, while push
 * requests simply invoke the view.
 */
package app.ui;

import app.KeyActionType;
import cip.app.Feature;
import app.SelectableItem;
import cip.cfg.Configuration;
import cip.go4.input.SettingsPage;
import cip.userio.InputManager;
import cip.input.userio.KeyState;
import cip.input.userio.UserIOListener;
import cip.input.userio.UserIOSink;
import cip.push.PendingRequest;
import cip.push.PushQueue;
import cip.push.KeyEventRegistration;
import cip.push.KeyBinding;
import cip.push.UriEntry;
import cip.push.UriListener;
import cip.push.UriListenerSink;
import cip.system.Handler;
import cip.system.ModuleBase;
import cip.system.Listener;
import cip.system.Proxy;
import cip.system.Resource;
import cip.system.SystemManager;

public final class Go4Manager
  extends    ModuleBase
  implements UserIOListener, UriListener, Handler
{
  private SelectableItem directoriesView;
  private SelectableItem settingsView;
  private SelectableItem servicesView;
  private SelectableItem messagesView;
  private SelectableItem informationView;
  private Listener inputListener;
  private Resource directoriesItem;
  private Resource settingsItem;
  private Resource servicesItem;
  private Resource messagesItem;
  private Resource informationItem;
  private KeyBinding directoriesPush;
  private KeyBinding settingsPush;
  private KeyBinding servicesPush;
  private KeyBinding messagesPush;
  private KeyBinding infoPush;
  private PushQueue pushQueue;

  /**
   * The pages are registered here but enabled only in onLoad, after the input listener and push
   * bindings exist.
   */
  protected boolean onPreload ()
  {
    settingsItem = new SettingsPage (
      "settings",
      false,
      this);
    servicesItem = new SettingsPage (
      "services",
      false,
      this);
    informationItem = new SettingsPage (
      "information",
      false,
      this);
    messagesItem = new SettingsPage (
      "messages",
      false,
      this);
    directoriesItem = new SettingsPage (
      "directories",
      false,
      this);

    SystemManager.registerItem (settingsItem);
    SystemManager.registerItem (servicesItem);
    SystemManager.registerItem (informationItem);
    SystemManager.registerItem (messagesItem);
    SystemManager.registerItem (directoriesItem);

    return true;
  }

  protected boolean onLoad ()
  {
    // The listener added to the input manager is a queue-manager proxy around a UserIOSink of this
    // module, not the module itself, and onUnload releases that proxy.
    InputManager keyInput =
      (InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);
    inputListener =
      (UserIOListener)getQueueManager().createProxy (
        new UserIOSink (this),
        UserIOListener.go4ButtonFactory
      );
    keyInput.addListener (
      inputListener,
      UserIOListener.class
    );
    pushQueue =
      (PushQueue)getQueueManager().createProxy (
        new KeyEventRegistration (this),
        UriListener.factory
      );

    // Each binding ties the push queue to one key name; requestUri matches the same strings, so a
    // renamed key must change in both places.
    servicesPush  = new KeyBinding (
      pushQueue,
      "Key:Services",
      Configuration.get());

    settingsPush  = new KeyBinding (
      pushQueue,
      "Key:Settings",
      Configuration.get());

    messagesPush  = new KeyBinding (
      pushQueue,
      "Key:Messages",
      Configuration.get());

    directoriesPush  = new KeyBinding (
      pushQueue,
      "Key:Directories",
      Configuration.get());

    infoPush  = new KeyBinding (
      pushQueue,
      "Key:Info",
      Configuration.get());

    settingsItem.setEnabled (true);
    servicesItem.setEnabled (true);
    informationItem.setEnabled (true);
    messagesItem.setEnabled (true);
    directoriesItem.setEnabled (true);

    return true;
  }

  /**
   * Mirrors onLoad and onPreload. The input listener is removed and its proxy released, then the
   * pages are disabled. The bindings are disposed before their push-queue proxy is released, and
   * the pages are unregistered before the base class unloads.
   */
  protected void onUnload ()
  {
    ((InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class)).removeListener (
      inputListener,
      UserIOListener.class
    );
    getQueueManager().release ((Proxy)inputListener);
    settingsItem.setEnabled (false);
    servicesItem.setEnabled (false);
    informationItem.setEnabled (false);
    messagesItem.setEnabled (false);
    directoriesItem.setEnabled (false);

    servicesPush.dispose ();
    settingsPush.dispose ();
    messagesPush.dispose ();
    infoPush.dispose ();
    directoriesPush.dispose ();
    getQueueManager().release ((Proxy)pushQueue);

    SystemManager.unregisterItem (settingsItem);
    SystemManager.unregisterItem (servicesItem);
    SystemManager.unregisterItem (informationItem);
    SystemManager.unregisterItem (messagesItem);
    SystemManager.unregisterItem (directoriesItem);

    super.onUnload ();
  }

  /**
   * Each key opens one view. A key whose view is not set (not yet delivered, or cleared) opens
   * nothing.
   */
  public void onButtonB (KeyState key)
  {
    // Button B drives the settings view; A, D, C and E drive services, directories, messages and
    // information.
    if (settingsView != null) settingsView.invokeReason (
      Feature.getInvokeReason (mapKeyToAudioRoute (key))
    );
  }

  public void onButtonA (KeyState key)
  {
    if (servicesView != null) servicesView.invokeReason (
      Feature.getInvokeReason (mapKeyToAudioRoute (key))
    );
  }

  public void onButtonD (KeyState key)
  {
    if (directoriesView != null) directoriesView.invokeReason (
      Feature.getInvokeReason (mapKeyToAudioRoute (key))
    );
  }

  public void onButtonC (KeyState key)
  {
    if (messagesView != null) messagesView.invokeReason (
      Feature.getInvokeReason (mapKeyToAudioRoute (key))
    );
  }

  public void onButtonE (KeyState key)
  {
    if (informationView != null) informationView.invokeReason (
      Feature.getInvokeReason (mapKeyToAudioRoute (key))
    );
  }

  protected int getQueueCapacity ()
  {
    return 1;
  }

  /**
   * Stores a delivered view under its page name. Names other than the five pages are ignored, and
   * a second delivery for the same name replaces the earlier view.
   */
  public void handle (SelectableItem view, Resource item)
  {
    if (
      item.getName().equals ("directories")) {
        this.directoriesView = view;
    }
    else if (
          item.getName().equals ("settings")) {
            settingsView = view;
    }
    else if (item.getName().equals ("services")) {
      servicesView = view;
    }
    else if (item.getName().equals ("messages")) {
      messagesView = view;
    }
    else if (item.getName().equals ("information")) {
      informationView = view;
    }
  }

  /**
   * Clears the named page's view, after which its button and push key do nothing until a new view
   * is handled.
   */
  public void handle (Resource item)
  {
    if (item.getName().equals ("directories")) {
      directoriesView = null;
    }
    else if (item.getName().equals ("settings")) {
      settingsView = null;
    }
    else if (item.getName().equals ("services")) {
      servicesView = null;
    }
    else if (item.getName().equals ("messages")) {
      messagesView = null;
    }
    else if (item.getName().equals ("information")) {
      informationView = null;
    }
  }

  /**
   * Timed requests are accepted but do nothing and add no result to the request.
   */
  public void requestUriWithTimeout (String itemKey, int responseID, PendingRequest request)
  {
  }

  /**
   * Unknown keys refresh nothing but are still reported as "Success" with code 0. A key whose
   * view is not set refreshes nothing.
   */
  public void requestUri (String itemKey, PendingRequest request)
  {
    if (itemKey.equals ("Key:Services")) {
      if (servicesView != null) servicesView.invoke ();
    }
    else if (itemKey.equals ("Key:Settings")) {
      if (settingsView != null) settingsView.invoke ();
    }
    else if (itemKey.equals ("Key:Messages")) {
      if (messagesView != null) messagesView.invoke ();
    }
    else if (itemKey.equals ("Key:Directories")) {
      if (directoriesView != null) directoriesView.invoke ();
    }
    else if (itemKey.equals ("Key:Info")) {
      if (informationView != null) informationView.invoke ();
    }
    request.addItemResult (
      itemKey,
      "Success",
      0
    );
  }
  /**
   * Maps the button state to a KeyActionType: NAV_KEY_FLAG gives FIRST, PRESSED gives SECOND, HELD
   * gives THIRD and RELEASED gives FOURTH. Any other state yields null, which the callers pass on
   * to Feature.getInvokeReason unchanged.
   */
  private KeyActionType mapKeyToAudioRoute (KeyState key)
  {
    KeyActionType reason = null;
    if (key == KeyState.NAV_KEY_FLAG) {
      reason = KeyActionType.FIRST;
    }
    else if (key == KeyState.PRESSED) {
      reason = KeyActionType.SECOND;
    }
    else if (key == KeyState.HELD) {
      reason = KeyActionType.THIRD;
    }
    else if (key == KeyState.RELEASED) {
      reason = KeyActionType.FOURTH;
    }
    return reason;
  }

// resolves a class by name for the cached class references
static Class classForName (String name) {
   // Loads the class by name and turns ClassNotFoundException into a NoClassDefFoundError with the
   // same message, so callers need not catch a checked exception.
   try {
      return Class.forName(name);
   } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
   }
}
static Class listenerClass;
static Class inputManagerClass;

}
