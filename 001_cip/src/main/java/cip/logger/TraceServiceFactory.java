/*
 * Supplies the message family id for trace control calls and builds the TraceServiceProxy that
 * turns those calls into messages.
 */
package cip.logger;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Message family of the trace manager calls.
 */
public class TraceServiceFactory extends MessageFamily {

	//-----------------------------------------------------------
	TraceServiceFactory() {
	}

	//-----------------------------------------------------------
	public short getID() {
		// 13 << 8 is 3328, which differs from the 3326 used by TraceLoggerFactory.
		return 13 << 8;
	}

	//-----------------------------------------------------------
	public Proxy createProxy(MessageSink2 sink) {
		return new TraceServiceProxy(sink);
	}
}
