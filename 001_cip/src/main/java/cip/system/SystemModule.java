/*
 * Adds nothing to ListenerRegistry2; it only gives that type this name.
 */
package cip.system;

public interface SystemModule extends ListenerRegistry2
{
}
