package cip.system;

/**
 * The 002 name of a listener interface: what a service hands out through getInterface and what a
 * ListenerManager lists.
 */
public interface ServiceInterface extends Listener {
}
