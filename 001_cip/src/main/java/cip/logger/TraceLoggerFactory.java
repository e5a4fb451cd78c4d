package cip.logger;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class TraceLoggerFactory extends MessageFamily {

	//------------------------------------------------------------
	TraceLoggerFactory() {
	}

	//------------------------------------------------------------
	public short getID() {
		// Family id for TraceLogger messages. It differs from the 13 << 8, that is 3328, used by
		// TraceServiceFactory.
		return 3326;
	}

	//------------------------------------------------------------
	public Proxy createProxy(MessageSink2 sink) {
		return new TraceLoggerProxy(sink);
	}
}
