package cip.cfg;

import cip.system.ListenerHandle;
import cip.system.MessageKey;
import cip.system.MessageSink;

public class ConfigFactory extends MessageKey {
	ConfigFactory() {
	}

	public short getID() {
		return 5632;
	}

	public ListenerHandle createProxy(MessageSink sink) {
		// Each call creates a new ConfigProxy bound to the given sink.
		return new ConfigProxy(sink);
	}
}
