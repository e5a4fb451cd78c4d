package cip.userio;

import cip.app.ListenerHost;
import cip.system.ListenerManager;
import cip.system.ModuleCallbacks;
import cip.system.ServiceInterface;

/**
 * Fans out button numbers to every listener registered for cip.app.aw.
 */
final class ButtonEventDispatcher
implements cip.app.bd, ListenerHost, ModuleCallbacks
{

   /**
    * This initialiser runs while InputManager builds its fields, so cip.app.aw must be loadable by
    * then.
    */
   private final ListenerManager listeners = new ListenerManager(InputManager.awClass != null ? InputManager.awClass
      : (InputManager.awClass = InputManager.classForName("cip.app.aw")));

   /**
    * The manager argument is not kept.
    */
   ButtonEventDispatcher(InputManager manager)
   {
   }

   void release()
   {
      listeners.removeAll(InputManager.awClass != null ? InputManager.awClass
         : (InputManager.awClass = InputManager.classForName("cip.app.aw")));
   }

   public ServiceInterface getInterface(Class aClass)
   {
      // This returns itself whatever class is asked for.
      return this;
   }

   public void addListener(ServiceInterface listener, Class ofType)
   {
      listeners.add(listener, ofType);
   }

   public void removeListener(ServiceInterface listener, Class ofType)
   {
      listeners.remove(listener, ofType);
   }

   public void dispatchButton(Integer aButton)
   {
      Integer anInteger;
      // Known event types are translated to aw ID values, for example 1 to ID_1 and 16 to ID_9.
      switch(aButton.intValue())
      {
         case 1:
            anInteger = new Integer(cip.app.aw.ID_1.intValue());
            break;
         case 2:
            anInteger = new Integer(cip.app.aw.ID_7.intValue());
            break;
         case 3:
            anInteger = new Integer(cip.app.aw.ID_4.intValue());
            break;
         case 4:
            anInteger = new Integer(cip.app.aw.ID_6.intValue());
            break;
         case 5:
            anInteger = new Integer(cip.app.aw.ID_2.intValue());
            break;
         case 6:
            anInteger = new Integer(cip.app.aw.ID_3.intValue());
            break;
         case 7:
            anInteger = new Integer(cip.app.aw.ID_8.intValue());
            break;
         case 10:
            anInteger = new Integer(cip.app.aw.ID_5.intValue());
            break;
         case 16:
            anInteger = new Integer(cip.app.aw.ID_9.intValue());
            break;
         default:
            // Unmapped numbers such as 9, 13 and 17 pass through unchanged.
            anInteger = new Integer(aButton.intValue());
            break;
      }

      ServiceInterface[] listenerList = listeners.getListeners(InputManager.awClass != null ? InputManager.awClass :
         (InputManager.awClass = InputManager.classForName("cip.app.aw")));

      for (int i = 0; i < listenerList.length; ++i)
      {
         cip.app.aw keyCodes = (cip.app.aw)listenerList[i];
         // Null entries in the listener list are skipped.
         if (keyCodes != null)
            keyCodes.handleKey(anInteger);
      }
   }
}
