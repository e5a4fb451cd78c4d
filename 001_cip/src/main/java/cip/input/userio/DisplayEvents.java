/*
 * Marker interface that adds no members to ListenerRegistry2.
 */
package cip.input.userio;

import cip.system.ListenerRegistry2;

public interface DisplayEvents extends ListenerRegistry2 {

}
