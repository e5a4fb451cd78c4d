package cip.comp;

import app.StateId;
import cip.system.Listener;

/**
 * The display agent's table of state icons: images and animations kept by state id, released
 * when they are replaced or dropped. DisplayTask hands it out as the service cip.comp.h.
 */
public interface h extends Listener {
   void put(StateId id, Object value);

   void register(StateId id);

   void setFlag(StateId id, boolean b);

   void disposeIcon(Object obj);

   Object getByKey(StateId id);

   Object getById(int id);
}
