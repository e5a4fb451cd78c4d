/*
 * Routes a button number to every KeyCodes listener held in one ListenerRegistry. InputManager
 * creates it, registers it as the ApplicationFactory service, and calls dispatchButton with an
 * event type after most native events. Listeners join and leave through addListener and
 * removeListener. release drops the whole KeyCodes class from the registry when the module
 * unloads. getInterface returns this object for any requested class.
 */
package cip.userio;

import app.AppHandle2;
import app.ApplicationFactory;
import cip.app.KeyCodes;
import cip.system.InterfaceProvider;
import cip.system.Listener;
import cip.system.ListenerRegistry;

/**
 * Fans out button numbers to every listener registered for KeyCodes.
 */
final class ButtonEventDispatcher
implements ApplicationFactory, AppHandle2, InterfaceProvider
{

   /**
    * This initialiser runs while InputManager builds its fields, so KeyCodes must be loadable by
    * then.
    */
   private final ListenerRegistry listeners = new ListenerRegistry(KeyCodes.class);

   /**
    * The manager argument is not stored, so the dispatcher keeps no link back to InputManager.
    */
   ButtonEventDispatcher(InputManager manager)
   {
   }

   /**
    * Called from InputManager.onUnload, so no KeyCodes listener remains registered after the
    * module stops.
    */
   void release()
   {
      listeners.unregisterClass(KeyCodes.class);
   }

   public Listener getInterface(Class aClass)
   {
      return this;
   }

   public void addListener(Listener listener, Class ofType)
   {
      listeners.addListener(listener, ofType);
   }

   public void removeListener(Listener listener, Class ofType)
   {
      listeners.removeListener(listener, ofType);
   }

   /**
    * The number is translated first and then sent to each listener. Numbers with no case pass
    * through unchanged: 8 reaches listeners as 8, while 2 becomes ID_7 and 10 becomes ID_5.
    */
   public void dispatchButton(Integer aButton)
   {
      Integer anInteger;
      // Known event types are translated to KeyCodes ID values, for example 1 to ID_1 and 16 to ID_9.
      switch(aButton.intValue())
      {
         case 1:
            anInteger = new Integer(KeyCodes.ID_1.intValue());
            break;
         case 2:
            anInteger = new Integer(KeyCodes.ID_7.intValue());
            break;
         case 3:
            anInteger = new Integer(KeyCodes.ID_4.intValue());
            break;
         case 4:
            anInteger = new Integer(KeyCodes.ID_6.intValue());
            break;
         case 5:
            anInteger = new Integer(KeyCodes.ID_2.intValue());
            break;
         case 6:
            anInteger = new Integer(KeyCodes.ID_3.intValue());
            break;
         case 7:
            anInteger = new Integer(KeyCodes.ID_8.intValue());
            break;
         case 10:
            anInteger = new Integer(KeyCodes.ID_5.intValue());
            break;
         case 16:
            anInteger = new Integer(KeyCodes.ID_9.intValue());
            break;
         default:
            anInteger = new Integer(aButton.intValue());
            break;
      }

      // The cast below requires every listener registered under KeyCodes to implement KeyCodes.
      // Null entries in the returned array are skipped rather than called.
      Listener[] listenerList = listeners.getListeners(KeyCodes.class);

      for (int i = 0; i < listenerList.length; ++i)
      {
         KeyCodes keyCodes = (KeyCodes)listenerList[i];
         if (keyCodes != null)
            keyCodes.handleKey(anInteger);
      }
   }
}
