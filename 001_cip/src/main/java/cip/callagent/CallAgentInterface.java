package cip.callagent;

import cip.system.Listener;

/**
 * The service under which the CallAgent module publishes itself; its getInterface hands out the
 * module for this type.
 */
public interface CallAgentInterface extends Listener {
}
