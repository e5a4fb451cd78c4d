/*
 * Marker interface adding no members to the listener registry it extends.
 */
package app;

public interface AppHandle2 extends cip.system.ListenerRegistry2
{
}
