package cip.comp;

import app.StateId;
import cip.system.Listener;

/**
 * The display agent's table of state icons: images and animations kept by state id, released
 * when they are replaced or dropped. DisplayTask hands it out as the service cip.comp.IconManager. It is the
 * FeatureBridge the components look up (its members under the bridge's names, in the same order).
 */
public interface IconManager extends Listener, FeatureBridge {
   void put(StateId id, Object value);

   void register(StateId id);

   void setFlag(StateId id, boolean b);

   void disposeIcon(Object obj);

   Object getByKey(StateId id);

   Object getById(int id);

   default void sendMessage(StateId id, Object obj) {
      put(id, obj);
   }

   default void sendMessage(StateId id) {
      register(id);
   }

   default void sendMessage(StateId id, boolean flag) {
      setFlag(id, flag);
   }

   default Object query(StateId id) {
      return getByKey(id);
   }

   default Object get(int i) {
      return getById(i);
   }

   default void sendObject(Object obj) {
      disposeIcon(obj);
   }
}
