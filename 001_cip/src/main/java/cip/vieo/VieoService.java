package cip.vieo;

import cip.callagent.CallHandle;
import cip.system.Listener;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * The video session on the phone side: the media manager tells it when the video device's link
 * comes up (start) or goes down (stop), and passes on the device's requests to call a number
 * (selectLine), to hang up a call (callAdded) and to answer one (callRemoved).
 * Calls through a VieoProxy arrive at a MessageDispatcher.
 */
public interface VieoService extends Listener {

	MessageFamily FAMILY = new MessageFamily() {
		public short getID() {
			return (short) 0x1301;
		}

		public Proxy createProxy(MessageSink2 sink) {
			return new VieoProxy(sink);
		}
	};

	void start();

	void stop();

	void selectLine(int id, String number);

	void callAdded(CallHandle call);

	void callRemoved(CallHandle call);
}
