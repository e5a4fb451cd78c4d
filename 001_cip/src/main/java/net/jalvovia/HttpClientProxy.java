/*
 * Converts HTTP result callbacks into Messages of the result family and posts them to the sink
 * given at construction, so results reach that sink as events rather than as direct calls.
 */
package net.jalvovia;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class HttpClientProxy extends Proxy implements HttpResultListener {
	private static final short STATUS_TYPE = 0;
	private static final short RESPONSE_TYPE = 1;
	private static final short COMPLETE_TYPE = 2;
	private static final short ERROR_TYPE = 3;

	public HttpClientProxy( MessageSink2 aSink ) {
		super( aSink );
	}

	/**
	 * The failure status is boxed as an Integer and sent as the message payload.
	 */
	public void onFailure( int aStatus ) {
		getSink().sinkMessage( new Message( HttpResultListener.RESULT_FAMILY, this, STATUS_TYPE, new Integer( aStatus ) ) );
	}

	public void onSuccess( HttpClientResponse aResponse ) {
		getSink().sinkMessage( new Message( HttpResultListener.RESULT_FAMILY, this, RESPONSE_TYPE, aResponse ) );
	}

	/**
	 * An authentication challenge is posted as ERROR_TYPE, with the response as the payload.
	 */
	public void onAuthRequired( HttpClientResponse aResponse ) {
		getSink().sinkMessage( new Message( HttpResultListener.RESULT_FAMILY, this, ERROR_TYPE, aResponse ) );
	}

	/**
	 * Cancellation has no payload, so the Message constructor without a parameter is used.
	 */
	public void onCancel() {
		getSink().sinkMessage( new Message( HttpResultListener.RESULT_FAMILY, this, COMPLETE_TYPE ) );
	}
}
