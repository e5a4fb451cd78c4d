package app;

import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * The proxy that AppProxyFactory creates, passing its messages to the given sink.
 */
public final class ApplicationProxy extends Proxy implements AppFactory
{
    private static final short PROXY_ID = 1;

    /**
	 * @param sink the sink that receives the messages
	 */
	public ApplicationProxy(MessageSink2 sink) {
		super(sink);
	}

}
