package cip.input.userio;

import cip.system.ListenerRegistry2;

/**
 * A port of the UserIO system through which listeners are registered.
 */
public interface UserIOPortB extends ListenerRegistry2 {
}
