package cip.comp;

import cip.app.Application;
import cip.app.Feature;
import cip.app.KeyEvent;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * The handle a component's model and view reach their application through, under the name the
 * 002 toolkit calls it (the 001 name is ComponentHandle). AbstractComponent creates one per
 * component. The members below are the 002 names of ComponentHandle's calls.
 */
public class ApplicationProxy extends ComponentProxy
{
   ApplicationProxy(AbstractComponent owner, AbstractComponent app)
   {
      super(owner, app);
   }

   /** The feature of a keypad key (as getKeypadFeature). */
   public final Feature getKey(KeyEvent key)
   {
      return getKeypadFeature(key);
   }

   /**
    * The value provider of the component as the 002 context; a 001 provider is wrapped.
    */
   public final ComponentContext2 getContext()
   {
      final ValueProvider provider = getValueProvider();
      if (provider == null || provider instanceof ComponentContext2)
      {
         return (ComponentContext2) provider;
      }
      return new ComponentContext2()
      {
         public Object getData() { return provider.getData(); }
         public Object getValue() { return provider.getValue(); }
         public Object getName() { return provider.getName(); }
         public int getCount() { return provider.getCount(); }
      };
   }

   public final Application getApplication()
   {
      return AbstractComponent.getApplication(app);
   }

   /** The application's queue manager (as getQueueManager2; an application's own softkeys run their callbacks on it). */
   public final cip.system.QueueManager getDisplay()
   {
      return getQueueManager2();
   }

   /** As getAppId2. */
   public final int getAppId()
   {
      return getAppId2();
   }

   /** As InputHelper.reset: the keypad sequence being typed starts again. */
   public final void reset()
   {
      cip.input.userio.InputHelper.reset();
   }

   /** As setModal: the idle phone flag of the application. */
   public final void setIdlePhoneEnabled(boolean enabled)
   {
      setModal(enabled);
   }

   /** A notification with a timeout in a zone (as setText). */
   public final void showMessage(String text, int timeout, int zone)
   {
      setText(text, timeout, zone);
   }

   /** As setText. */
   public final void showTimedMessage(String text, int timeout, int zone)
   {
      setText(text, timeout, zone);
   }

   /** A notification with a timeout and a priority in a zone (as setTextAt). */
   public final void showTimedAlert(String text, int timeout, int priority, int zone)
   {
      setTextAt(text, timeout, priority, zone);
   }

   /** A notification without timeout in a zone (as setTextStyle). */
   public final void showMessage(String text, int zone)
   {
      setTextStyle(text, zone);
   }

   /** As showMessage(String, int). */
   public final void showStatus(String text, int zone)
   {
      setTextStyle(text, zone);
   }

   /** A notification without timeout, with a priority, in a zone (as setTextRange). */
   public final void showProgress(String text, int priority, int zone)
   {
      setTextRange(text, priority, zone);
   }

   /** Ends the notification of a zone (as setStatusCode). */
   public final void hideProgress(int zone)
   {
      setStatusCode(zone);
   }

   /** As hideProgress. */
   public final void setProgress(int zone)
   {
      setStatusCode(zone);
   }

   /** As hideProgress. */
   public final void setProxyState(int zone)
   {
      setStatusCode(zone);
   }

   /** A proxy that delivers the family's messages to sink on the component's queue (as createProxy). */
   public final Proxy register(MessageFamily family, MessageSink2 sink)
   {
      return createProxy(family, sink);
   }

   /** As register. */
   public final Proxy addListener(MessageFamily family, MessageSink2 sink)
   {
      return createProxy(family, sink);
   }

   /** As register. */
   public final Proxy subscribe(MessageFamily family, MessageSink2 sink)
   {
      return createProxy(family, sink);
   }

   /** Releases a proxy of register (as releaseProxy). */
   public final void unregister(Proxy proxy)
   {
      releaseProxy(proxy);
   }

   /** As register. */
   public final Proxy registerService(MessageFamily family, MessageSink2 sink)
   {
      return createProxy(family, sink);
   }

   /** As unregister. */
   public final void unregisterService(Proxy proxy)
   {
      releaseProxy(proxy);
   }

   /** As register. */
   public final Proxy getInterface(MessageFamily family, MessageSink2 sink)
   {
      return createProxy(family, sink);
   }

   /** As unregister. */
   public final void releaseInterface(Proxy proxy)
   {
      releaseProxy(proxy);
   }

   /** As unregister. */
   public final void removeListener(Proxy proxy)
   {
      releaseProxy(proxy);
   }

   /** As unregister. */
   public final void unsubscribe(Proxy proxy)
   {
      releaseProxy(proxy);
   }

   /** As showMessage(String, int, int). */
   public final void showNote(String text, int timeout, int zone)
   {
      setText(text, timeout, zone);
   }

   /** As showProgress. */
   public final void showStatus(String text, int priority, int zone)
   {
      setTextRange(text, priority, zone);
   }

   /** As hideProgress. */
   public final void refreshArea(int zone)
   {
      setStatusCode(zone);
   }

   /** As hideProgress. */
   public final void setViewMode(int zone)
   {
      setStatusCode(zone);
   }

   /** As hideProgress. */
   public final void setEntryMode(int zone)
   {
      setStatusCode(zone);
   }

   /** As hideProgress. */
   public final void setSoftkeys(int zone)
   {
      setStatusCode(zone);
   }

   /** As hideProgress. */
   public final void applyMode(int zone)
   {
      setStatusCode(zone);
   }

   /** As hideProgress (001 HelpDialog, 002 HelpWindow on resume). */
   public final void setMode(int zone)
   {
      setStatusCode(zone);
   }

   /** The application gives up the focus for the reason in message (as requestLoseFocus). */
   public final void requestStatus(app.ApplicationStatus2 message)
   {
      requestLoseFocus(message);
   }

   /** The application's active state, with who asks (as notifyFocus). */
   public final void setFocusState(boolean active, app.ApplicationStatus2 requester)
   {
      notifyFocus(active, requester);
   }

   /** As requestLoseFocus. */
   public final void releaseFocus(app.ApplicationStatus2 requester)
   {
      requestLoseFocus(requester);
   }

   /** As requestStatus. */
   public final void changeStatus(app.ApplicationStatus2 message)
   {
      requestLoseFocus(message);
   }

   /** As isInFocus2. */
   public final boolean isForeground()
   {
      return isInFocus2();
   }

   /** Raises the application (as raiseApp). */
   public final void activate()
   {
      raiseApp();
   }

   /** As getAppId2. */
   public final int getIdentifier()
   {
      return getAppId2();
   }

   /** As register. */
   public final Proxy acquire(MessageFamily family, MessageSink2 sink)
   {
      return createProxy(family, sink);
   }

   /** As register. */
   public final Proxy listen(MessageFamily family, MessageSink2 sink)
   {
      return createProxy(family, sink);
   }

   /** As register. */
   public final Proxy registerListener(MessageFamily family, MessageSink2 sink)
   {
      return createProxy(family, sink);
   }

   /** As unregister. */
   public final void release(Proxy proxy)
   {
      releaseProxy(proxy);
   }

   /** As unregister. */
   public final void unlisten(Proxy proxy)
   {
      releaseProxy(proxy);
   }

   /** As unregister. */
   public final void unregisterListener(Proxy proxy)
   {
      releaseProxy(proxy);
   }

   /** As showMessage(String, int, int). */
   public final void setLabel(String text, int timeout, int zone)
   {
      setText(text, timeout, zone);
   }

   /** As hideProgress. */
   public final void clearLabel(int zone)
   {
      setStatusCode(zone);
   }

   /** The application's queue manager (as getQueueManager2). */
   public final cip.system.QueueManager getListenerRegistry()
   {
      return getQueueManager2();
   }

   /** As getKey. */
   public final Feature getFeature(KeyEvent key)
   {
      return getKeypadFeature(key);
   }

   /** As getKey. */
   public final Feature getKeyControl(KeyEvent key)
   {
      return getKeypadFeature(key);
   }

   /** Raises the application (as raiseApp). */
   public final void requestFocus()
   {
      raiseApp();
   }

   /** Raises the application for a requester (as raiseApp; 002 Clock). */
   public final void requestFocus(app.ApplicationStatus2 requester)
   {
      raiseApp();
   }

   /** As raiseAt (002 Clock). */
   public final void setPriority(int request)
   {
      raiseAt(request);
   }

   /** As hasFocusEnvironment: the application's environment is ready (002 Clock). */
   public final boolean shouldLoad()
   {
      return hasFocusEnvironment();
   }

   /** Refreshes the application's view (as getControl().refreshView(); 002 Clock). */
   public final void refreshDisplay()
   {
      getControl().refreshView();
   }

   /** As setModal: the dial pad holds the idle phone off while it is open (002/001 DialerModel). */
   public final void setEnabled(boolean flag)
   {
      setModal(flag);
   }

   public final void setActive(boolean flag)
   {
      setModal(flag);
   }

   /** As isInFocus2. */
   public final boolean hasFocus()
   {
      return isInFocus2();
   }

   /** As requestMinimize. */
   public final void minimize()
   {
      requestMinimize();
   }

   /** As requestClose. */
   public final void close(app.ApplicationStatus2 requester)
   {
      requestClose(requester);
   }

   /**
    * The item the application's model lists under name (ComponentModel.getListItem), null when
    * none; a lazy row gives its feature (a settings push row's data is its PushSettings).
    */
   public final Object lookup(String name)
   {
      Object item = app.getModel().getListItem(name);
      return item instanceof LazyComponent ? ((LazyComponent) item).feature : item;
   }
}
