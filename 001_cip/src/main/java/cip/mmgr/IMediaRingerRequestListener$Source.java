package cip.mmgr;

import cip.system.ListenerRegistry;

/**
 Defines the source of this service's notifications.
 */
public interface IMediaRingerRequestListener$Source extends ListenerRegistry {

}
