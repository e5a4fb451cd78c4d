/*
 * Keeps a registry of cip.app.KeyCodes listeners; addListener and removeListener delegate to it,
 * and unregister drops the whole KeyCodes class from it. dispatchEvent first maps the incoming
 * code, then calls handleKey on each registered entry. getInterface returns this hub whatever type
 * is asked for, so callers reach the same object through each interface it implements.
 */
package cip.input.userio;

import cip.userio.InputManager;

import app.AppHandle2;
import app.ApplicationFactory;
import cip.system.InterfaceProvider;
import cip.system.Listener;
import cip.system.ListenerRegistry;

/**
 * Passes input events to every listener registered for the cip.app.KeyCodes class, translating known
 * codes first.
 */
final class ListenerHub
   implements ApplicationFactory, AppHandle2, InterfaceProvider
{
   /**
    * The InputManager argument is not kept; the package constructor only adds the marker parameter
    * and delegates here.
    */
   private ListenerHub(InputManager m) {}

   ListenerHub(InputManager m, UserIOMarker marker) {
      this(m);
   }

   void unregister() {
      listeners.unregisterClass(cip.app.KeyCodes.class);
   }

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
    * Codes 1 to 7, 10 and 16 become the matching cip.app.KeyCodes constant. Any other code, for example
    * 8, passes through unchanged. A null type throws at intValue.
    */
   public void dispatchEvent(Integer type) {
      Integer mappedType = null;
      switch(type.intValue()) {
      case 1: {
         // Every branch, the default included, builds a new Integer, so listeners never receive
         // the caller's own object.
         mappedType = new Integer(cip.app.KeyCodes.ID_1.intValue());
         break;
      }
      case 2: {
         mappedType = new Integer(cip.app.KeyCodes.ID_7.intValue());
         break;
      }
      case 3: {
         mappedType = new Integer(cip.app.KeyCodes.ID_4.intValue());
         break;
      }
      case 4: {
         mappedType = new Integer(cip.app.KeyCodes.ID_6.intValue());
         break;
      }
      case 5: {
         mappedType = new Integer(cip.app.KeyCodes.ID_2.intValue());
         break;
      }
      case 6: {
         mappedType = new Integer(cip.app.KeyCodes.ID_3.intValue());
         break;
      }
      case 7: {
         mappedType = new Integer(cip.app.KeyCodes.ID_8.intValue());
         break;
      }
      case 10: {
         mappedType = new Integer(cip.app.KeyCodes.ID_5.intValue());
         break;
      }
      case 16: {
         mappedType = new Integer(cip.app.KeyCodes.ID_9.intValue());
         break;
      }
      default: {
         mappedType = new Integer(type.intValue());
         break;
      }
      }
      
      Listener inputEvents[] =
         listeners.getListeners(cip.app.KeyCodes.class);
      for (int i = 0; i < inputEvents.length; i++) {
         // Each entry is cast to KeyCodes, so an entry of another type would throw
         // ClassCastException; null entries are skipped.
         cip.app.KeyCodes target = (cip.app.KeyCodes)inputEvents[i];
         if (target != null) {
            target.handleKey(mappedType);
         }
      }
   }

   /**
    * The registry is created for the KeyCodes class, the only type dispatchEvent reads back from
    * it.
    */
   private final ListenerRegistry listeners =
      new ListenerRegistry(cip.app.KeyCodes.class);
}
