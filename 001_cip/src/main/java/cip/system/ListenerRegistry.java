package cip.system;

import cip.logger.LogLevel;
import java.util.Hashtable;
import java.util.Vector;

/**
* The <code>ListenerRegistry</code> class is a generic, packge level,
* listener registry class for adding and removing listeners from a type.
*/
public class ListenerRegistry {
   private static final int DEFAULT_SIZE = 5;
   private static final int DEFAULT_LISTENERS = 4;
   private final Vector classes = new Vector(DEFAULT_SIZE);
   private final Hashtable listenerMap = new Hashtable(DEFAULT_SIZE);
   /**
    * One-entry cache holding the class last looked up and its listener array. It is cleared
    * whenever that class's listeners change.
    */
   private Class cachedClass = null;
   private Listener[] cachedListeners = null;
   private static final Listener[] EMPTY = new Listener[0];

   /**
   * Construct an instance of a listener registry.
   */
   public ListenerRegistry(Class parentClass) {
      registerClass(parentClass);
   }

   /**
   * Add a listener to the community.
   *
   * @param listenerClass is the class the listener
   */
   public synchronized void addListener(Listener listener, Class listenerClass) {
      // A listener for an unregistered class is dropped without notice.
      final Vector vec =(Vector)listenerMap.get(listenerClass);
      if (vec != null) {
         synchronized (vec) {
            // Duplicates are rejected, with a log line at debug level only.
            if (vec.contains(listener)) {
               if(LoggerBinding.isEnabled(LogLevel.DEBUG_LEVEL)) {
                LoggerBinding.logHandler.log(this.getClass().getName(), 
                      "?", "DUPLICATE LISTENER: " + listener.toString() + 
                      " NOT ADDED");
               }
            }
            else {
               vec.addElement(listener);
               if (cachedClass != null && cachedClass.equals(listenerClass)) {
                  cachedClass = null;
                  cachedListeners = null;
               }
            }
         }
      }
   }

   /**
   * Remove a listener from the listener community.
   *
   * @param listenerClass is the class the listener
   */
   public synchronized void removeListener(Listener listener, Class listenerClass) {
      final Vector vec=(Vector)listenerMap.get(listenerClass);
      if (vec != null) {
         synchronized (vec) {
            vec.removeElement(listener);
         }
         if (cachedClass != null && cachedClass.equals(listenerClass)) {
            cachedClass = null;
            cachedListeners = null;
         }
      }
   }

   /**
   * Returns a list of listeners for the given class.
   *
   * @param listenerClass is the class of the listener, MUST be based on a
   * class that was registered, otherwise an empty array is returned.
   */
   @SuppressWarnings("unchecked")
   public <T extends Listener> T[] getListeners(Class listenerClass) {
      // The array is a snapshot, so callers can iterate while listeners change. The same array is
      // handed out from the cache, so callers must not modify it.
      Listener[] listeners = null;
      synchronized(this) {
         if (cachedClass != null && cachedClass.equals(listenerClass)) {
            listeners = cachedListeners;
         }
         if (listeners == null) {
            final Vector vec = (Vector)listenerMap.get(listenerClass);
            if (vec != null) {
               synchronized(vec) {
                  listeners = newArray(listenerClass, vec);
                  vec.copyInto(listeners);
               }
            }
         }
         // An unregistered class yields the shared empty array, which is cached as well.
         if (listeners == null) {
            listeners = newArray(listenerClass, new Vector());
         }
         cachedClass = listenerClass;
         cachedListeners = listeners;
      }
      return (T[]) listeners;
   }

   /**
    * The array the listeners are handed out in: an array of the listener class when every listener
    * is one and that class is a ServiceInterface (so it suits both kinds of caller), else a
    * ServiceInterface[] (the 002 callers' type) when every listener is one, else an array of the
    * listener class (for callers that take Listener[]).
    */
   private static Listener[] newArray(Class listenerClass, Vector listeners) {
      boolean services = true;
      boolean typed = Listener.class.isAssignableFrom(listenerClass);
      for (int i = 0; i < listeners.size(); i++) {
         services = services && listeners.elementAt(i) instanceof ServiceInterface;
         typed = typed && listenerClass.isInstance(listeners.elementAt(i));
      }
      if (services && !(typed && ServiceInterface.class.isAssignableFrom(listenerClass))) {
         return new ServiceInterface[listeners.size()];
      }
      return typed ? (Listener[]) java.lang.reflect.Array.newInstance(listenerClass, listeners.size())
         : new Listener[listeners.size()];
   }

   /**
   * Register a class to cache listener values.
   */
   public void registerClass(Class parentClass) {
      // Registering again is a no-op and keeps the existing listeners.
      synchronized (classes) {
         if (classes.contains(parentClass) == false) {
            classes.addElement(parentClass);
            listenerMap.put(parentClass,
              new Vector(DEFAULT_LISTENERS));
         }
      }
   }

   /**
   * Removes registration for this class.
   */
   public synchronized void unregisterClass(Class parentClass) {
      // Unregistering discards every listener of the class.
      synchronized (classes) {
         if (classes.contains(parentClass)) {
            classes.removeElement(parentClass);
            listenerMap.remove(parentClass);
            if (cachedClass != null && cachedClass.equals(parentClass)) {
               cachedClass = null;
               cachedListeners = null;
            }
         }
      }
   }

   /**
   * Removes every listener of this class; the class stays registered.
   */
   public synchronized void removeAll(Class parentClass) {
      synchronized (classes) {
         if (classes.contains(parentClass)) {
            listenerMap.put(parentClass, new Vector(DEFAULT_LISTENERS));
            if (cachedClass != null && cachedClass.equals(parentClass)) {
               cachedClass = null;
               cachedListeners = null;
            }
         }
      }
   }
}
