package cip.http;

import cip.system.MessageFamily;
import cip.system.Listener;

public interface HttpListener extends Listener {
	/**
	 * Shared family key; HttpMessageSink compares its ID to pick out these messages.
	 */
	public static final MessageFamily messageFamily = new HttpMessageFamily();

	public void onError(int code);

	public void onResponse(HttpClientResponse response);

	public void onUnauthorized(HttpClientResponse response);

	public void onCancelled();

}
