/*
 * Listener contract for DTMF user input, implemented by the proxy and invoked by the dispatcher;
 * FAMILY tags every message built for this interface.
 */
package cip.mmgr;

import cip.app.KeyEvent;
import cip.system.Listener;
import cip.system.MessageFamily;

public interface IMediaManagerUserInput extends Listener {
    public static final MessageFamily FAMILY = new IMediaManagerUserInput$Family();

    public int dtmfOn(KeyEvent key, ToneDirection direction) throws MediaManagerException;

    public int dtmfOff() throws MediaManagerException;

    public int dtmfBurst(KeyEvent key, ToneDirection direction, int duration) throws MediaManagerException;
}
