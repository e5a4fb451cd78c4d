/*
 * Marker type: a ListenerRegistry2 for the call agent that adds no methods.
 */
package cip.callagent;

import cip.system.ListenerRegistry2;

public interface CallAgentObserver extends ListenerRegistry2 { }
