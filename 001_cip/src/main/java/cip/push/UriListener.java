package cip.push;

import cip.system.Listener;
import cip.system.MessageFamily;

public interface UriListener extends Listener
{

    /**
	 * Delivers a requested URI.
	 * @param uri the URI
	 * @param request the pending request
	 */
	public abstract void requestUri(String uri,  PendingRequest request);

	/**
	 * Delivers a requested URI together with a number.
	 * @param uri the URI
	 * @param timeoutMillis the number passed with the URI
	 * @param request the pending request
	 */
	public abstract void requestUriWithTimeout(String uri, int timeoutMillis,  PendingRequest request);
    /**
     * Family whose proxy turns these calls into messages with IDs 1 and 2, decoded by
     * UriListenerSink.
     */
    public static final MessageFamily factory = new UriListenerFactory();
}
