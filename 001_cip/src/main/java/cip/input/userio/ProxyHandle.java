package cip.input.userio;

import cip.system.ListenerRegistry2;

/**
 * A listener registry of the UserIO system.
 */
public interface ProxyHandle extends ListenerRegistry2 {
}
