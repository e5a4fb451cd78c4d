package cip.http;

import cip.system.Proxy;
import cip.system.MessageSink2;
import cip.system.Message;

/**
 * Sends HttpListener calls as messages to a sink.
 * 
 */
public final class HttpListenerMessenger extends Proxy implements HttpListener {
	/**
	 * These IDs must match the switch in HttpMessageSink.dispatchMessage; changing one side alone
	 * routes callbacks to the wrong method.
	 */
	private static final short MSG_ERROR_CODE = 0;

	private static final short MSG_RESPONSE = 1;

	private static final short MSG_CANCELLED = 2;

	private static final short MSG_UNAUTHORIZED = 3;
	
	public HttpListenerMessenger(MessageSink2 aSink) {
		super(aSink);
	}

	/**
	 * @see cip.http.HttpListener#onError(int)
	 * @param code -
	 *            Error code of the http error.
	 */
	public void onError(int code) {
		// The code is boxed because message parameters are objects; the sink unboxes it with
		// intValue.
		getSink().sinkMessage(new Message(HttpListener.messageFamily, this, HttpListenerMessenger.MSG_ERROR_CODE, new Integer(code)));
	}

	/**
	 * @see cip.http.HttpListener#onResponse(cip.http.HttpClientResponse)
	 * @param response -
	 *            Response from http request.
	 */
	public void onResponse(HttpClientResponse response) {
		getSink().sinkMessage(new Message(HttpListener.messageFamily, this, HttpListenerMessenger.MSG_RESPONSE, response));
	}

	/**
	 * @see cip.http.HttpListener#onUnauthorized(cip.http.HttpClientResponse)
	 * @param response -
	 *            Response from http request.
	 */
	public void onUnauthorized(HttpClientResponse response) {
		getSink().sinkMessage(new Message(HttpListener.messageFamily, this, HttpListenerMessenger.MSG_UNAUTHORIZED, response));
	}

	/**
	 * @see cip.http.HttpListener#onCancelled()
	 */
	public void onCancelled() {
		getSink().sinkMessage(new Message(HttpListener.messageFamily, this, HttpListenerMessenger.MSG_CANCELLED));
	}
}
