package cip.system;

/**
 * The 002 name of a ListenerRegistry (its getListeners hands the listeners out as an array of
 * their class, so the 002 callers take them as ServiceInterface[]).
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

}
