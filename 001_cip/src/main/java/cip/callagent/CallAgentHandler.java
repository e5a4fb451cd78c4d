/*
 * Marker type: a Listener for the call agent that adds no methods.
 */
package cip.callagent;

import cip.system.Listener;

public interface CallAgentHandler extends Listener { }
