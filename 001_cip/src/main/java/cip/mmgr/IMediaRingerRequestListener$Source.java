package cip.mmgr;

import cip.system.ListenerRegistry2;

/**
 Defines the source of this service's notifications.
 */
public interface IMediaRingerRequestListener$Source extends ListenerRegistry2 {

}
