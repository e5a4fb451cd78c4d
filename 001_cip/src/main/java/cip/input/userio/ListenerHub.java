package cip.input.userio;

import app.AppHandle2;
import app.ApplicationFactory;
import cip.system.InterfaceProvider;
import cip.system.Listener;
import cip.system.ListenerRegistry;

/**
 * Passes input events to every listener registered for the cip.app.aw class, translating known
 * codes first.
 */
final class ListenerHub
   implements ApplicationFactory, AppHandle2, InterfaceProvider
{
   private ListenerHub(InputManager m) {}

   ListenerHub(InputManager m, UserIOMarker marker) {
      this(m);
   }

   void unregister() {
      listeners.unregisterClass((InputManager.inputEventClass == null)?(InputManager.inputEventClass = InputManager.loadClass("cip.app.aw")):InputManager.inputEventClass);
   }

   /**
    * Returns this whatever type is asked for. A caller asking for an interface this class does not
    * implement gets a failed cast.
    */
   public Listener getInterface(Class interfaceType) {
      return this;
   }

   public void addListener(Listener listener, Class listenerType) {
      listeners.addListener(listener, listenerType);
   }

   public void removeListener(Listener listener, Class listenerType) {
      listeners.removeListener(listener, listenerType);
   }

   /**
    * Codes 1 to 7, 10 and 16 become the matching cip.app.aw constant. Any other code, for example
    * 8, passes through unchanged. A null type throws at intValue.
    */
   public void dispatchEvent(Integer type) {
      Integer mappedType = null;
      switch(type.intValue()) {
      case 1: {
         mappedType = new Integer(cip.app.aw.EVENT_1.intValue());
         break;
      }
      case 2: {
         mappedType = new Integer(cip.app.aw.EVENT_2.intValue());
         break;
      }
      case 3: {
         mappedType = new Integer(cip.app.aw.EVENT_3.intValue());
         break;
      }
      case 4: {
         mappedType = new Integer(cip.app.aw.EVENT_4.intValue());
         break;
      }
      case 5: {
         mappedType = new Integer(cip.app.aw.EVENT_5.intValue());
         break;
      }
      case 6: {
         mappedType = new Integer(cip.app.aw.EVENT_6.intValue());
         break;
      }
      case 7: {
         mappedType = new Integer(cip.app.aw.EVENT_7.intValue());
         break;
      }
      case 10: {
         mappedType = new Integer(cip.app.aw.EVENT_10.intValue());
         break;
      }
      case 16: {
         mappedType = new Integer(cip.app.aw.EVENT_16.intValue());
         break;
      }
      default: {
         mappedType = new Integer(type.intValue());
         break;
      }
      }
      
      // Null entries in the listener array are skipped. Every listener gets the same mappedType
      // object.
      Listener inputEvents[] =
         listeners.getListeners((InputManager.inputEventClass == null) ? (InputManager.inputEventClass = InputManager.loadClass("cip.app.aw")) :
                                                            InputManager.inputEventClass);
      for (int i = 0; i < inputEvents.length; i++) {
         cip.app.aw target = (cip.app.aw)inputEvents[i];
         if (target != null) {
            target.onInputEvent(mappedType);
         }
      }
   }

   /**
    * InputManager.inputEventClass is loaded lazily and cached through the same ternary used in
    * unregister and dispatchEvent.
    */
   private final ListenerRegistry listeners =
      new ListenerRegistry((InputManager.inputEventClass == null) ?
                                       (InputManager.inputEventClass = InputManager.loadClass("cip.app.aw")) :
                                       InputManager.inputEventClass);
}
