package cip.http;

import cip.system.MessageKey;
import cip.system.ServiceInterface;

public interface HttpListener extends ServiceInterface {
	/**
	 * Shared family key; HttpMessageSink compares its ID to pick out these messages.
	 */
	public static final MessageKey messageFamily = new HttpMessageFamily();

	public void onError(int code);

	public void onResponse(HttpClientResponse response);

	public void onUnauthorized(HttpClientResponse response);

	public void onCancelled();

}
