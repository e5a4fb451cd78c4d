/*
 * Marker for an IMediaManagerStreaming event source; listener registration comes from
 * ListenerRegistry2.
 */
package cip.mmgr;

import cip.system.ListenerRegistry2;

public interface IMediaManagerStreaming$Source extends ListenerRegistry2 {
}
