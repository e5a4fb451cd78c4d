/*
 * Messaging interface keyed by StateId. It sends with an object, a boolean or nothing, queries a
 * state, gets by integer, or sends a bare object.
 */
package cip.comp;

import app.StateId;
import cip.system.Listener;

public interface FeatureBridge extends Listener {

    public void sendMessage(StateId stateid, Object obj);

    public void sendMessage(StateId stateid);

    public void sendMessage(StateId stateid, boolean flag);

    public Object query(StateId stateid);

    public Object get(int i);

    public void sendObject(Object obj);
}
