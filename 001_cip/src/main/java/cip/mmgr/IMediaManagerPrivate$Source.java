/*
 * Marker type extending ListenerRegistry2 without adding any member.
 */
package cip.mmgr;

import cip.system.ListenerRegistry2;

public interface IMediaManagerPrivate$Source extends ListenerRegistry2 {
}
