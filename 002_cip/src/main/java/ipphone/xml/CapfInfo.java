package ipphone.xml;

import cip.logger.LogLevel;

/*
 * Holds the IP address and port of the CAPF server.
 */
public final class CapfInfo {
	public final String ip;
	public final int    port;
	/**
	 * Port comes before IP in the arguments, but the field order is reversed. Each construction
	 * logs at INFO.
	 */
	public CapfInfo(int capfPort, String capfIp) {
		if (XmlLogger.isLoggable(LogLevel.INFO))
			XmlLogger.traceLogger.info(
			this.getClass().getName(),
			"?", "Get Capf Info: IP = " + capfIp + ", port = " + capfPort);
		ip   = capfIp;
		port = capfPort;
	}
}
