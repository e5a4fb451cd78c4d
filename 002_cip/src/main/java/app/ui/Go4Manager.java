package app.ui;

import cip.app.AudioRoute;
import cip.app.Feature;
import cip.app.LineView;
import cip.cfg.ConfigReader;
import cip.userio.InputManager;
import cip.userio.KeyListenerAdapter;
import cip.userio.StimulusKey;
import cip.userio.j;
import cip.push.KeyBinding;
import cip.push.KeyEventRegistration;
import cip.push.PendingRequest;
import cip.push.PushHandler;
import cip.push.PushQueue;
import cip.system.ItemViewListener;
import cip.system.ModuleBase;
import cip.system.ServiceInterface;
import cip.system.SystemItem;
import cip.system.SystemManager;

/**
 * Owns five system items and five push keys. Items are matched to views by name in setItemView,
 * and push results by the "Key:*" names used in onLoad.
 */
public final class Go4Manager
  extends    ModuleBase
  implements j, PushHandler, ItemViewListener
{
  private LineView directoriesView;
  private LineView settingsView;
  private LineView servicesView;
  private LineView messagesView;
  private LineView informationView;
  private ServiceInterface inputListener;
  private SystemItem directoriesItem;
  private SystemItem settingsItem;
  private SystemItem servicesItem;
  private SystemItem messagesItem;
  private SystemItem informationItem;
  private KeyBinding directoriesPush;
  private KeyBinding settingsPush;
  private KeyBinding servicesPush;
  private KeyBinding messagesPush;
  private KeyBinding infoPush;
  private PushQueue pushQueue;

  protected boolean onPreload ()
  {
    // Items are created and added here so they already exist when onLoad enables them.
    settingsItem = new Go4Item (
      "settings",
      false,
      this);
    servicesItem = new Go4Item (
      "services",
      false,
      this);
    informationItem = new Go4Item (
      "information",
      false,
      this);
    messagesItem = new Go4Item (
      "messages",
      false,
      this);
    directoriesItem = new Go4Item (
      "directories",
      false,
      this);

    SystemManager.addItem (settingsItem);
    SystemManager.addItem (servicesItem);
    SystemManager.addItem (informationItem);
    SystemManager.addItem (messagesItem);
    SystemManager.addItem (directoriesItem);

    return true;
  }

  protected boolean onLoad ()
  {
    // The class object is resolved on first use and cached in a static field shared with onUnload.
    InputManager keyInput =
      (InputManager)SystemManager.getService(inputManagerClass == null ? (inputManagerClass = classForName("cip.g3.userio.InputManager")) : inputManagerClass).getInterface(inputManagerClass == null ? (inputManagerClass = classForName("cip.g3.userio.InputManager")) : inputManagerClass);
    // This handle is given to the input manager and removed from it in onUnload.
    inputListener =
      (j)getQueueManager().register (
        new KeyListenerAdapter (this),
        j.QUEUE_KEY
      );
    keyInput.addListener (
      inputListener,
      listenerClass == null ? (listenerClass = classForName("cip.g3.userio.j")) : listenerClass
    );
    pushQueue =
      (PushQueue)getQueueManager().register (
        new KeyEventRegistration (this),
        PushHandler.QUEUE_KEY
      );

    // Each key name must match a branch in onPushResult, or results for it refresh no view.
    servicesPush  = new KeyBinding (
      pushQueue,
      "Key:Services",
      ConfigReader.getConfiguration());

    settingsPush  = new KeyBinding (
      pushQueue,
      "Key:Settings",
      ConfigReader.getConfiguration());

    messagesPush  = new KeyBinding (
      pushQueue,
      "Key:Messages",
      ConfigReader.getConfiguration());

    directoriesPush  = new KeyBinding (
      pushQueue,
      "Key:Directories",
      ConfigReader.getConfiguration());

    infoPush  = new KeyBinding (
      pushQueue,
      "Key:Info",
      ConfigReader.getConfiguration());

    // Items are enabled only after the input listener and push bindings exist.
    settingsItem.setEnabled (true);
    servicesItem.setEnabled (true);
    informationItem.setEnabled (true);
    messagesItem.setEnabled (true);
    directoriesItem.setEnabled (true);

    return true;
  }

  /**
   * Teardown reverses onLoad. The listener is removed and the items disabled, then the bindings
   * are released before the queue they use is unregistered. Items leave SystemManager last, before
   * the base unload.
   */
  protected void onUnload ()
  {
    ((InputManager)SystemManager.getService(inputManagerClass == null ? (inputManagerClass = classForName("cip.g3.userio.InputManager")) : inputManagerClass).getInterface(inputManagerClass == null ? (inputManagerClass = classForName("cip.g3.userio.InputManager")) : inputManagerClass)).removeListener (
      inputListener,
      listenerClass == null ? (listenerClass = classForName("cip.g3.userio.j")) : listenerClass
    );
    settingsItem.setEnabled (false);
    servicesItem.setEnabled (false);
    informationItem.setEnabled (false);
    messagesItem.setEnabled (false);
    directoriesItem.setEnabled (false);

    servicesPush.release ();
    settingsPush.release ();
    messagesPush.release ();
    infoPush.release ();
    directoriesPush.release ();
    getQueueManager().unregister (pushQueue);

    SystemManager.removeItem (settingsItem);
    SystemManager.removeItem (servicesItem);
    SystemManager.removeItem (informationItem);
    SystemManager.removeItem (messagesItem);
    SystemManager.removeItem (directoriesItem);

    super.onUnload ();
  }

  /**
   * Each key opens one view. The view field is null until setItemView has delivered it.
   */
  public void onFirstKey (StimulusKey key)
  {
    settingsView.invoke (
      Feature.getInvokeReason (mapKeyToAudioRoute (key))
    );
  }

  public void onSecondKey (StimulusKey key)
  {
    servicesView.invoke (
      Feature.getInvokeReason (mapKeyToAudioRoute (key))
    );
  }

  public void onThirdKey (StimulusKey key)
  {
    directoriesView.invoke (
      Feature.getInvokeReason (mapKeyToAudioRoute (key))
    );
  }

  public void onFourthKey (StimulusKey key)
  {
    messagesView.invoke (
      Feature.getInvokeReason (mapKeyToAudioRoute (key))
    );
  }

  public void onFifthKey (StimulusKey key)
  {
    informationView.invoke (
      Feature.getInvokeReason (mapKeyToAudioRoute (key))
    );
  }

  /**
   * Reports a queue capacity of 1.
   */
  protected int getQueueCapacity ()
  {
    return 1;
  }

  /**
   * Matches on the item names used in onPreload; any other name changes nothing. clearItemView
   * follows the same mapping.
   */
  public void setItemView (LineView view, SystemItem item)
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

  public void clearItemView (SystemItem item)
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

  public void onPushDisplayed (String itemKey, int responseID, PendingRequest request)
  {
  }

  /**
   * Unknown keys refresh nothing but are still reported as "Success" with code 0. The matching
   * view must not have been cleared by clearItemView.
   */
  public void onPushResult (String itemKey, PendingRequest request)
  {
    if (itemKey.equals ("Key:Services")) {
      servicesView.refresh ();
    }
    else if (itemKey.equals ("Key:Settings")) {
      settingsView.refresh ();
    }
    else if (itemKey.equals ("Key:Messages")) {
      messagesView.refresh ();
    }
    else if (itemKey.equals ("Key:Directories")) {
      directoriesView.refresh ();
    }
    else if (itemKey.equals ("Key:Info")) {
      informationView.refresh ();
    }
    request.addItemResult (
      itemKey,
      "Success",
      0
    );
  }
  /**
   * Any key other than FIRST to FOURTH maps to null, which is then passed to
   * Feature.getInvokeReason.
   */
  private AudioRoute mapKeyToAudioRoute (StimulusKey key)
  {
    AudioRoute reason = null;
    if (key == StimulusKey.FIRST) {
      reason = AudioRoute.FIRST;
    }
    else if (key == StimulusKey.SECOND) {
      reason = AudioRoute.SECOND;
    }
    else if (key == StimulusKey.THIRD) {
      reason = AudioRoute.THIRD;
    }
    else if (key == StimulusKey.FOURTH) {
      reason = AudioRoute.FOURTH;
    }
    return reason;
  }

// resolves a class by name for the cached class references
static Class classForName (String name) {
   try {
      return Class.forName(name);
   } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
   }
}
/**
 * Both fields are filled lazily by the conditional expressions in onLoad and onUnload. A missing
 * class surfaces as NoClassDefFoundError.
 */
static Class listenerClass;
static Class inputManagerClass;

}
