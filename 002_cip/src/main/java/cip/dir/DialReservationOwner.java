package cip.dir;

import cip.comp.ChildRef;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * The screen a DialReservationProxy dials for: it lends its application proxy's listener handles,
 * opens the busy-line step, and shows or drops the screen when the call cannot go on.
 */
public interface DialReservationOwner {
	Proxy acquire(MessageFamily key, MessageSink2 sink);

	void release(Proxy handle);

	void onCancel();

	void openStep(ChildRef child);

	void showUnavailableMessage();
}
