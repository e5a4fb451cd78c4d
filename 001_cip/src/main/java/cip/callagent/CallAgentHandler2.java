package cip.callagent;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * Call added and call removed notices, queued to the CallAgent module (proxy LineStatusProxy,
 * sink CallAgentSink).
 */
public interface CallAgentHandler2 extends Listener {

	MessageFamily FAMILY = new CallAgentFamily();

	void onCallAdded(int index);

	void onCallRemoved(int index);
}
