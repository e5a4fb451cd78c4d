package cip.cfg;

import cip.system.Proxy;
import cip.system.MessageFamily;
import cip.system.MessageSink2;

public class ConfigCommandsFactory extends MessageFamily {
	ConfigCommandsFactory() {
	}

	public short getID() {
		return 5632;
	}

	public Proxy createProxy(MessageSink2 sink) {
		// Each call creates a new ConfigProxy bound to the given sink.
		return new ConfigProxy(sink);
	}
}
