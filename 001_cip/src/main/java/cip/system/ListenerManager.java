package cip.system;

/**
 * The 002 name of a ListenerRegistry whose listeners are ServiceInterfaces.
 */
public class ListenerManager extends ListenerRegistry {

   public ListenerManager(Class parentClass) {
      super(parentClass);
   }

   public void add(Listener listener, Class listenerClass) {
      addListener(listener, listenerClass);
   }

   public void remove(Listener listener, Class listenerClass) {
      removeListener(listener, listenerClass);
   }

   public ServiceInterface[] getListeners(Class listenerClass) {
      Listener[] listeners = super.getListeners(listenerClass);
      ServiceInterface[] result = new ServiceInterface[listeners.length];
      System.arraycopy(listeners, 0, result, 0, listeners.length);
      return result;
   }
}
