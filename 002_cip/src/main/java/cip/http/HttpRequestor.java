package cip.http;

/**
 * A requestor of an HTTP client session, as HttpTask names it.
 */
public interface HttpRequestor extends DefaultPushHandler {
}
