/*
 * Marker type for ListenerStore, adding nothing to ListenerRegistry2.
 */
package cip.push;

import cip.system.ListenerRegistry2;

public interface ListenerRegistrar extends ListenerRegistry2
{

}
