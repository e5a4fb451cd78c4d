/*
 * Callbacks for a request's outcome: an error code, a response, a 401 response or a cancellation;
 * messageFamily tags messages carrying them.
 */
package cip.http;

import cip.system.MessageFamily;
import cip.system.ServiceInterface;

public interface HttpListener extends ServiceInterface {
	public static final MessageFamily messageFamily = new HttpMessageFamily();
	public static final MessageFamily defaultDescriptor = messageFamily;

	public void onError(int code);

	public void onResponse(HttpClientResponse response);

	public void onUnauthorized(HttpClientResponse response);

	public void onCancelled();

}
