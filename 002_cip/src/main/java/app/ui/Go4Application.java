/*
 * Sets up and tears down the event wiring that concrete applications share. On load it registers
 * an application listener, a feature listener and a key-event handler with the queue manager, and
 * all three feed one GoApplicationListener. On release it unregisters them and shuts the model
 * down. Focus callbacks move the model, the navigator and the quit handler between active and
 * inactive, and subclasses supply the startup key, main screen, push key name and their own init
 * and release steps.
 */
package app.ui;

import cip.app.Feature;
import cip.app.FeatureListener;
import cip.app.FeatureListenerAdapter;
import cip.app.FeatureListenerProxy;
import cip.app.FocusContext;
import cip.app.FocusRequester;
import cip.app.LineView;
import cip.comp.ComponentApplication;
import cip.push.KeyBinding;
import cip.push.KeyEventRegistration;
import cip.push.PushHandler;
import cip.push.PushQueue;
import cip.system.ApplicationListener;
import cip.system.ApplicationListenerAdapter;
import cip.system.ApplicationListenerProxy;
import cip.system.ItemBinding;
import cip.system.SystemItem;
import cip.system.SystemManager;

public abstract class Go4Application extends ComponentApplication
{
  //
  // Listener
  //
  private final GoApplicationListener serviceListener = new GoApplicationListener(this, null);

  //
  // Handlers
  //
  private ApplicationListenerProxy pushQueueHandle;
  private FeatureListenerProxy keyboardSource;
  private PushQueue settingsPush;
  private KeyBinding settingsPushRegistry;

  //
  // Components
  //
  private ItemBinding splashTimer;
  protected Navigator navigator;
  protected QuitKeyHandler quitHandler;

  protected boolean shouldLoad ()
  {
    // The application-listener handle is registered first because the splash binding below is
    // created on it.
    pushQueueHandle = (ApplicationListenerProxy)getQueueManager().register (
      new ApplicationListenerAdapter(serviceListener),
      ApplicationListener.QUEUE_KEY
    );
    SystemItem splash = SystemManager.findItem (getStartupKey ());
    if (null != splash) {
      // A splash binding is made only when the startup item exists, which is why releaseResources
      // checks splashTimer for null.
      splashTimer = splash.createBinding (pushQueueHandle, 15);
      splashTimer.setEnabled (true);
    }

    keyboardSource  =
      (FeatureListenerProxy)getQueueManager().register (
        new FeatureListenerAdapter(serviceListener),
        FeatureListener.QUEUE_KEY
      );

    // A subclass may return no main screen, and then no view is attached to keyboardSource.
    LineView mainView = createMainScreen ();
    if (null != mainView) {
      mainView.attach (keyboardSource);
    }
    // hook up to the push queue
    settingsPush  =
      (PushQueue)getQueueManager().register (
        new KeyEventRegistration(serviceListener),
        PushHandler.QUEUE_KEY
      );
    settingsPushRegistry =
      new KeyBinding (
        settingsPush,
        getPushKeyName ()
      );


    // The load result comes from the subclass alone; a false return still leaves the handles above
    // registered.
    return isInitialized ();
  }

  /**
   * Undoes shouldLoad in this order: queue handles unregistered, bindings released, model shut
   * down, subclass resources released, and the service shutdown requested last. shouldLoad must
   * have run first, since settingsPushRegistry is released without a null check.
   */
  protected void releaseResources ()
  {
    // release the queue handles
    getQueueManager().unregister (keyboardSource);
    getQueueManager().unregister (settingsPush);
    getQueueManager().unregister (pushQueueHandle);

    if (null != splashTimer) {
      splashTimer.release ();
    }
    settingsPushRegistry.release ();
    if (null != super.model) {
      super.model.shutdown ();
    }

    releaseApplication ();
    // request to stop service
    requestToShutdown ();
  }

  //***********************************************************************
  // CONTEXT
  //***********************************************************************
  protected boolean isQueueEnabled ()
  {
    return true;
  }

  protected abstract boolean isInitialized   ();
  protected abstract void   releaseApplication ();

  /**
   * The model is refreshed and activated on every call, but the quit handler is hidden and the
   * application reactivated only when it was inactive.
   */
  protected void prepareFor (FocusContext context)
  {
    super.model.refresh();
    super.model.activate();
    if (!isActive()) {
      if (quitHandler.isShown()) {
        quitHandler.hide ();
      }
      setActive (true, FocusRequester.RESUME);
    }
  }

  /**
   * With obtain true the quit handler is shown and the navigator, application and model are
   * deactivated; with false the model is only paused. navigator and quitHandler are not assigned
   * in this class, so a subclass must set them before focus changes arrive.
   */
  protected void applyFocus (FocusContext context, boolean obtain)
  {
    super.model.refresh();
    if (obtain) {
      quitHandler.show ();
      navigator.deactivate ();
      setActive (false, requester);
      super.model.deactivate ();
    }
    else {
      super.model.pause ();
    }
  }

  protected void onMinimized (FocusContext context)
  {
    super.model.minimize ();
  }

  //***********************************************************************
  // STARTUP PAGE
  //***********************************************************************
  protected abstract String  getStartupKey ();

  protected abstract LineView createMainScreen ();
  protected abstract String   getPushKeyName  ();

  //***********************************************************************
  // DATA BINDINGS
  //***********************************************************************
  protected abstract void bindPage (Feature page);
}
