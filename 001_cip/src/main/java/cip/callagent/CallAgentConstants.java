/*
 * Two state identifiers, created once, for the call agent's enabled and disabled states.
 */
package cip.callagent;

import app.StateId;

public class CallAgentConstants {

	public static final StateId ENABLED_STATE = StateId.create();

	public static final StateId DISABLED_STATE = StateId.create();

	private CallAgentConstants() {
	}
}
