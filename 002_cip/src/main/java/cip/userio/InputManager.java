/*
 * Turns events from the native input layer into calls on the phone's key, button, hook, character
 * and screen listeners. onPreload starts a NativeEventThread and registers four services. onLoad
 * binds each keypad label as a URI and reads the system-state property. The thread waits until
 * that property reads 3, then polls NativeInputManager.getEvent. Each event goes through
 * dispatchEvent, which switches on the event type to a single-slot listener, the text-field
 * vectors, or a handler registered for that type. Most types are then also forwarded to
 * ButtonEventDispatcher. onUnload stops the thread and withdraws the services in reverse.
 */
package cip.userio;

import cip.input.userio.ExtendedKeyListener;

import app.ApplicationCallback;
import app.ApplicationEvents;
import app.AppHandle2;
import app.ApplicationFactory;
import cip.input.userio.ButtonEvents;
import cip.input.userio.ChannelListener;
import cip.input.userio.CharInputListener;
import cip.input.userio.DisplayEvents;
import cip.input.userio.FeatureKeyListener;
import cip.input.userio.HookSwitchListener;
import cip.input.userio.KeyCodeMapper;
import cip.input.userio.KeyPressListener;
import cip.input.userio.KeyState;
import cip.input.userio.KeypadEnabler;
import cip.input.userio.KeyEventListener;
import cip.input.userio.KeypadKey;
import cip.input.userio.KeypadListener;
import cip.input.userio.NavigationListener;
import cip.input.userio.ProxyHandle;
import cip.input.userio.ScreenCtlListener;
import cip.input.userio.SequenceTimer;
import cip.input.userio.TrunkKeyListener;
import cip.input.userio.UserIOListener;
import cip.input.userio.UserIOPort;
import cip.input.userio.UserIOPortB;
import cip.input.userio.UserIOPortC;
import cip.input.userio.UserIOPortD;
import cip.input.userio.UserIOPortE;
import cip.input.userio.UserIOPortF;
import cip.input.userio.UserIOPortG;


import cip.callagent.CallFeature;

import cip.cfg.ConfigLimits;
import cip.display.R2d;
import cip.logger.LogLevel;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.push.KeyBinding;
import cip.push.UriListener;
import cip.push.PendingRequest;
import cip.push.PushHandler;
import cip.system.ModuleBase;
import cip.system.ServiceThread;
import cip.system.Listener;
import cip.system.SystemManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class InputManager
extends ModuleBase
implements
UserIOPort, UserIOPortB, UserIOPortC, UserIOPortD, UserIOPortE, UserIOPortF, UserIOPortG,
ButtonEvents, DisplayEvents, ProxyHandle, UriListener, Listener
{
   /**
    * Created and started in onPreload. onUnload shuts it down and nulls it, so a second unload
    * skips the shutdown.
    */
   private NativeEventThread eventThread;

   /**
    * Each of these slots holds at most one listener. A set call replaces the previous one, and a
    * remove call clears the slot only when given the same instance.
    */
   private NavigationListener navigationListener;
   private KeypadListener keypadListener;
   private ChannelListener softKeyListener;
   private UserIOListener go4ButtonListener;
   private KeyPressListener lineListener;

   private HookSwitchListener hookSwitchListener;
   private CharInputListener characterListener;
   private TrunkKeyListener mediaButtonListener;
   private ScreenCtlListener screenCtrlListener;
   private FeatureKeyListener featureKeyListener;

   /**
    * Maps an Integer event type to one EventHandler. dispatchEvent consults it only in its default
    * branch, so types with their own case (1 to 7, 9, 10, 13, 16, 17) never reach a handler here.
    */
   private final Hashtable eventHandlers = new Hashtable();

   /** Open text entry fields: they take the keypad keys, and the typed characters. */
   private final Vector keyListeners = new Vector();
   /**
    * Character listeners from the display package. Each one gets onCharInput followed at once by
    * onCharRelease for every type-13 event.
    */
   private final Vector inputListeners = new Vector();
   /**
    * initialize runs in onPreload and clear runs in onUnload. It is registered as the
    * ApplicationCallback service and sees each keypad event just before keypadListener, but only
    * while keypadListener is set.
    */
   private final SequenceTimer keypadDispatcher = new SequenceTimer(this, null);
   /**
    * Receives the event type after most dispatches, and any number passed to
    * notifyButtonListeners.
    */
   private final ButtonEventDispatcher buttonDispatcher = new ButtonEventDispatcher(this);

   /**
    * Registered as the ApplicationEvents service. onStart is called in onLoad, after the
    * system-state property has been fetched.
    */
   private final KeypadEnabler systemStateListener = new KeypadEnabler(this, null);

   /**
    * Static and shared by all instances. It maps each key's label to its KeypadKey; onLoad binds
    * every label as a URI and requestUri resolves URIs through it.
    */
   private final static Hashtable keyMap = new Hashtable();
   static
   {
      // Twelve keys. Their order in the array does not matter, since the Hashtable keeps no order.
      KeypadKey[] keyArray = new KeypadKey[] {
         KeypadKey.KEYPAD_0, KeypadKey.KEYPAD_1, KeypadKey.KEYPAD_2, KeypadKey.KEYPAD_3,
         KeypadKey.KEYPAD_4, KeypadKey.KEYPAD_5, KeypadKey.KEYPAD_6, KeypadKey.KEYPAD_7,
         KeypadKey.KEYPAD_8, KeypadKey.KEYPAD_STAR, KeypadKey.KEYPAD_9, KeypadKey.KEYPAD_POUND };

      for (int i = 0; i < keyArray.length; ++i)
         keyMap.put(keyArray[i].label, keyArray[i]);
   }

   /**
    * Written in onLoad and read by the native event thread in doRun and dispatchEvent. Until it is
    * assigned, isSystemReady reports false.
    */
   private volatile IntegerProperty systemStateProperty = null;

   /**
    * False before onLoad assigns the property. Afterwards it is true only while the property's
    * value is exactly 3, so a later change to another value stops dispatch again.
    */
   private boolean isSystemReady()
   {
      return (systemStateProperty == null) ? false :
             (systemStateProperty.getValue() == 3);
   }

   /**
    * The level check skips the logger call when DEBUG is off, though callers have already built
    * the message string.
    */
   private void logMessage(String aMessage)
   {
      if (Log.isEnabled(LogLevel.DEBUG))
         Log.logger.debug(getClass().getName(), "?", aMessage);
   }

   /**
    * Passes a lamp command along to the native layer.
    * @param aLampNumber the lamp number
    * @param aColor the lamp color
    * @param mode the lamp mode
    * @param count the lamp count
   */
   public boolean lightLamp(int aLampNumber, int aColor, int mode, int count)
   {
      // Returns the native layer's result unchanged.
      return NativeInputManager.lightLamp(aLampNumber, aColor, mode, count);
   }

   /**
    * Does nothing beyond the base class when super.onPreload fails. The thread is started here,
    * before onLoad assigns the property, so doRun first loops in its 500 ms wait.
    */
   protected boolean onPreload()
   {
      boolean returnValue = super.onPreload();

      if (returnValue)
      {
         Log.registry.register(Log.moduleTag, Log.moduleHandler);

         eventThread = new NativeEventThread(this);
         eventThread.start();
         keypadDispatcher.initialize();

         // onUnload unregisters these same four class keys.
         SystemManager.registerService(InputManager.class, this);
         SystemManager.registerService(ApplicationCallback.class, keypadDispatcher);
         SystemManager.registerService(ApplicationEvents.class, systemStateListener);
         SystemManager.registerService(ApplicationFactory.class, buttonDispatcher);
      }

      return returnValue;
   }

   protected boolean onLoad()
   {
      // Creates one KeyBinding per keypad label, passing this manager as the listener that
      // requestUri serves. The bindings are not kept in any field.
      Enumeration enumeration = keyMap.keys();
      while (enumeration.hasMoreElements())
      {
         String uriObj = (String)enumeration.nextElement();
         new KeyBinding(this, uriObj);
      }

      // The property must be an IntegerProperty, or the cast fails. Once it is assigned,
      // isSystemReady tracks its value.
      systemStateProperty = (IntegerProperty) Property.getProperty("device.system.systemstate");
      systemStateListener.onStart();

      // Always reports success, even when the property lookup returned null; isSystemReady then
      // stays false.
      return true;
   }

   /**
    * Stops event polling first, then clears the timer and the button listeners. It then withdraws
    * the services and the log registration, and calls the base class last.
    */
   protected void onUnload()
   {
      if (eventThread != null)
      {
         eventThread.shutDown();
         eventThread = null;
      }

      if (keypadDispatcher != null) keypadDispatcher.clear();
      if (buttonDispatcher != null) buttonDispatcher.release();

      SystemManager.unregisterService(InputManager.class);
      SystemManager.unregisterService(ApplicationCallback.class);
      SystemManager.unregisterService(ApplicationEvents.class);
      SystemManager.unregisterService(ApplicationFactory.class);

      Log.registry.unregister(Log.moduleTag);

      super.onUnload();
   }

   /**
    * Only the InputManager class resolves to this object; every other class is left to ModuleBase.
    */
   public Listener getInterface(Class aClass)
   {
      if (aClass.equals(InputManager.class))
         return this;

      else
         return super.getInterface(aClass);
   }

   //--------------------------------------------------
   // Interface methods for various event listeners
   //--------------------------------------------------
   public void setNavigationListener(NavigationListener aListener)
   { navigationListener = aListener; }

   public void setKeypadListener(KeypadListener aListener)
   { keypadListener = aListener; }

   public void setSoftKeyListener(ChannelListener aListener)
   { softKeyListener = aListener; }

   public void setGo4ButtonListener(UserIOListener aListener)
   { go4ButtonListener = aListener; }

   public void setMediaButtonListener(TrunkKeyListener aListener)
   { mediaButtonListener = aListener; }

   public void setHookSwitchListener(HookSwitchListener aListener)
   { hookSwitchListener = aListener; }

   public void setLineListener(KeyPressListener aListener)
   { lineListener = aListener; }

   public void setCharacterListener(CharInputListener aListener)
   { characterListener = aListener; }

   public void setScreenCtrlListener(ScreenCtlListener aListener)
   { screenCtrlListener = aListener; }

   public void setFeatureKeyListener(FeatureKeyListener aListener)
   { featureKeyListener = aListener; }

   /**
    * Comparison is by reference, so removing a listener that is not the current one leaves the
    * slot untouched.
    */
   public void removeNavigationListener(NavigationListener l)
   { if (navigationListener == l) navigationListener = null; }

   public void removeKeypadListener(KeypadListener l)
   { if (keypadListener == l) keypadListener = null; }

   public void removeSoftKeyListener(ChannelListener l)
   { if (softKeyListener == l) softKeyListener = null; }

   public void removeGo4ButtonListener(UserIOListener l)
   { if (go4ButtonListener == l) go4ButtonListener = null; }

   public void removeLineListener(KeyPressListener l)
   { if (lineListener == l) lineListener = null; }

   public void removeMediaButtonListener(TrunkKeyListener l)
   { if (mediaButtonListener == l) mediaButtonListener = null; }

   public void removeHookSwitchListener(HookSwitchListener l)
   { if (hookSwitchListener == l) hookSwitchListener = null; }

   public void removeCharacterListener(CharInputListener l)
   { if (characterListener == l) characterListener = null; }

   public void removeScreenCtrlListener(ScreenCtlListener l)
   { if (screenCtrlListener == l) screenCtrlListener = null; }

   public void removeFeatureKeyListener(FeatureKeyListener l)
   { if (featureKeyListener == l) featureKeyListener = null; }

   /**
    * Duplicates are allowed. removeKeyListener removes only the first equal entry, so a listener
    * added twice must be removed twice.
    */
   public void addKeyListener(KeyEventListener aListener)
   {
      keyListeners.addElement(aListener);
   }

   public void removeKeyListener(KeyEventListener aListener)
   {
      keyListeners.removeElement(aListener);
   }

   public void addInputListener(app.display.CharInputListener aListener)
   {
      inputListeners.addElement(aListener);
   }

   public void removeInputListener(app.display.CharInputListener aListener)
   {
      inputListeners.removeElement(aListener);
   }

   /**
    * The first handler registered for an id is kept, and later ones are ignored. Registering A and
    * then B for type 14 leaves A in place until A is unregistered.
    */
   public void registerEventHandler(EventHandler aHandler, int aHandlerId)
   {
      Integer anInteger = new Integer(aHandlerId);
      if (!eventHandlers.containsKey(anInteger))
         eventHandlers.put(anInteger, aHandler);
   }

   /**
    * An extended key listener takes the events of one type that no listener above handles (e.g.
    * 14, the Applications key): each reaches its onInputKey(type, value, state).
    */
   public void registerListener(ExtendedKeyListener aListener, int aType)
   {
      // A new wrapper is made on each call. Unregistering with a fresh wrapper still works because
      // wrappers compare equal by the listener they hold.
      registerEventHandler(new ExtendedKeyHandler(aListener), aType);
   }

   public void unregisterListener(ExtendedKeyListener aListener, int aType)
   {
      unregisterEventHandler(new ExtendedKeyHandler(aListener), aType);
   }

   /**
    * The event handler an extended key listener is registered as; equal for the same listener.
    */
   private static final class ExtendedKeyHandler implements EventHandler
   {
      /**
       * Each wrapper holds exactly one listener; it is the key that equals and hashCode compare
       * by.
       */
      private final ExtendedKeyListener listener;

      ExtendedKeyHandler(ExtendedKeyListener aListener)
      {
         listener = aListener;
      }

      /**
       * Forwards type, value and state unchanged to onInputKey.
       */
      public void handle(int type, int value, KeyState state)
      {
         listener.onInputKey(type, value, state);
      }

      /**
       * Equality uses the identity of the wrapped listener, and hashCode uses its identity hash,
       * so the two stay consistent.
       */
      public boolean equals(Object o)
      {
         return o instanceof ExtendedKeyHandler && ((ExtendedKeyHandler) o).listener == listener;
      }

      public int hashCode()
      {
         return System.identityHashCode(listener);
      }
   }

   /**
    * The stored handler is removed only if it equals the given one. Unregistering B for type 14
    * while A is stored changes nothing.
    */
   public void unregisterEventHandler(EventHandler aHandler, int aHandlerId)
   {
      Integer anInteger = new Integer(aHandlerId);
      Object toBeRemoved = eventHandlers.get(anInteger);
      if (toBeRemoved != null && toBeRemoved.equals(aHandler))
         eventHandlers.remove(anInteger);
   }

   //-----------------------
   // Listener registration
   //-----------------------
   public void addListener(Listener listener, Class ofType)
   {
      // Routes by exact class token; a type not listed here is ignored. The cast requires the
      // listener to implement the named type.
      if (ofType.equals(NavigationListener.class))
      {
         setNavigationListener((NavigationListener)listener);
      }
      else if (ofType.equals(KeypadListener.class))
      {
         setKeypadListener((KeypadListener)listener);
      }
      else if (ofType.equals(ChannelListener.class))
      {
         setSoftKeyListener((ChannelListener)listener);
      }
      else if (ofType.equals(UserIOListener.class))
      {
         setGo4ButtonListener((UserIOListener)listener);
      }
      else if (ofType.equals(KeyPressListener.class))
      {
         setLineListener((KeyPressListener)listener);
      }
      else if (ofType.equals(TrunkKeyListener.class))
      {
         setMediaButtonListener((TrunkKeyListener)listener);
      }
      else if (ofType.equals(HookSwitchListener.class))
      {
         setHookSwitchListener((HookSwitchListener)listener);
      }
      else if (ofType.equals(CharInputListener.class))
      {
         setCharacterListener((CharInputListener)listener);
      }
      else if (ofType.equals(ScreenCtlListener.class))
      {
         setScreenCtrlListener((ScreenCtlListener)listener);
      }
      else if (ofType.equals(FeatureKeyListener.class))
      {
         setFeatureKeyListener((FeatureKeyListener)listener);
      }
   }

   /**
    * Mirrors addListener. An unlisted type, or a listener that is not the current one, changes
    * nothing.
    */
   public void removeListener(Listener listener, Class ofType)
   {
      if (ofType.equals(NavigationListener.class))
      {
         removeNavigationListener((NavigationListener)listener);
      }
      else if (ofType.equals(KeypadListener.class))
      {
         removeKeypadListener((KeypadListener)listener);
      }
      else if (ofType.equals(ChannelListener.class))
      {
         removeSoftKeyListener((ChannelListener)listener);
      }
      else if (ofType.equals(UserIOListener.class))
      {
         removeGo4ButtonListener((UserIOListener)listener);
      }
      else if (ofType.equals(KeyPressListener.class))
      {
         removeLineListener((KeyPressListener)listener);
      }
      else if (ofType.equals(TrunkKeyListener.class))
      {
         removeMediaButtonListener((TrunkKeyListener)listener);
      }
      else if (ofType.equals(HookSwitchListener.class))
      {
         removeHookSwitchListener((HookSwitchListener)listener);
      }
      else if (ofType.equals(CharInputListener.class))
      {
         removeCharacterListener((CharInputListener)listener);
      }
      else if (ofType.equals(ScreenCtlListener.class))
      {
         removeScreenCtrlListener((ScreenCtlListener)listener);
      }
      else if (ofType.equals(FeatureKeyListener.class))
      {
         removeFeatureKeyListener((FeatureKeyListener)listener);
      }
   }

   //--------------------
   // Event dispatching
   //--------------------

   //
   // Native event dispatching
   //
   private void dispatchNativeEvent(NativeEvent anEvent)
   {
      // Unpacks the native event's six fields into the general dispatch path.
      dispatchEvent(anEvent.getType(),
                    anEvent.getValue(),
                    anEvent.getRawCode(),
                    anEvent.getData(),
                    anEvent.getExtra1(),
                    anEvent.getExtra2());
   }

   /**
    * Runs on the native event thread. The type selects the target, the value selects the key
    * within it, and the raw code becomes the KeyState handed to listeners.
    */
   private void dispatchEvent(int aType,
                              int aValue,
                              int aRawCode,
                              Object aData,
                              int anExtra1,
                              int anExtra2)
   {
      // Don't deliver events until we're fully started.
      if (!isSystemReady())
         return;

      // Only type 7 can clear this flag. Every other type is forwarded to the button dispatcher
      // after the switch.
      boolean notifyButtonListeners = true;
      // Computed once and shared by every branch below.
      KeyState aStimulusKey = KeyCodeMapper.fromCode(aRawCode);

      switch (aType)
      {
         case 1:
         {
            // The key's own state is updated before text fields and the keypad listeners see it.
            KeypadKey aKeypadKey = KeypadKey.fromCode(aValue);
            aKeypadKey.onKeyState(aStimulusKey);
                        dispatchKeypad(aKeypadKey, aStimulusKey);
            logMessage("Received DTMF: " + aValue);
         }
         break;

         case 2:
            dispatchNavigation(aValue, aStimulusKey);
            logMessage("Received Navigation: " + aValue);
            break;

         case 3:
            if (lineListener != null)
               lineListener.onKeyPress(aValue, aStimulusKey);
            else if (Log.isEnabled(LogLevel.WARN))
               Log.logger.warn(getClass().getName(), "?", "theLineListener == NULL");
            logMessage("Received Line: " + aValue);
            break;

         case 4:
            dispatchGo4Button(aValue, aStimulusKey);
            logMessage("Received GOF4: " + aValue);
            break;

         case 5:
            if (softKeyListener != null)
               softKeyListener.onSoftKey(aValue, aStimulusKey);
            else if (Log.isEnabled(LogLevel.WARN))
               Log.logger.warn(getClass().getName(), "?", "theSoftKeyListener == NULL");
            logMessage("Received SOFT: " + aValue);
            break;

         case 6:
            dispatchMediaButton(aValue, aStimulusKey);
            logMessage("Received Media: " + aValue);
            break;

         case 7:
            // Hook events reach the button dispatcher only for values 6, 7 and 8. So value 9 calls
            // offHook without a button notification, and value 8 notifies buttons without a hook
            // callback.
            notifyButtonListeners = (aValue == 6 ||
                                     aValue == 7 ||
                                     aValue == 8);
            dispatchHookSwitch(aValue, aStimulusKey);
            logMessage("Received HOOK: " + aValue);
            break;

         case 9:
            // R2d receives the raw code, data and extras; the value is only logged.
            R2d.notifyEvent(aRawCode, aData, anExtra1, anExtra2);
            logMessage("Received R2D: " + aValue);
            break;

         case 10:
            // The screen-control listener receives only the key state, not the value.
            if (screenCtrlListener != null)
               screenCtrlListener.onScreenCtl(aStimulusKey);
            else if (Log.isEnabled(LogLevel.WARN))
               Log.logger.warn(getClass().getName(), "?", "theScreenCtrlListener == NULL");
            logMessage("Received Screen Ctrl: " + aValue);
            break;

         case 13:
            // Iterates over a snapshot, so listeners may add or remove themselves during the
            // callbacks.
            Object[] fields = inputListeners.toArray();
            for (int i = 0; i < fields.length; i++)
            {
               ((app.display.CharInputListener)fields[i]).onCharInput((char)aValue);
               ((app.display.CharInputListener)fields[i]).onCharRelease((char)aValue);
            }
            if (characterListener != null)
            {
               if ((char)aValue == '\b')
               {
                  characterListener.onCharKey('\b');
               }
               else
               {
                  characterListener.onCharKey((char)aValue);
               }
            }
            else {
              if (Log.isEnabled(LogLevel.WARN))
               Log.logger.warn(getClass().getName(), "?", "theCharacterListener == NULL");
              // Without a character listener, feed the character to the keypad as a press and a release
              try {
                  // Maps the character to a KeyEvent and parses that event's string form as a
                  // keypad code. It then dispatches a press (code 2) and a release (code 1) and
                  // pauses 10 ms. Any exception on the way is caught, so a character that cannot
                  // be mapped produces no keypad event.
                  cip.app.KeyEvent ke = cip.app.KeyEvent.fromChar((char)aValue);
                  if (ke != null)
                  {
                      KeypadKey aKeypadKey = KeypadKey.fromCode(Integer.parseInt(ke.toString()));
                      KeyState aPRESSED = KeyCodeMapper.fromCode(2);
                                            dispatchKeypad(aKeypadKey, aPRESSED);
                      KeyState aRELEASED = KeyCodeMapper.fromCode(1);
                                            dispatchKeypad(aKeypadKey, aRELEASED);
                      Thread.sleep(10);
                  }
              }
              catch (Exception e)
              {
              }
              if (Log.isEnabled(LogLevel.DEBUG_LEVEL) && characterListener != null)
              {
                  characterListener.onCharKey('\b');
                  characterListener.onCharKey((char)aValue);
              }
            }
            logMessage("Received Character: " + aValue);
            break;

         case 16:
            if (featureKeyListener != null)
               featureKeyListener.onFeatureKey(aValue, aStimulusKey);
            else if (Log.isEnabled(LogLevel.WARN))
               Log.logger.warn(getClass().getName(), "?", "theFeatureKeyListener == NULL");
            logMessage("Received Feature Key: " + aValue);
            break;

         case 17:
            // Call events are not logged here; all their handling is in handleCallEvent.
            handleCallEvent(aValue, aRawCode);
            break;

         default:
         {
            // Types without their own case, such as 14, go to the handler registered for that
            // type, if any.
            Integer anInteger = new Integer(aType);
            if (eventHandlers.containsKey(anInteger))
               ((EventHandler)eventHandlers.get(anInteger)).handle(aType, aValue, aStimulusKey);
         }
         break;
      }

      // The event type, not the value, is forwarded. A type-5 soft-key event, for example, reaches
      // KeyCodes listeners as ID_3.
      if (notifyButtonListeners)
         buttonDispatcher.dispatchButton(new Integer(aType));
   }

   /**
    * Values 1 to 9 select the matching onNavKey method. Any other value is dropped without a
    * warning.
    */
   private void dispatchNavigation(int aKeyCode, KeyState aStimulusKey)
   {
      if (navigationListener == null)
      {
         if (Log.isEnabled(LogLevel.WARN))
            Log.logger.warn(getClass().getName(), "?", "theNavigationListener == NULL");
         return;
      }

      switch(aKeyCode)
      {
         case 1: navigationListener.onNavKey1(aStimulusKey); break;
         case 2: navigationListener.onNavKey2(aStimulusKey); break;
         case 3: navigationListener.onNavKey3(aStimulusKey); break;
         case 4: navigationListener.onNavKey4(aStimulusKey); break;
         case 5: navigationListener.onNavKey5(aStimulusKey); break;
         case 6: navigationListener.onNavKey6(aStimulusKey); break;
         case 7: navigationListener.onNavKey7(aStimulusKey); break;
         case 8: navigationListener.onNavKey8(aStimulusKey); break;
         case 9: navigationListener.onNavKey9(aStimulusKey); break;
      }
   }

   /**
    * Values 1 to 5 map to buttons A to E; other values are ignored.
    */
   private void dispatchGo4Button(int aKeyCode, KeyState aStimulusKey)
   {
      if (go4ButtonListener == null)
      {
         if (Log.isEnabled(LogLevel.WARN))
            Log.logger.warn(getClass().getName(), "?", "theGo4ButtonListener == NULL");
         return;
      }

      switch(aKeyCode)
      {
         case 1: go4ButtonListener.onButtonA(aStimulusKey); break;
         case 2: go4ButtonListener.onButtonB(aStimulusKey); break;
         case 3: go4ButtonListener.onButtonC(aStimulusKey); break;
         case 4: go4ButtonListener.onButtonD(aStimulusKey); break;
         case 5: go4ButtonListener.onButtonE(aStimulusKey); break;
      }
   }

   /**
    * Values 1 to 5 map to onKeyA to onKeyE; other values are ignored.
    */
   private void dispatchMediaButton(int aKeyCode, KeyState aStimulusKey)
   {
      if (mediaButtonListener == null)
      {
         if (Log.isEnabled(LogLevel.WARN))
            Log.logger.warn(getClass().getName(), "?", "theMediaButtonListener == NULL");
         return;
      }

      switch(aKeyCode)
      {
         case 1: mediaButtonListener.onKeyA(aStimulusKey); break;
         case 2: mediaButtonListener.onKeyB(aStimulusKey); break;
         case 3: mediaButtonListener.onKeyC(aStimulusKey); break;
         case 4: mediaButtonListener.onKeyD(aStimulusKey); break;
         case 5: mediaButtonListener.onKeyE(aStimulusKey); break;
      }
   }

   /**
    * Values 7 and 9 call offHook, and 6 and 10 call onHook; any other value calls nothing. The
    * warning is logged only when no listener is set.
    */
   private void dispatchHookSwitch(int aKeyCode, KeyState aStimulusKey)
   {
      if (hookSwitchListener != null)
      {
         if (aKeyCode == 7 || aKeyCode == 9)
            hookSwitchListener.offHook();
         else if (aKeyCode == 6 || aKeyCode == 10)
            hookSwitchListener.onHook();
      }
      else if (Log.isEnabled(LogLevel.WARN))
         Log.logger.warn(getClass().getName(), "?", "theHookSwitchListener == NULL");
   }

   /**
    * Text fields get handleKey for NAV_KEY_FLAG and handleKeyUp for PRESSED; other states do not
    * reach them. A null key skips the text fields. The timer and keypadListener are called only
    * when keypadListener is set.
    */
   private void dispatchKeypad(KeypadKey aKeypadKey, KeyState aStimulusKey)
   {
      Object[] fields;
      // taken once a focus moving meanwhile (ComponentBase) has handed the listener to the item it reaches
      synchronized (KeyEventListener.class)
      {
         fields = keyListeners.toArray();
      }
      for (int i = 0; aKeypadKey != null && i < fields.length; i++)
      {
         if (aStimulusKey == KeyState.NAV_KEY_FLAG)
            ((KeyEventListener)fields[i]).handleKey(aKeypadKey.keyCode);
         else if (aStimulusKey == KeyState.PRESSED)
            ((KeyEventListener)fields[i]).handleKeyUp(aKeypadKey.keyCode);
      }

      if (keypadListener != null)
      {
        keypadDispatcher.onKeypad(aStimulusKey, aKeypadKey);
        (keypadListener).onKeypad(aStimulusKey, aKeypadKey);
      }
      else if (Log.isEnabled(LogLevel.WARN))
         Log.logger.warn(getClass().getName(), "?", "theKeypadListener == NULL");
   }

   /**
    * URI status updates are not used here.
    * @param uri The String representation for the Uri.
    * @param status The status of the Uri.
    * @param aRequest The PendingRequest associated with the Uri
    */
   public void requestUriWithTimeout(String uri, int status, PendingRequest aRequest)
   {
   };

   /**
    * Handles only URI's that start with Key:KeyPad; anything else
    * is ignored. A known keypad URI is dispatched as a press and
    * a release.
    * @param uri The uri's string representation
    * @param aRequest The PendingRequest that receives the result
    */
   public void requestUri(String uri, PendingRequest aRequest)
   {
      // URIs without the prefix get no result at all. A prefixed URI that is no label in keyMap
      // gets "Invalid URI" with code 1. A known one is dispatched as NAV_KEY_FLAG then PRESSED and
      // gets "Success" with code 0.
      if (uri.startsWith("Key:KeyPad"))
      {
         KeypadKey aKeypadKey = (KeypadKey)keyMap.get(uri);

         boolean valid = true;
         if (aKeypadKey == null)
         {
            valid = false;
         }
         else // dispatch event to listeners
         {
            aKeypadKey.onKeyState(KeyState.NAV_KEY_FLAG);
            dispatchKeypad(aKeypadKey, KeyState.NAV_KEY_FLAG);
            aKeypadKey.onKeyState(KeyState.PRESSED);
            dispatchKeypad(aKeypadKey, KeyState.PRESSED);
         }

         aRequest.addItemResult(uri, (valid ? "Success" : "Invalid URI"), (valid ? 0 : 1));
      }
   }

   /**
    * Feeds a number straight to the button dispatcher. Unlike native events, this path does not
    * check isSystemReady.
    */
   public void notifyButtonListeners(int aButton)
   {
      buttonDispatcher.dispatchButton(new Integer(aButton));
   }

   /**
    * Only value 14 acts: it sends soft key 1 with the state derived from the raw code, and only
    * when a soft-key listener is set. Every other value has no effect.
    */
   void handleCallEvent(int aValue, int aRawCode)
   {
      if (aValue == 13)
      {
      }
      else if (aValue == 14)
      {
         if (softKeyListener != null) {
            softKeyListener.onSoftKey(1, KeyCodeMapper.fromCode(aRawCode));
         }
      }

      else if (aValue == 15)
      {

      }

      else if (aValue == 18)
      {

      }
   }

   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers need no try
    * block.
    */
   static Class classForName(String theName)
   {
      try
      {
         return Class.forName(theName);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   //--------------------------------------------------
   // Thread for polling the native layer for events
   //--------------------------------------------------
   static class NativeEventThread extends ServiceThread
   {
      private final InputManager manager;

      NativeEventThread(InputManager aManager)
      {
         // Registers the thread under the manager with the name NativeUserInput.
         super(aManager, "NativeUserInput");
         manager = aManager;
      }

      protected boolean shouldRun()
      {
         // Output is initialised before input, and input with the configured base limit, before
         // the thread body runs.
         NativeInputManager.initOutput();
         NativeInputManager.initInput(ConfigLimits.baseLimit());
         return true;
      }

      /**
       * Polls every 500 ms until the system is ready or the thread is stopped. A stop during this
       * wait ends the run without reading any event.
       */
      protected void doRun()
      {
         // Wait here until we're up and going.
         while (!manager.isSystemReady() && isRunning())
         {
            try { Thread.sleep(500); }
            catch (InterruptedException e) {}
         }

         // The priority is raised only once events are being read.
         setPriority(Thread.MAX_PRIORITY);

         while (isRunning())
         {
            NativeEvent anEvent = (NativeEvent) NativeInputManager.getEvent();
            // A null event ends the loop, so polling stops for good until the module is loaded
            // again.
            if (anEvent != null)
               manager.dispatchNativeEvent(anEvent);
            else
            {
               if (Log.isEnabled(LogLevel.WARN))
                  Log.logger.warn(getClass().getName(), "?", "Native code returned null event - exiting");
               break;
            }
         }
      }

      protected void cleanup()
      {
         // Releases the native layer once the run loop has ended.
         NativeInputManager.shutDown();
      }
   }

   static Class bdClass;
   static Class awClass;
   static Class afClass;
   static Class anClass;
   static Class bmClass;
   static Class fClass;
   static Class jClass;
   static Class oClass;
   static Class abClass;
   static Class wClass;
   static Class apClass;
   static Class bbClass;
   static Class agClass;
   static Class awListenerClass;
   static Class inputManagerClass;
}
