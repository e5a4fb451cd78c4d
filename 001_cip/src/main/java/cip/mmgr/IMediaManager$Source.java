package cip.mmgr;

import cip.system.ListenerRegistry2;

/**
 * Source of IMediaManager messages.
 */
public interface IMediaManager$Source extends ListenerRegistry2 {}
