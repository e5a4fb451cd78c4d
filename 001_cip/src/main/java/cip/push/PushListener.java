/*
 * Marker type for XmlListenerHolder, adding nothing to ListenerRegistry2.
 */
package cip.push;

import cip.system.ListenerRegistry2;

public interface PushListener extends ListenerRegistry2
{

}
